/*
 * Suspends the caller while an OkHttp GET for plain text runs asynchronously, resumes it through
 * TextResponseCallback, and ties the HTTP call to the coroutine's cancellation.
 */
package app.vpn;

import utils.AppUtils;
import app.subscription.CallCanceller;
import eventloop.CancellableSlot;
import nb.ContinuationBase;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

public abstract class PlainTextFetcher {
    public static final Object fetchPlainText(OkHttpClient client, String url, ContinuationBase continuation) {
        CancellableSlot slot = new CancellableSlot(1, AppUtils.getInterceptedOrSelf(continuation));
        slot.initCancellability();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.b("Accept", "text/plain");
        builder.b("User-Agent", "EXAMPLEVPN-Android");
        builder.b("Cache-Control", "no-cache, no-store");
        builder.b("Pragma", "no-cache");
        builder.b("Connection", "close");
        Request request = builder.build();
        RealCall call = new RealCall(client, request);
        // The cancellation handler is registered before enqueue, so it is already in place when
        // any callback can run.
        slot.invokeOnCancellation(new CallCanceller(call, 1));
        call.enqueue(new TextResponseCallback(slot));
        return slot.getResult();
    }
}
