/*
 * Immutable holder for four String fields, compared field by field as a data class.
 */
package unnamed

data class UserinfoBean(
        val introduce: String,
        val portrait: String,
        val realname: String,
        val title: String
)
