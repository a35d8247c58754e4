package playupdate

/**
 * The Play in-app update prompt. [currentVersionCode] is the version code Play offers (0 when none);
 * [isStarting] while the update flow is being launched, [isDownloaded] once a flexible update waits
 * to be installed, [installing] while completeUpdate runs. The defaults show no prompt.
 */
data class PlayUpdateState(
    val isAvailable: Boolean = false,
    val currentVersionCode: Int = 0,
    val isStarting: Boolean = false,
    val isDownloaded: Boolean = false,
    val installing: Boolean = false,
) {
    /** The all-defaults state, as the decompiled constructor call with default mask 31 builds it. */
    constructor(@Suppress("UNUSED_PARAMETER") defaultsMask: Int) : this()
}

/** The same state under the name the update actions use. */
typealias UpdateState = PlayUpdateState
