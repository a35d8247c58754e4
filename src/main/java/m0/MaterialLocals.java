/*
 * Static getters that each return material3's own composition local by calling its Kotlin
 * file-level getter, so values read or provided through them are the ones MaterialTheme uses.
 */
package m0;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** material3's composition locals, which are internal to Kotlin callers. */
public final class MaterialLocals {
    /**
     * Never instantiated; the class only holds statics.
     */
    private MaterialLocals() {}

    public static ProvidableCompositionLocal<ColorScheme> colorScheme() {
        return androidx.compose.material3.ColorSchemeKt.getLocalColorScheme();
    }

    public static ProvidableCompositionLocal<Typography> typography() {
        return androidx.compose.material3.TypographyKt.getLocalTypography();
    }

    public static ProvidableCompositionLocal<Shapes> shapes() {
        return androidx.compose.material3.ShapesKt.getLocalShapes();
    }
}
