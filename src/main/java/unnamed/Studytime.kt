/*
 * Immutable holder for three Int values; equals, hashCode and copy are generated.
 */
package unnamed

data class Studytime(
        val longtime: Int,
        val myaverage: Int,
        val studytime: Int
)
