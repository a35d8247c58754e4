/*
 * Replays one of four dialog or screen composables from stored arguments, picked by variant: 0 is
 * the payment screen, 1 the consent screen, 2 the update prompt, and any other value the managed
 * VPN dialog. Three constructors fill the same five fields, and invoke casts them back to the
 * types that variant expects, so the field a value lands in and the branch that reads it must
 * agree.
 */
package app.billing;

import app.compose.util.ComposeUtils;
import app.playupdate.UpdateState;
import app.auth.ui2.ManagedVpnUiState;
import app.screens.QuickControlWidgets;
import app.crashreport.DBUtil;
import app.settings4.ScreenState;
import app.widgets.ConsentScreens;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsDispatchAction implements Function2 {
    public final int variant;
    public final Object target;
    public final Function0 onClick;
    public final Function onDismiss;
    public final Object payload;
    public final Function onConfirm;

    /**
     * The caller picks variant here, and the stored values must then fit that branch: variant 0,
     * for example, needs a MainViewModel target, a Function0 onDismiss, a Function1 payload and a
     * Function2 onConfirm.
     */
    public SettingsDispatchAction(Object target, Function0 onClick, Function0 onDismiss2, Function payload, Function onConfirm, int flags, int variant) {
        this.variant = variant;
        this.target = target;
        this.onClick = onClick;
        this.onDismiss = onDismiss2;
        this.payload = payload;
        this.onConfirm = onConfirm;
    }

    /**
     * Parameters are stored crosswise: onClick goes to payload, payload to onConfirm and onConfirm
     * to onClick. Branch 1 reads payload, onDismiss, onConfirm and onClick in that order, so
     * showScreen receives the four callbacks in the order this constructor lists them.
     */
    public SettingsDispatchAction(ScreenState screenState, Function1 onClick, Function1 onDismiss, Function1 payload, Function0 onConfirm, int ignored) {
        this.variant = 1;
        this.target = screenState;
        this.payload = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = payload;
        this.onClick = onConfirm;
    }

    /**
     * The ManagedVpnUiState is kept in payload and the text in target, and the default branch
     * casts them back.
     */
    public SettingsDispatchAction(String text, ManagedVpnUiState state, Function0 onClick, Function0 onDismiss, Function0 onConfirm, int flags) {
        this.variant = 3;
        this.target = text;
        this.payload = state;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                MainViewModel mainViewModel = (MainViewModel) target;
                Function0 atlasAction = (Function0) onDismiss;
                Function1 atlasBooleanSetter = (Function1) payload;
                Function2 content = (Function2) onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).getClass();
                // q0.d_2.U receives the constant 1 in every branch.
                int changedFlags = q0.d_2.U(1);
                ComposeUtils.PaymentScreen(mainViewModel, onClick, atlasAction, atlasBooleanSetter, content, composer, changedFlags);
                break;
            case 1:
                ScreenState screenState = (ScreenState) target;
                Function1 atlasBooleanSetter2 = (Function1) payload;
                Function1 atlasBooleanSetter3 = (Function1) onDismiss;
                Function1 atlasBooleanSetter4 = (Function1) onConfirm;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).getClass();
                int changedFlags2 = q0.d_2.U(1);
                ConsentScreens.showScreen(screenState, atlasBooleanSetter2, atlasBooleanSetter3, atlasBooleanSetter4, onClick, composer2, changedFlags2);
                break;
            case 2:
                UpdateState updateState = (UpdateState) target;
                Function0 atlasAction2 = (Function0) onDismiss;
                Function0 atlasAction3 = (Function0) payload;
                Function0 atlasAction4 = (Function0) onConfirm;
                Composer composer3 = (Composer) obj;
                ((Number) obj2).getClass();
                int changedFlags3 = q0.d_2.U(1);
                QuickControlWidgets.showUpdatePrompt(updateState, onClick, atlasAction2, atlasAction3, atlasAction4, composer3, changedFlags3);
                break;
            // Variant 3 from the text constructor lands here, as does any value other than 0, 1 or
            // 2.
            default:
                String text = (String) target;
                ManagedVpnUiState state = (ManagedVpnUiState) payload;
                Function0 atlasAction5 = (Function0) onDismiss;
                Function0 atlasAction6 = (Function0) onConfirm;
                Composer composer4 = (Composer) obj;
                ((Number) obj2).getClass();
                int changedFlags4 = q0.d_2.U(1);
                DBUtil.showManagedVpnDialog(text, state, onClick, atlasAction5, atlasAction6, composer4, changedFlags4);
                break;
        }
        return Unit.INSTANCE;
    }
}
