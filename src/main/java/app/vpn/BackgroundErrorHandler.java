/*
 * Coroutine exception handler registered under ExceptionHandlerKey; the constructor used picks its
 * target and kind, 0 for a MarkVpnService and 1 for an AppContainer, and handleException routes by
 * kind. Cancellation exceptions are dropped in both cases.
 */
package app.vpn;

import android.util.Log;
import coroutines.AbstractCoroutineContextElement;
import app.crashreport.CrashDiagnostics;
import app.crashreport.Diagnostics;
import app.di.AppContainer;
import eventloop.ExceptionHandler;
import eventloop.ExceptionHandlerKey;
import java.util.concurrent.CancellationException;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class BackgroundErrorHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    public final int kind;
    public final Object target;

    public BackgroundErrorHandler(MarkVpnService markVpnService) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 0;
        this.target = markVpnService;
    }

    @Override
    public final void handleException(Throwable error) {
        switch (this.kind) {
            case 0:
                // A CancellationException marks a normal stop, so it is neither logged nor
                // reported; any other error is logged and handed to onTaskFailed tagged
                // "VpnService.background".
                if (!(error instanceof CancellationException)) {
                    Log.e("MarkVpnService", "Unhandled embedded tunnel background error", error);
                    ((MarkVpnService) this.target).onTaskFailed("VpnService.background", error);
                    return;
                }
                return;
            default:
                if (!(error instanceof CancellationException)) {
                    Log.w("AppContainer", "Container background task failed.", error);
                    // For the container, the failure is marked as a diagnostics stage, recorded,
                    // and then reported under "repositories-background" after the log warning.
                    CrashDiagnostics.setOperationStage("Repositories.background.failed");
                    CrashDiagnostics.recordError("Repositories.background", error);
                    ((AppContainer) this.target).preferences.getClass();
                    Diagnostics.report("repositories-background", error);
                    return;
                }
                return;
        }
    }

    public BackgroundErrorHandler(AppContainer appContainer) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 1;
        this.target = appContainer;
    }
}
