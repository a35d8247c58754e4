/*
 * Maps a constraint controller to the simple name of its runtime class.
 */
package app.work

import app.controllers.ConstraintController

object SimpleNameGetter : (ConstraintController) -> String {
    override fun invoke(it: ConstraintController): String = it::class.java.simpleName
}
