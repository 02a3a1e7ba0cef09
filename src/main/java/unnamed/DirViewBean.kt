package unnamed

import com.example.ipad.bean.ClassTimesDetailsBean

/**
 * 视频详情：一个课次的详情
 */
typealias DirViewBean = ClassTimesDetailsBean
