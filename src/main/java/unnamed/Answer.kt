/*
 * One answer option for a multi-type list adapter, with selected defaulting to false.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

// 答案选项
data class Answer(
    val name: String,
    val opt: String,
    var selected: Boolean = false
): MultiItemEntity {
    /**
     * A name starting with http gives type 1, and any other name gives 0.
     */
    override val itemType: Int
        get() = if (name.startsWith("http")) 1 else 0
}
