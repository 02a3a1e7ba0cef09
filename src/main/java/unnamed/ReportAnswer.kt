/*
 * Holds five integer answer statistics, including class and personal averages, in read-only
 * fields.
 */
package unnamed

data class ReportAnswer (
    val classaverage: Int,
    val myaverage: Int,
    val noanswer: Int,
    val rightanswer: Int,
    val wronganswer: Int
)
