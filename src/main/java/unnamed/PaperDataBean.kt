/*
 * Groups a paper's ids, name and counts with one nested Question in read-only fields.
 */
package unnamed

data class PaperDataBean (
    val num: Int,
    val paperid: Int,
    val papername: String,
    val question: Question,
    val total: Int
)
