/*
 * Immutable holder pairing String nickname and portrait with an Int uid.
 */
package unnamed

data class Userinfo(
        val nickname: String,
        val portrait: String,
        val uid: Int
)
