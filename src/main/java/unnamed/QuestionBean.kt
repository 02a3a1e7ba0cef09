/*
 * Records one numbered question's integer result alongside its right and user answers, both stored
 * as strings.
 */
package unnamed

data class QuestionBean (
    val num: Int,
    val qid: Int,
    val result: Int,
    val rightans: String,
    val userans: String
)
