/*
 * Holds eleven ComposableLambda constants, created once in the static initializer, each pairing a
 * fixed integer with a content function and false. Nine of them wrap the shared
 * BrowserActionContent instances, so calling one runs the matching branch of
 * BrowserActionContent.invoke. The last two wrap fields of ButtonContent.
 */
package app.browser;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Each ComposableLambda wraps one content lambda together with its own integer. All eleven integers are
 * distinct.
 */
public abstract class BrowserToolbarComposables {
    public static final ComposableLambda BackAction;
    public static final ComposableLambda ForwardAction;
    public static final ComposableLambda RefreshAction;
    public static final ComposableLambda MoreAction;
    public static final ComposableLambda CopyLinkAction;
    public static final ComposableLambda PrimaryAction;
    public static final ComposableLambda OpenExternalAction;
    public static final ComposableLambda SecondaryAction;
    public static final ComposableLambda CloseAction;
    public static final ComposableLambda ExtraActionOne;
    public static final ComposableLambda ExtraActionTwo;

    static {
        // Each constant wraps a shared instance, so BackAction runs index 0 and CloseAction runs
        // the default branch with index 8.
        BackAction = new ComposableLambda(-1582964567, BrowserActionContent.BACK, false);
        ForwardAction = new ComposableLambda(333538578, BrowserActionContent.FORWARD, false);
        RefreshAction = new ComposableLambda(-357365391, BrowserActionContent.REFRESH, false);
        MoreAction = new ComposableLambda(-970537693, BrowserActionContent.MORE, false);
        CopyLinkAction = new ComposableLambda(-1314002389, BrowserActionContent.COPY_LINK, false);
        PrimaryAction = new ComposableLambda(-1060031122, BrowserActionContent.PRIMARY_ACTION, false);
        OpenExternalAction = new ComposableLambda(1239111458, BrowserActionContent.OPEN_EXTERNAL, false);
        SecondaryAction = new ComposableLambda(492363173, BrowserActionContent.SECONDARY_ACTION, false);
        CloseAction = new ComposableLambda(-1048269360, BrowserActionContent.CLOSE, false);
        // These two take their content from ButtonContent rather than BrowserActionContent.
        ExtraActionOne = new ComposableLambda(317985800, ButtonContent.retryContent, false);
        ExtraActionTwo = new ComposableLambda(-1859014287, ButtonContent.browserContent, false);
    }
}
