package unnamed

/**
 * 评论列表：平均分与一页评论
 */
data class CommonListBean(
    val average: Double,
    val list: List<CommonBean>,
    val page: Int,
    val pagesize: Int
)
