/*
 * Pairs an account identifier with its holder's name, as the withdrawal view model builds it.
 */
package unnamed

data class AliAccount(
    val account: String,
    val name: String
)
