/*
 * Resume frame for SettingsRepository.fetchRemoteConfigs. The config, receiver and sessionId
 * fields are not set here and are left for fetchRemoteConfigs to fill. invokeSuspend re-enters it
 * with null arguments.
 */
package app.settings3;

import nb.c_2;

import app.vpn2.AuthMode;

public final class FetchRemoteConfigsContinuation extends c_2 {
	public AuthMode config;
	public final SettingsRepository fetcher;
	public int label;
	public Object receiver;
	public Object result;
	public String sessionId;

	public FetchRemoteConfigsContinuation(SettingsRepository fetcher, c_2 completion) {
		super(completion);
		this.fetcher = fetcher;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// tells the suspend function that this continuation is being resumed
		this.label |= 1 << 31;
		return this.fetcher.fetchRemoteConfigs(null, null, this);
	}
}
