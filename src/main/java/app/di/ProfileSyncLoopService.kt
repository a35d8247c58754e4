package app.di

/**
 * The background loop the supervisor may be given (the routing-bundle refresh of profileSyncLoop,
 * out of the build); the supervisor only holds it. AppContainer gives none.
 */
interface ProfileSyncLoop
