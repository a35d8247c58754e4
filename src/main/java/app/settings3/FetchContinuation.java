/*
 * Resume frame for SettingsSession.fetch. It stores the resumed result, sets label's top bit and
 * re-enters fetch with a null first argument and itself as the continuation.
 */
package app.settings3;

import nb.c_2;
import kotlin.coroutines.Continuation;

public final class FetchContinuation extends c_2 {
	public int label;
	public final SettingsSession fetcher;
	public Object result;

	public FetchContinuation(SettingsSession fetcher, Continuation completion) {
		super(completion);
		this.fetcher = fetcher;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// tells the suspend function that this continuation is being resumed
		this.label |= 1 << 31;
		return this.fetcher.fetch(null, this);
	}
}
