/*
 * Carries one brokerage record, with every field, amounts and ratio included, held as a String.
 */
package unnamed

data class BrokerageItemBean(
  val amount: String,
  val backmoney: String,
  val name: String,
  val ratio: String,
  val time: String,
  val title: String
)
