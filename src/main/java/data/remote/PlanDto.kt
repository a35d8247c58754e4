package data.remote

/** Another name of [BillingPlanDto] (the billing overview serializer's). */
typealias PlanDto = BillingPlanDto
