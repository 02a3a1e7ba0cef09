/*
 * Holds one question; only uans can be reassigned after construction, and it may be null.
 */
package unnamed

data class Question (
    val answer: List<Answer>,
    val qid: Int,
    val stem: String,
    val stemimg: List<String>,
    val type: Int,
    var uans: List<Int>?
)
