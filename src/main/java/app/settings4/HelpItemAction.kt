package app.settings4

/** The help section's row action (news, support, documents) under the name the help section uses. */
typealias HelpItemAction = OpenLinkRunnable
