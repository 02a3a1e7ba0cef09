package unnamed

import com.example.ipad.bean.ClassTimesDetailsBean

/**
 * 课程详情：提醒的课次与默认课次
 */
data class CourseDetailBean(
    val amount: Any?,
    val buynum: Any?,
    val channelid: Int,
    val contenturl: String,
    val defaultdir: ClassTimesDetailsBean,
    val groupname: String,
    val longtime: Any?,
    val progress: String,
    val remindclass: Remindclass,
    val shareurl: String,
    val simple: String,
    val teachers: String
)
