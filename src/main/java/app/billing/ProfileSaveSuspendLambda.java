/*
 * Merges five inputs into one AccessUiState. c takes a session state, a billing state, a guest
 * profile state, a name and a flag, copies them into a fresh instance tied to the given
 * continuation, and runs invokeSuspend at once. invokeSuspend never suspends: it spreads the
 * fields of the three state objects, plus the name, the flag and the owner's deviceId, into the
 * AccessUiState constructor.
 */
package app.billing;

import kotlin.Unit;
import coroutines.Continuation;
import mb.CoroutineSingletons;
import wb.ResultKt;
import kotlin.jvm.functions.Function6;

public final class ProfileSaveSuspendLambda extends nb.SuspendLambda implements Function6 {
    public SessionState profile;
    public BillingState settings;
    public GuestProfileState tunnel;
    public String name;
    public boolean enabled;
    public final MainViewModel owner;

    public ProfileSaveSuspendLambda(MainViewModel owner, Continuation continuation) {
        super(6, continuation);
        this.owner = owner;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // A new instance per call keeps each invocation's inputs apart, so repeated calls don't
        // overwrite each other's fields; the argument order must match these casts or a
        // ClassCastException is thrown.
        ProfileSaveSuspendLambda continuationImpl = new ProfileSaveSuspendLambda(owner, (Continuation) obj6);
        continuationImpl.profile = (SessionState) obj;
        continuationImpl.settings = (BillingState) obj2;
        continuationImpl.tunnel = (GuestProfileState) obj3;
        continuationImpl.name = (String) obj4;
        continuationImpl.enabled = ((Boolean) obj5).booleanValue();
        return continuationImpl.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resumption is rethrown here instead of building a state.
        ResultKt.throwOnFailure(obj);
        SessionState sessionState = this.profile;
        BillingState billingState = this.settings;
        GuestProfileState guestProfileState = this.tunnel;
        String profileName = this.name;
        boolean isEnabled = this.enabled;
        return new AccessUiState(sessionState.user, sessionState.subscription, sessionState.profiles, billingState.overview, billingState.isLoading, billingState.error, billingState.isSyncing, billingState.isTrialStarting, billingState.showPromoDialog, billingState.promoCode, billingState.promoError, billingState.isPromoRedeeming, billingState.purchase, guestProfileState.profile, guestProfileState.isLoading, guestProfileState.error, guestProfileState.isConnecting, profileName, isEnabled, owner.deviceId);
    }
}
