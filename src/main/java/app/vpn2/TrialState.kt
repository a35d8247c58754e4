/*
 * TrialState is another name for BillingTrialState; both denote one type.
 */
package app.vpn2

typealias TrialState = BillingTrialState
