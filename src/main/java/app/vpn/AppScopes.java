package app.vpn;

import app.vpn2.RuntimeOverlayDiagnostics;
import kotlinx.coroutines.flow.MutableStateFlow;
import flow.StateFactory;

public abstract class AppScopes {
    public static final MutableStateFlow appScope = StateFactory.create(new RuntimeOverlayDiagnostics());
    /**
     * Same flow instance as appScope, so a write through either is seen by both.
     */
    public static final MutableStateFlow sharedScope = appScope;
    /** The last runtime-overlay outcome, as RuntimePolicyOverlay publishes it. */
    @SuppressWarnings("unchecked")
    public static final MutableStateFlow<RuntimeOverlayDiagnostics> runtimeOverlayDiagnostics = appScope;
    /** The same flow, as the routing diagnostics screen reads it. */
    public static final MutableStateFlow<RuntimeOverlayDiagnostics> runtimeOverlay = runtimeOverlayDiagnostics;
}
