/*
 * Holds an Int average and QuestionBean list, while rightnum and total stay Strings.
 */
package unnamed

data class TaskResultBean(
        val average: Int,
        val question: List<QuestionBean>,
        val rightnum: String,
        val total: String
)
