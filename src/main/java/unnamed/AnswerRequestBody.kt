/*
 * Groups a paper id with the per-question answers sent for it.
 */
package unnamed

data class AnswerRequestBody(
    val paperid: String,
    val answer: List<AnswerBean>
)
