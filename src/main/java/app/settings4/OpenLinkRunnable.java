package app.settings4;

import app.ui.k1_2;
import hb.b0_2;
import ub.a_2;

public final class OpenLinkRunnable implements a_2 {
    public final int kind;
    public final k1_2 navigator;
    public final String baseUrl;

    /**
     * kind 0 opens /news, 1 /support, 2 /documents, and 3 and 4 the base URL as is.
     */
    public OpenLinkRunnable(k1_2 navigator, String baseUrl, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.baseUrl = baseUrl;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Any Throwable from the navigator, errors included, goes to wb.a_2.l and is
                // swallowed, so a failed open never escapes the click.
                try {
                    this.navigator.a(this.baseUrl.concat("/news"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return b0_2.a;
            case 1:
                try {
                    this.navigator.a(this.baseUrl.concat("/support"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return b0_2.a;
            case 2:
                try {
                    this.navigator.a(this.baseUrl.concat("/documents"));
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return b0_2.a;
            case 3:
                try {
                    this.navigator.a(this.baseUrl);
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return b0_2.a;
            case 4:
                try {
                    this.navigator.a(this.baseUrl);
                } catch (Throwable e) {
                    wb.a_2.l(e);
                }
                return b0_2.a;
            default:
                // Unlike the other kinds, this call is not wrapped, so its exceptions reach the
                // caller.
                this.navigator.a(this.baseUrl);
                return b0_2.a;
        }
    }

    /**
     * receiver is ignored, so this builds the same object as the other constructor.
     */
    public OpenLinkRunnable(Object receiver, k1_2 navigator, String baseUrl, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.baseUrl = baseUrl;
    }
}
