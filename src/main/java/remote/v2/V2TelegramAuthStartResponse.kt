package remote.v2

/** The answer to a started Telegram sign-in: its login token and expiry ([V2TelegramAuthChallenge]). */
typealias V2TelegramAuthStartResponse = V2TelegramAuthChallenge
