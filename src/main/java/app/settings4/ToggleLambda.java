/*
 * Composable lambda that renders a RoutingDiagnosticsUiState through ConsentScreens: kind 0 shows
 * RoutingDiagnosticsSummary, and any other kind shows RoutingDiagnosticsDetails.
 */
package app.settings4;

import app.main.RoutingDiagnosticsUiState;
import g5.ConsentScreens;
import kotlin.Unit;
import app.recovery.d_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final int kind;
    public final RoutingDiagnosticsUiState target;

    public ToggleLambda(RoutingDiagnosticsUiState target, int flags, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        switch (this.kind) {
            case 0:
                ConsentScreens.RoutingDiagnosticsSummary(this.target, composer, d_2.U(9));
                return Unit.INSTANCE;
            default:
                ConsentScreens.RoutingDiagnosticsDetails(this.target, composer, d_2.U(9));
                return Unit.INSTANCE;

        }
    }
}
