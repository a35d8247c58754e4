package app.model.profile

/** The connection snapshot's name for a warning on a working connection, [model.ConnectionWarning]. */
typealias ProfileResult = model.ConnectionWarning
