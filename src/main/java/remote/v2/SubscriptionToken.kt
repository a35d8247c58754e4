package remote.v2

/** Another name of [V2SubscriptionToken] (the account response's). */
typealias SubscriptionToken = V2SubscriptionToken
