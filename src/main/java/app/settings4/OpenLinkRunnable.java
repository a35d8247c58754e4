/*
 * Opens a link through a UriHandler, choosing the target from kind: 0 appends "/news" to baseUrl,
 * 1 appends "/support", 2 appends "/documents", and 3 and 4 open baseUrl itself. For kinds 0 to 4,
 * any Throwable from openUri is handed to wb.a_2.l, and the call still returns Unit.
 */
package app.settings4;

import androidx.compose.ui.platform.UriHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenLinkRunnable implements Function0<Object> {
    public final int kind;
    public final UriHandler navigator;
    public final String baseUrl;

    public OpenLinkRunnable(UriHandler navigator, String baseUrl, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.baseUrl = baseUrl;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                try {
                    // Plain concatenation: for a baseUrl of "base" this opens "base/news".
                    this.navigator.openUri(this.baseUrl.concat("/news"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return Unit.INSTANCE;
            case 1:
                try {
                    this.navigator.openUri(this.baseUrl.concat("/support"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return Unit.INSTANCE;
            case 2:
                try {
                    this.navigator.openUri(this.baseUrl.concat("/documents"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return Unit.INSTANCE;
            case 3:
                try {
                    this.navigator.openUri(this.baseUrl);
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return Unit.INSTANCE;
            case 4:
                try {
                    this.navigator.openUri(this.baseUrl);
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return Unit.INSTANCE;
            default:
                // Any other kind opens baseUrl without a catch, so an exception from openUri
                // reaches the caller.
                this.navigator.openUri(this.baseUrl);
                return Unit.INSTANCE;
        }
    }

    public OpenLinkRunnable(Object receiver, UriHandler navigator, String baseUrl, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.baseUrl = baseUrl;
    }
}
