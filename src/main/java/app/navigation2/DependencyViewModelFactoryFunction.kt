package app.navigation2

import app.di.AppContainer

/** The view model factory for screen [kind], built from [container] (see [ScreenViewModelFactory]). */
fun DependencyViewModelFactory(container: AppContainer, kind: Int): ScreenViewModelFactory =
    ScreenViewModelFactory(container, kind)
