/*
 * Carries directory, paper, resource and video path fields together with integer state and timing
 * values.
 */
package unnamed

data class Remindclass (
    val dirid: Int,
    val dirname: String,
    val nexttime: Int,
    val paperid: Int,
    val resources: String,
    val state: Int,
    val vodline: Int,
    val vodpath: String
)
