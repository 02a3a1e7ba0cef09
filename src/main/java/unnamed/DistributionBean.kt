/*
 * Carries three money amounts as strings, so callers must parse them before doing arithmetic.
 */
package unnamed

data class DistributionBean (
    val out_money: String,
    val sum_money: String,
    val wait_money: String
)
