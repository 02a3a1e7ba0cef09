/*
 * Drives a paged quiz: questions are fetched one at a time by paper id and number, cached by
 * number and exposed to the screen through LiveData. getPaperData loads the question at
 * currentNumber, then sets the total, the first/last flags and the title from the response.
 * nextQuestion, upQuestion and switchQuestion move currentNumber, set the flags, and show a cached
 * question or fall back to getPaperData. showAnswerCard turns each cached question's selected
 * options into an answer list in showAnswerDialog, and submitAnswer sends exactly that list, so
 * the card must have been shown before submitting.
 */
package com.lorsavex.xdd.ui.activity.course.vm

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData

import com.example.ipad.base.BaseViewModel
import com.lorsavex.xdd.pository.OnlineTaskRository

import unnamed.AnswerBean
import unnamed.AnswerRequestBody
import unnamed.Question

class OnlineTaskViewModel(application: Application) : BaseViewModel(application) {

    private val dataStore = OnlineTaskRository(this)

    /**
     * Fetched questions keyed by their 1-based number; a missing key means that number has not
     * been loaded, which is what sends navigation to getPaperData.
     */
    private val qList = SparseArray<Question>()

    var paperid = ""

    /**
     * 用户选择好了的答案
     */
    var answerData: ArrayList<AnswerBean>? = null

    /**
     * 1-based number of the question on screen, and also the number getPaperData requests.
     */
    var currentNumber = 1

    /**
     * Stays 0 until the first response, so calling nextQuestion before then goes straight to
     * showAnswerCard (1 >= 0) and produces an empty list.
     */
    private var totalNum = 0


    // 是否到达最后一题
    val isLastQuestion = MutableLiveData<Boolean>()

    //是否是第一题
    val isFirstQuestion = MutableLiveData<Boolean>()

    //当前的question
    val currentQuesiton = MutableLiveData<Question>()

    // 是否有数据
    val hasData = MutableLiveData<Boolean>()

    val submitStatus = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()

    /**
     * Holds one entry per question from 1 to totalNum; submitAnswer sends whatever list is held
     * here.
     */
    val showAnswerDialog = MutableLiveData<ArrayList<AnswerBean>>()


    /**
     * Both flags start true until a response or a navigation call sets them.
     */
    init {
        isLastQuestion.value = true
        isFirstQuestion.value = true
    }

    fun getPaperData() {

        // The loading flag goes false here and back to true only when a non-null result arrives.
        getHideLoadingViewLiveData().value = false

        dataStore.getPagerData(paperid, currentNumber) {
            if (it != null) {
                if (null == answerData) {
                    answerData = ArrayList(it.total)
                }
                when {
                    it.total == 1 -> {
                        isFirstQuestion.value = true
                        isLastQuestion.value = true
                    }
                    it.num == 1 -> {
                        isFirstQuestion.value = true
                        isLastQuestion.value = false
                    }
                    it.num == it.total -> {
                        isFirstQuestion.value = false
                        isLastQuestion.value = true
                    }
                }
                totalNum = it.total
                currentNumber = it.num
                currentQuesiton.value = it.question
                // Caching under num lets a later move back to this number skip the network.
                qList.append(it.num, it.question)
                getHideLoadingViewLiveData().value = true
                titleLiveData.value = "${it.num}/${it.total}"
                hasData.value = true
            }
        }

    }

    fun nextQuestion() {
        // At the last question, "next" opens the answer card instead of advancing.
        if (currentNumber >= totalNum) {
            showAnswerCard()
        } else {
            currentNumber++
            isFirstQuestion.value = false
            // Clamp guard; for example total 5, current 4 becomes 5 and the last flag turns true.
            if (currentNumber >= totalNum) {
                currentNumber = totalNum
                isLastQuestion.value = true
            }
            val question = qList.get(currentNumber)
            if (null == question) {
                // When fetched, the response sets the title again from its own num and total.
                getPaperData()
            } else {
                currentQuesiton.value = question
            }
            titleLiveData.value = "$currentNumber/$totalNum"
        }
    }

    /**
     * 上一题
     */
    fun upQuestion() {
        // From question 1 this gives 0, which the check below clamps back to 1.
        currentNumber--
        if (currentNumber <= 1) {
            currentNumber = 1
            isFirstQuestion.value = true
        }

        // Going back always leaves the last question, whether the new one is cached or fetched.
        isLastQuestion.value = false
        val question = qList.get(currentNumber)
        if (null == question) {
            getPaperData()
        } else {
            // On the fetch path the title is set by getPaperData from the response instead.
            titleLiveData.value = "$currentNumber/$totalNum"
            currentQuesiton.value = question
        }
    }


    /**
     * 弹出答案卡
     */
    fun showAnswerCard() {
        val answerList = ArrayList<AnswerBean>()
        // Questions never loaded are not in the cache, so they count as unanswered.
        for (index in 1..totalNum) {
            val questionBean = qList[index]
            var selectableAnswer = false
            questionBean?.run {
                val filter = answer.filter {
                    it.selected
                }
                // Only questions with at least one selected option get a real entry.
                if (!filter.isNullOrEmpty()) {
                    selectableAnswer = true
                    val ansList = ArrayList<Int>()
                    // Option positions are stored 1-based: with options a, b, c and b, c selected
                    // the list is [2, 3].
                    answer.forEachIndexed { index, answer ->
                        if (answer.selected) {
                            ansList.add(index + 1)
                        }
                    }
                    answerList.add(AnswerBean(qid, ansList))
                }
            }
            if (!selectableAnswer) {
                // Placeholder entry with qid -1 keeps the list length equal to totalNum.
                answerList.add(AnswerBean(-1, null))
            }
        }

        showAnswerDialog.value = answerList
    }


    fun submitAnswer() {
        // Does nothing until showAnswerCard has filled showAnswerDialog.
        showAnswerDialog.value?.let {
            dataStore.submitAnswer(AnswerRequestBody(paperid, it)) {
                submitStatus.value = true
                showMsg("提交成功")
            }
        }
    }

    /**
     * 切换题目
     */
    fun switchQuestion(position: Int) {
        // The position is used as the question number without a range check; the flags below are
        // derived from it and totalNum.
        currentNumber = position

        if (totalNum == 1) {
            isLastQuestion.value = true
            isFirstQuestion.value = true
        } else {
            when (position) {
                1 -> {
                    isLastQuestion.value = false
                    isFirstQuestion.value = true
                }
                totalNum -> {
                    isLastQuestion.value = true
                    isFirstQuestion.value = false
                }
                else -> {
                    isLastQuestion.value = false
                    isFirstQuestion.value = false
                }
            }
        }

        val question = qList[currentNumber]
        if (null == question) {
            getPaperData()
        } else {
            currentQuesiton.value = question
        }

        titleLiveData.value = "$currentNumber/$totalNum"
    }


}
