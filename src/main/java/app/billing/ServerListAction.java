/*
 * Replays one of two composable calls with stored arguments. The constructor taking a
 * ConnectionProfile sets variant 1, and invoke then calls AppUtils.profileEditor; the one taking a
 * RequestStartContinuation sets variant 0, and invoke then calls ComposeUtils.PurchaseSummary.
 * Fields typed as Object or Function hold whatever concrete type the chosen constructor received,
 * and the matching branch casts them back.
 */
package app.billing;

import app.compose.util.ComposeUtils;
import utils.AppUtils;
import app.model.profile.ConnectionProfile;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ServerListAction implements Function2 {
    public final int variant;
    /**
     * Holds the ConnectionProfile for variant 1 or the RequestStartContinuation for variant 0.
     */
    public final Object label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDelete;
    public final Function0 onEdit;
    /**
     * items, selected and footer are Function0 under variant 1 and Function1 under variant 0.
     */
    public final Function items;
    public final Function selected;
    public final Function footer;

    public ServerListAction(ConnectionProfile profile, Function0 onClick, Function0 onLongClick, Function0 onDelete, Function0 onEdit, Function0 items, Function0 selected, Function0 footer, int flags) {
        this.variant = 1;
        this.label = profile;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.items = items;
        this.selected = selected;
        this.footer = footer;
    }

    public ServerListAction(RequestStartContinuation requestStartContinuation, Function1 items, Function0 onClick, Function1 selected, Function1 footer, Function0 onLongClick, Function0 onDelete, Function0 onEdit, int flags) {
        this.variant = 0;
        this.label = requestStartContinuation;
        this.items = items;
        this.onClick = onClick;
        this.selected = selected;
        this.footer = footer;
        this.onLongClick = onLongClick;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch forwards the arguments in the order its constructor declared them; for
        // variant 1 that is profile, onClick, onLongClick, onDelete, onEdit, items, selected,
        // footer. Only the constructors set variant, and each sets it together with matching
        // types, so the casts agree with what was stored.
        switch (variant) {
            case 0:
                RequestStartContinuation requestStartContinuation = (RequestStartContinuation) label;
                Function1 atlasBooleanSetter = (Function1) items;
                Function1 atlasBooleanSetter2 = (Function1) selected;
                Function1 atlasBooleanSetter3 = (Function1) footer;
                Composer composer = (Composer) obj;
                ((Number) obj2).getClass();
                // q0.d_2.U receives the constant 1 in both branches.
                int changedFlags = q0.d_2.U(1);
                ComposeUtils.PurchaseSummary(requestStartContinuation, atlasBooleanSetter, onClick, atlasBooleanSetter2, atlasBooleanSetter3, onLongClick, onDelete, onEdit, composer, changedFlags);
                break;
            default:
                ConnectionProfile connectionProfile = (ConnectionProfile) label;
                Function0 atlasAction = (Function0) items;
                Function0 atlasAction2 = (Function0) selected;
                Function0 atlasAction3 = (Function0) footer;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).getClass();
                int changedFlags2 = q0.d_2.U(1);
                AppUtils.profileEditor(connectionProfile, onClick, onLongClick, onDelete, onEdit, atlasAction, atlasAction2, atlasAction3, composer2, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
