package news

import app.main.UpdateUiState

/** The update check's running flag under the name the settings card reads (NewsCardContent). */
val UpdateUiState.checking: Boolean
    get() = isChecking
