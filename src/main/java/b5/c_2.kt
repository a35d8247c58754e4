package b5

/** Kotlin's NoWhenBranchMatchedException (thrown by an exhaustive `when` that matched nothing). */
typealias c_2 = kotlin.NoWhenBranchMatchedException
