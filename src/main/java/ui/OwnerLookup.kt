/*
 * Resolves a ViewTreeOwner for the current composition in three steps: the LocalOwner composition
 * local, then the first owner found walking up from LocalView through its parents, then the owner
 * reached by unwrapping LocalContext. Each later step runs only when the earlier ones give null.
 */
package ui

import activity.ViewTreeOwner
import activity.ViewTreeSteps
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import runtime.ComposeRecorder
import runtime.LocalKey
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

/**
 * Its default comes from emptyProvider, which returns null, so an unprovided LocalOwner sends
 * findOwner on to the view and context searches.
 */
@JvmField
val LocalOwner = LocalKey(IdProvider.emptyProvider)

fun findOwner(composer: ComposeRecorder): ViewTreeOwner? {
    // Both groups started here are closed before returning, inner first, so the start and end
    // calls must stay paired in this order.
    composer.startGroup(-2068013981)
    var foundOwner = composer.consume(LocalOwner) as ViewTreeOwner?
    composer.startGroup(1680121597)

    if (foundOwner == null) {
        val localView = composer.consume(LocalView) as View
        // Each parent step is mapped through ownerStep and the first non-null result wins; a view
        // tree with no owner leaves foundOwner null.
        foundOwner = generateSequence<Any>(localView, ViewTreeSteps.parentStep)
            .mapNotNull(ViewTreeSteps.ownerStep)
            .firstOrNull() as ViewTreeOwner?
    }
    composer.endGroup(false)

    if (foundOwner == null) {
        // unwrap context wrappers until an owner is found; a plain context yields null
        var context = composer.consume(LocalContext) as Context?
        while (true) {
            // A wrapper that is itself an owner stops the loop and becomes the result.
            if (context is ContextWrapper) {
                if (context !is ViewTreeOwner) {
                    context = context.baseContext
                    continue
                }
            } else {
                context = null
            }
            foundOwner = context as ViewTreeOwner?
            break
        }
    }
    composer.endGroup(false)
    return foundOwner
}
