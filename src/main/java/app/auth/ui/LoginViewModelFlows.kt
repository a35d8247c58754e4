package app.auth.ui

import kotlinx.coroutines.flow.StateFlow

/** The phone poller's name for [LoginViewModel.uiState]. */
val LoginViewModel.uiStateFlow: StateFlow<LoginUiState> get() = uiState
