/*
 * Holds one entry's content, time, praise and star counts. isZan defaults to false and is its only
 * mutable field, and userinfo may be null.
 */
package unnamed

data class CommonBean(
  val cid: Int,
  val content: String,
  val intime: String,
  val praise: Int,
  var isZan: Boolean = false,
  val star: Int,
  val userinfo: Userinfo?
)
