package app.billing;

/**
 * Three shared content instances for the history, trial and promo buttons. Each is created once at
 * class load from a fixed key and a ComposableContent constant.
 */
public abstract class TunnelComposables {
    public static final y0.a_2 defaultContent;
    public static final y0.a_2 secondaryContent;
    public static final y0.a_2 tertiaryContent;

    static {
        ComposableContent composableContent = ComposableContent.SUBSCRIPTION_SCREEN;
        new y0.a_2(1015678963, composableContent, false);
        ComposableContent composableContent2 = ComposableContent.HISTORY_BUTTON;
        defaultContent = new y0.a_2(480924720, composableContent2, false);
        ComposableContent composableContent3 = ComposableContent.TRIAL_BUTTON;
        secondaryContent = new y0.a_2(-294252967, composableContent3, false);
        ComposableContent composableContent4 = ComposableContent.PROMO_BUTTON;
        tertiaryContent = new y0.a_2(-701888733, composableContent4, false);
    }
}
