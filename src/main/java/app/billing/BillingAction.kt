package app.billing

/** A one-time event the subscription screen's view model sends to the screen, such as opening the login. */
interface BillingAction
