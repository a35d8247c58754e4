package app.billing

import app.vpn2.PaymentOrder

/** The purchase screen and view model ask the order as a call: paid, confirmed, completed or activated. */
internal fun PaymentOrder.isSuccessful(): Boolean = isSuccessful
