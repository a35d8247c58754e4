package app.vpn;

import app.vpn2.RuntimeOverlayDiagnostics;
import flow.MutableStateFlow;
import flow.StateFactory;

public abstract class AppScopes {
    public static final MutableStateFlow appScope = StateFactory.create(new RuntimeOverlayDiagnostics());
    /**
     * Same flow instance as appScope, so a write through either is seen by both.
     */
    public static final MutableStateFlow sharedScope = appScope;
}
