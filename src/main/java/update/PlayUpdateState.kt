package update

/** The Play in-app update state (playupdate.PlayUpdateState) under the name the screens import. */
typealias PlayUpdateState = playupdate.PlayUpdateState
