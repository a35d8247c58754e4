/*
 * Answers a no-argument check by id: id 0 is true when dataSaver's current managedLocation is
 * null, and any other id returns AutomaticRouting.V's result.
 */
package app.navigation2

import app.di.AppContainer
import n7.a_2 as AutomaticRouting

class StartupCheck(
    val viewModel: AppContainer,
    val id: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (id == 0)
            return viewModel
                .dataSaver
                .value.managedLocation == null

        return AutomaticRouting.V(
            viewModel.stateHolder.a.i,
            viewModel.appContext
        )
    }
}
