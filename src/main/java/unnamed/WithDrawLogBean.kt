package unnamed

/**
 * 提现记录实体类
 */
data class WithDrawLogBean(
        val money: String,
        val state: String,
        val time: String,
        val name: String
)
