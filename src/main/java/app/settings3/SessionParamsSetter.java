/*
 * Saves a selection into a b4.b_2 preferences object in one pass. sessionId goes to
 * SELECTED_SERVER_ID, enabled to SELECTION_AUTO_MODE, environment to SELECTED_ROUTE_ID and region
 * to SELECTED_PROTOCOL_VARIANT_ID. invoke builds a copy through create, which carries all four
 * values and stores its argument as receiver. It then runs invokeSuspend with Unit.
 */
package app.settings3;

import cc.p_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SessionParamsSetter extends nb.i_2 implements Function2 {
	public Object receiver;
	public final boolean enabled;
	public final String environment;
	public final String region;
	public final String sessionId;

	public SessionParamsSetter(String sessionId, boolean enabled, String environment, String region, Continuation completion) {
		super(2, completion);
		this.sessionId = sessionId;
		this.enabled = enabled;
		this.environment = environment;
		this.region = region;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		String id = this.sessionId;
		boolean auto = this.enabled;
		String env = this.environment;
		SessionParamsSetter lambda = new SessionParamsSetter(id, auto, env, this.region, completion);
		lambda.receiver = value;
		return lambda;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
		wb.a_2.K(result);
		b4.b_2 preferences = (b4.b_2)this.receiver;
		b4.f_2 serverKey = SettingsRepository.SELECTED_SERVER_ID;
		String value = this.sessionId;
		// blank values remove the stored key instead of saving it
		boolean blank;
		// A null sessionId counts as blank and short-circuits before p_2.B0 is called. For
		// example, null deletes the server key, while a non-blank id overwrites it.
		if (value != null && !p_2.B0(value)) {
			blank = false;
		} else {
			blank = true;
		}

		if (!blank) {
			preferences.e(serverKey, value);
		} else {
			preferences.d(serverKey);
		}

		Boolean auto = this.enabled;
		// The auto-mode flag is always written, even when all three strings are blank and their
		// keys are deleted.
		preferences.e(SettingsRepository.SELECTION_AUTO_MODE, auto);
		b4.f_2 key = SettingsRepository.SELECTED_ROUTE_ID;
		// Environment and then region follow the same store-or-delete rule, reusing missing as the
		// flag.
		value = this.environment;
		boolean missing;
		if (value != null && !p_2.B0(value)) {
			missing = false;
		} else {
			missing = true;
		}

		if (!missing) {
			preferences.e(key, value);
		} else {
			preferences.d(key);
		}

		key = SettingsRepository.SELECTED_PROTOCOL_VARIANT_ID;
		value = this.region;
		if (value != null && !p_2.B0(value)) {
			missing = false;
		} else {
			missing = true;
		}

		if (!missing) {
			preferences.e(key, value);
		} else {
			preferences.d(key);
		}

		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object arg, Object completion) {
		// Always returns Unit.INSTANCE, whatever invokeSuspend returns.
		SessionParamsSetter lambda = (SessionParamsSetter)this.create((b4.b_2)arg, (Continuation)completion);
		Unit unit = Unit.INSTANCE;
		lambda.invokeSuspend(unit);
		return unit;
	}
}
