package app.di

/** The name the decompiled container lambdas use for [AppContainer]. */
typealias AppGraph = AppContainer
