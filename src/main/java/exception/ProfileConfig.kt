package exception

/**
 * The signed-in account as the v2 API describes it (`GET mobile/v2/account`): user, subscription,
 * profile, devices and the locations it may connect to.
 */
typealias ProfileConfig = remote.v2.V2AccountResponse
