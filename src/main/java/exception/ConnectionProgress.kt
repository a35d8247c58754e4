package exception

/** How far a managed connect has got; see [app.connect.ConnectProgress]. */
typealias ConnectionProgress = app.connect.ConnectProgress
