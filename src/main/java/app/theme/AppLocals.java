/*
 * Declares the single composition local for AppTheme, created once when the class loads, and a
 * composable reader that returns its value cast to AppTheme.
 */
package app.theme;



import remote.v2.ProviderSwitch;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class AppLocals {
    public static final ProvidableCompositionLocal LocalAppTheme = new ProvidableCompositionLocal(new ProviderSwitch(3));

    // Reads the current theme from LocalAppTheme inside a replaceable group.
    public static final AppTheme currentAppTheme(Composer composer) {
        // The key is a constant, so every call opens the group under the same identity.
        composer.startReplaceGroup(176854112);
        AppTheme consume = (AppTheme) composer.k(LocalAppTheme);
        composer.p(false);
        return consume;
    }
}
