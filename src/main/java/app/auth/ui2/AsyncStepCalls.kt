package app.auth.ui2

import app.di.AsyncStepLambda
import exception.ActiveProfile

/**
 * The home view model's connect step for [location]. The location was handed to the view model's
 * location callback just before (it is kept in the connection-intent store, where the step reads
 * it), so the step itself runs as built.
 */
internal suspend operator fun AsyncStepLambda.invoke(@Suppress("UNUSED_PARAMETER") location: ActiveProfile): Any? = invoke()
