package data.remote

/** Another name of [BillingOverviewDto] (SessionResponse's). */
typealias BillingDto = BillingOverviewDto
