/*
 * Writes one boolean setting into a b4.b_2 preferences object, with caseIndex choosing the key: 0
 * is ALWAYS_ON_VPN_COMPAT, 1 is AUTO_CONNECT_ON_LAUNCH, 2 is AUTO_RECONNECT and any other value is
 * IPV6_ENABLED. invoke casts its argument to b4.b_2 and makes a copy through create. The copy
 * carries the same value and case and holds the argument as receiver. invoke then runs
 * invokeSuspend on the copy with Unit.
 */
package app.settings3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SessionFlagSetter extends nb.i_2 implements Function2 {
	public Object receiver;
	public final int caseIndex;
	/**
	 * The boolean that every case stores. create passes it unchanged to each copy, so a copy
	 * always writes the same value as its source.
	 */
	public final boolean value;

	public SessionFlagSetter(boolean value, Continuation completion, int caseIndex) {
		super(2, completion);
		this.caseIndex = caseIndex;
		this.value = value;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		int index = this.caseIndex;
		Unit unit = Unit.INSTANCE;
		boolean enabled = this.value;
		switch (index) {
			case 0: {
				mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
				wb.a_2.K(result);
				b4.b_2 preferences = (b4.b_2)this.receiver;
				b4.f_2 key = SettingsRepository.ALWAYS_ON_VPN_COMPAT;
				// enabled is boxed to a Boolean for the store. Calling again with the same value
				// overwrites the key with an equal value.
				preferences.e(key, enabled);
				return unit;
			}
			case 1: {
				mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
				wb.a_2.K(result);
				b4.b_2 preferences = (b4.b_2)this.receiver;
				b4.f_2 key = SettingsRepository.AUTO_CONNECT_ON_LAUNCH;
				preferences.e(key, enabled);
				return unit;
			}
			case 2: {
				mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
				wb.a_2.K(result);
				b4.b_2 preferences = (b4.b_2)this.receiver;
				b4.f_2 key = SettingsRepository.AUTO_RECONNECT;
				preferences.e(key, enabled);
				return unit;
			}
			default: {
				mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
				wb.a_2.K(result);
				b4.b_2 preferences = (b4.b_2)this.receiver;
				b4.f_2 key = SettingsRepository.IPV6_ENABLED;
				preferences.e(key, enabled);
				return unit;
			}
		}
	}

	@Override
	public final Object invoke(Object arg, Object completion) {
		// Every branch ignores what invokeSuspend returns and always hands back Unit.INSTANCE. Callers
		// therefore never see the suspended marker from this lambda.
		int index = this.caseIndex;
		// The cast happens before the switch, so an argument that is not a b4.b_2 throws
		// ClassCastException for every case.
		b4.b_2 preferences = (b4.b_2)arg;
		Continuation continuation = (Continuation)completion;
		Object unit;
		switch (index) {
			case 0: {
				SessionFlagSetter lambda = (SessionFlagSetter)this.create(preferences, continuation);
				unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 1: {
				SessionFlagSetter lambda = (SessionFlagSetter)this.create(preferences, continuation);
				unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 2: {
				SessionFlagSetter lambda = (SessionFlagSetter)this.create(preferences, continuation);
				unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			default: {
				SessionFlagSetter lambda = (SessionFlagSetter)this.create(preferences, continuation);
				unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
		}
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		// Index 0 is checked first, and 1 and 2 get their own copies. Any other index becomes 3,
		// which still reaches the default branch of invokeSuspend.
		int index = this.caseIndex;
		if (index != 0) {
			if (index == 1) {
				SessionFlagSetter lambda = new SessionFlagSetter(this.value, completion, 1);
				lambda.receiver = value;
				return lambda;
			}

			if (index == 2) {
				SessionFlagSetter lambda = new SessionFlagSetter(this.value, completion, 2);
				lambda.receiver = value;
				return lambda;
			}

			SessionFlagSetter lambda = new SessionFlagSetter(this.value, completion, 3);
			lambda.receiver = value;
			return lambda;
		}

		SessionFlagSetter lambda = new SessionFlagSetter(this.value, completion, 0);
		lambda.receiver = value;
		return lambda;
	}
}
