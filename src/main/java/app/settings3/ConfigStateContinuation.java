package app.settings3;

import nb.c_2;

/**
 * Continuation for loadConfigState. Resuming stores the result and re-enters loadConfigState with
 * this same object.
 */
public final class ConfigStateContinuation extends c_2 {
	public final SettingsRepository fetcher;
	public int label;
	public Object result;

	public ConfigStateContinuation(SettingsRepository fetcher, c_2 completion) {
		super(completion);
		this.fetcher = fetcher;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// tells the suspend function that this continuation is being resumed
		this.label |= 1 << 31;
		return this.fetcher.loadConfigState(this);
	}
}
