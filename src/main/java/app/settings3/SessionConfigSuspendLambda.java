/*
 * One suspend-lambda class serves six two-argument lambdas, and caseIndex chooses the body. invoke
 * makes a fresh copy through create, which stores the argument in receiver and keeps the same
 * caseIndex, then runs invokeSuspend once with Unit. Cases 0 and 1 write to a b4.b_2 preferences
 * object: case 0 clears it and stores schema version 7, and case 1 marks the welcome prompt as
 * seen. Case 2 logs a remote-config fetch failure. Cases 3 to 5 map their receiver to a Boolean.
 */
package app.settings3;

import android.util.Log;

import kotlin.Unit;


import app.recovery.i1_2;

import x3.g0_2;
import x3.z_2;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.SharingCommand;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SessionConfigSuspendLambda extends nb.i_2 implements Function2 {
	public Object receiver;
	/**
	 * Cases 0 to 4 each have their own body, and any other value runs the default body.
	 */
	public final int caseIndex;

	public SessionConfigSuspendLambda(int arity, Continuation completion, int caseIndex) {
		super(arity, completion);
		this.caseIndex = caseIndex;
	}

	@Override
    public final Object invoke(Object arg, Object completion) {
        switch (this.caseIndex) {
            case 0:
                // Each call builds a fresh instance through create and runs it with Unit.INSTANCE. A
                // receiver of the wrong type for the case throws ClassCastException at the cast.
                return ((SessionConfigSuspendLambda)this.create((b4.b_2)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SessionConfigSuspendLambda)this.create((b4.b_2)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SessionConfigSuspendLambda)this.create((String)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SessionConfigSuspendLambda)this.create((SharingCommand)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((SessionConfigSuspendLambda)this.create((i1_2)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SessionConfigSuspendLambda)this.create((g0_2)arg, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

	/**
	 * Any index outside 0 to 4 produces a copy with index 5, so a copy of an out-of-range lambda
	 * still runs the default case.
	 */
	@Override
	public final Continuation create(Object value, Continuation completion) {
		switch (this.caseIndex) {
			case 0: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 0);
				lambda.receiver = value;
				return lambda;
			}
			case 1: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 1);
				lambda.receiver = value;
				return lambda;
			}
			case 2: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 2);
				lambda.receiver = value;
				return lambda;
			}
			case 3: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 3);
				lambda.receiver = value;
				return lambda;
			}
			case 4: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 4);
				lambda.receiver = value;
				return lambda;
			}
			default: {
				SessionConfigSuspendLambda lambda = new SessionConfigSuspendLambda(2, completion, 5);
				lambda.receiver = value;
				return lambda;
			}
		}
	}

    @Override
    public final Object invokeSuspend(Object result) {
        // No case suspends. Each calls wb.a_2.K on result before its body and returns its value
        // directly.
        int index = this.caseIndex;
        boolean flag = false;
        switch (index) {
            case 0: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                b4.b_2 preferences = (b4.b_2)this.receiver;
                // The order is b(), then clearing a, then writing the version, so version 7 is
                // written after the clear and is what the object holds afterwards.
                preferences.b();
                preferences.a.clear();
                Integer version = new Integer(7);
                preferences.e(SettingsRepository.SETTINGS_SCHEMA_VERSION, version);
                return Unit.INSTANCE;
            }
            case 1: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                b4.b_2 preferences = (b4.b_2)this.receiver;
                Boolean seen = Boolean.valueOf(true);
                preferences.e(SettingsRepository.WELCOME_PROMPT_SEEN, seen);
                return Unit.INSTANCE;
            }
            case 2: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                // The receiver is the String passed to invoke, appended after the fixed text.
                Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + (String)this.receiver);
                return Unit.INSTANCE;
            }
            case 3: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                SharingCommand command = (SharingCommand)this.receiver;
                // Every command other than START yields true, and START yields false. A null
                // receiver also yields true.
                if (command != SharingCommand.START) {
                    flag = true;
                }

                Boolean started = Boolean.valueOf(flag);
                return started;
            }
            case 4: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                i1_2 state = (i1_2)this.receiver;
                boolean shutDown;
                // Only ShutDown gives true, and a null receiver gives false.
                if (state == i1_2.ShutDown) {
                    shutDown = true;
                } else {
                    shutDown = false;
                }

                Boolean isShutDown = Boolean.valueOf(shutDown);
                return isShutDown;
            }
            default: {
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                wb.a_2.K(result);
                g0_2 state = (g0_2)this.receiver;
                // Any receiver that is not a z_2 gives true, including null, because instanceof is
                // false for null.
                if (!(state instanceof z_2)) {
                    flag = true;
                }

                Boolean ready = Boolean.valueOf(flag);
                return ready;
            }
        }
    }
}
