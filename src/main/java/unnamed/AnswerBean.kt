/*
 * Pairs a question id with a nullable list of integer answers.
 */
package unnamed

data class AnswerBean(
    val qid: Int,
    val answer: List<Int>?
)
