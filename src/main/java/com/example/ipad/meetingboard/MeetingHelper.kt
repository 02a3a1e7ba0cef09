package com.example.ipad.meetingboard

/**
 * 课堂互动类
 */
object MeetingHelper {

    var teacherId = -1L

    // 根据userList和uid获取当前对话人的名字
    fun getChartUserName(meetinguserList: Map<Int, MeetingMember>, uId: Long): String {
        val mutableList = meetinguserList.entries.map { entry -> entry.value }.toMutableList()
        mutableList.filter {
            it.ExternID == uId
        }.let {
            if (it.isEmpty()) {
                // Falls back to the literal "Nick" when no member has this ExternID; otherwise the
                // first match's Nick is used.
                return "Nick"
            } else {
                return it[0].Nick
            }
        }
    }

    // 判断是否是老师
    fun isTeacher(
        meetinguserList: Map<Int, MeetingMember>,
        mtOption: MeetingOption,
        userId: Long
    ): Boolean {
        // teacherId is cached once found in a class (MeetingBoardActivity resets it for each
        // class); until then every call checks the member keyed by mtOption.Manager.
        if (teacherId == -1L){
            meetinguserList[mtOption.Manager.toInt()]?.let {
                if (it.ExternID == userId){
                    teacherId=userId
                }
            }
        }
        // While teacherId is still -1, this is true only if userId is -1 too.
        return userId == teacherId
    }
}
