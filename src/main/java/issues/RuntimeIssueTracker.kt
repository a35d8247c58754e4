package issues

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Keeps the last reported runtime issue for the screens. */
object RuntimeIssueTracker {
    private val mutableLastIssue = MutableStateFlow<RuntimeIssue?>(null)
    val lastIssue: StateFlow<RuntimeIssue?> = mutableLastIssue.asStateFlow()

    fun report(issue: RuntimeIssue) {
        mutableLastIssue.value = issue
    }
}
