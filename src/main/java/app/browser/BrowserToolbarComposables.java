package app.browser;

/**
 * Each y0.a_2 wraps one content lambda together with its own integer. All eleven integers are
 * distinct.
 */
public abstract class BrowserToolbarComposables {
    public static final y0.a_2 BackAction;
    public static final y0.a_2 ForwardAction;
    public static final y0.a_2 RefreshAction;
    public static final y0.a_2 MoreAction;
    public static final y0.a_2 CopyLinkAction;
    public static final y0.a_2 PrimaryAction;
    public static final y0.a_2 OpenExternalAction;
    public static final y0.a_2 SecondaryAction;
    public static final y0.a_2 CloseAction;
    public static final y0.a_2 ExtraActionOne;
    public static final y0.a_2 ExtraActionTwo;

    static {
        BackAction = new y0.a_2(-1582964567, BrowserActionContent.BACK, false);
        ForwardAction = new y0.a_2(333538578, BrowserActionContent.FORWARD, false);
        RefreshAction = new y0.a_2(-357365391, BrowserActionContent.REFRESH, false);
        MoreAction = new y0.a_2(-970537693, BrowserActionContent.MORE, false);
        CopyLinkAction = new y0.a_2(-1314002389, BrowserActionContent.COPY_LINK, false);
        PrimaryAction = new y0.a_2(-1060031122, BrowserActionContent.PRIMARY_ACTION, false);
        OpenExternalAction = new y0.a_2(1239111458, BrowserActionContent.OPEN_EXTERNAL, false);
        SecondaryAction = new y0.a_2(492363173, BrowserActionContent.SECONDARY_ACTION, false);
        CloseAction = new y0.a_2(-1048269360, BrowserActionContent.CLOSE, false);
        // The last two entries wrap ButtonContent lambdas rather than BrowserActionContent.
        ExtraActionOne = new y0.a_2(317985800, ButtonContent.retryContent, false);
        ExtraActionTwo = new y0.a_2(-1859014287, ButtonContent.browserContent, false);
    }
}
