package unnamed

/**
 * One page of a list: page number, page size, total (the number of items in the whole list, not of
 * pages) and the items of this page.
 */
data class CommonPagination<T>(
    val list: List<T>,
    val page: Int,
    val pagesize: Int,
    val total: Int
)
