/*
 * Shared integer codes for class status and question type, plus a SparseArray that maps each
 * question-type code to its Chinese display label.
 */
package com.example.ipad.ui.activity.vm

import android.util.SparseArray

val CLASS_STATUS_IDLE   =  0 //课程未开始

val CLASS_STATUS_ING   =  1 //课程进行中

val CLASS_STATUS_END   = 2 //课程已结束




val QUESTION_DANXUAN  = 1    //单选题
val QUESTION_DOUXUAN  = 2    //多选题
val QUESTION_PANDUAN  = 3    //判断题

val QUESIONTYPE = SparseArray<String>().apply {
   put(QUESTION_DANXUAN,"单选题")
    put(QUESTION_DOUXUAN,"多选题")
    put(QUESTION_PANDUAN,"判断题")
}
