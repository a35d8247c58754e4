/*
 * PlanInfo is another name for BillingPlan, not a separate type.
 */
package app.vpn2

typealias PlanInfo = BillingPlan
