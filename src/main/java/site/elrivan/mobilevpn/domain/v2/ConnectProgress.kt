package site.elrivan.mobilevpn.domain.v2

/** Another version's name of a managed connect's progress; see [app.connect.ConnectProgress]. */
typealias ConnectProgress = app.connect.ConnectProgress
