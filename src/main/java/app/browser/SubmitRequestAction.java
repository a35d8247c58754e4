package app.browser;

import android.content.Context;

import app.vpn.SuspendAction;

import app.ui.s1_2;

import kotlin.Unit;

import m0.b5_2;

import app.recovery.s0_2;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SubmitRequestAction implements Function0 {
    public final s1_2 client;
    public final s0_2 loading;
    public final CoroutineScope scope;
    public final b5_2 snackbarState;
    public final s0_2 urlState;
    public final Context context;

    public SubmitRequestAction(s1_2 client, CoroutineScope scope, s0_2 loading, s0_2 urlState, b5_2 snackbarState, Context context) {
        this.client = client;
        this.scope = scope;
        this.loading = loading;
        this.urlState = urlState;
        this.snackbarState = snackbarState;
        this.context = context;
    }

    /**
     * Clears loading first, then sends the current URL and launches the snackbar action in scope
     * without waiting for it.
     */
    public final Object invoke() {
        this.loading.setValue(Boolean.FALSE);
        // urlState must hold a String. The request uses its value at the moment of the click.
        j2.f_2 messageRequest = new j2.f_2(6, ((String)this.urlState.getValue()), null);
        ((b2.h_2) client).b(messageRequest);
        SuspendAction actionLambda = new SuspendAction(this.snackbarState, this.context, null, 6);
        fc.g0_2.z(this.scope, null, actionLambda, 3);
        return Unit.INSTANCE;
    }
}
