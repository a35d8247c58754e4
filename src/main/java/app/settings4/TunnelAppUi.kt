package app.settings4

/** An app row of the app-rules list: the installed app with its routing selection (see app.vpn.StateMergeContinuation's filterApps). */
typealias TunnelAppUi = app.vpn2.InstalledAppInfo
