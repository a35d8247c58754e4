/*
 * Submits the current URL. It clears the loading flag, sends the client a j2.f_2 request built
 * from code 6 and the urlState string, then launches SuspendAction in the given scope with the
 * snackbar state and context. invoke returns Unit without waiting for the launched work.
 */
package app.browser;

import android.content.Context;

import app.vpn.SuspendAction;

import app.ui.s1_2;

import kotlin.Unit;


import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

public final class SubmitRequestAction implements Function0 {
    public final s1_2 client;
    public final MutableState loading;
    public final CoroutineScope scope;
    public final SnackbarHostState snackbarState;
    public final MutableState urlState;
    public final Context context;

    public SubmitRequestAction(s1_2 client, CoroutineScope scope, MutableState loading, MutableState urlState, SnackbarHostState snackbarState, Context context) {
        this.client = client;
        this.scope = scope;
        this.loading = loading;
        this.urlState = urlState;
        this.snackbarState = snackbarState;
        this.context = context;
    }

    public final Object invoke() {
        this.loading.setValue(Boolean.FALSE);
        j2.f_2 messageRequest = new j2.f_2(6, ((String)this.urlState.getValue()), null);
        ((b2.h_2) client).b(messageRequest);
        SuspendAction actionLambda = new SuspendAction(this.snackbarState, this.context, null, 6);
        fc.g0_2.z(this.scope, null, actionLambda, 3);
        return Unit.INSTANCE;
    }
}
