package unnamed

/**
 * All fields are non-null Strings; price is kept as text, not a number.
 */
data class ShareCourseBean(
        val back: String,
        val simple: String,//课程简介
        val gid: String,//id
        val price: String,//课程单价
        val share: String,
        val title: String,//班级名称
        val img: String,//课程图片
        val url: String//分享链接
)
