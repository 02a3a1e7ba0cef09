/*
 * Immutable holder for four Int values, compared by value as a data class.
 */
package unnamed

data class Signin(
        val classsign: Int,
        val myaverage: Int,
        val mysign: Int,
        val totalsign: Int
)
