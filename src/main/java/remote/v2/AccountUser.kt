package remote.v2

/** Another name of [V2AccountUser] (its serializer's and the account response's). */
typealias AccountUser = V2AccountUser
