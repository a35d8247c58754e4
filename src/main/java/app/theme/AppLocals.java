package app.theme;

import app.recovery.e2_2;


import remote.v2.ProviderSwitch;
import androidx.compose.runtime.Composer;

public abstract class AppLocals {
    public static final e2_2 LocalAppTheme = new e2_2(new ProviderSwitch(3));

    // Reads the current theme from LocalAppTheme inside a replaceable group.
    public static final AppTheme currentAppTheme(Composer composer) {
        composer.R(176854112);
        AppTheme consume = (AppTheme) composer.k(LocalAppTheme);
        // Must stay paired with the R call above so the group it opens is closed before returning.
        composer.p(false);
        return consume;
    }
}
