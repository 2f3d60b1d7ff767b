package com.melderen.ieqt.kaoshi.entity

/**
 * Every field has a non-null default, so a new instance is an unanswered, unfinished question with
 * empty text.
 */
class QuestionModel {
    // question_id
    var id: Long = 0
    // 题目类别
    var type: Int = 0
    // 题目内容
    var question: String = ""
    /**
     * Options unused by a question keep the empty-string default rather than null.
     */
    var optionA: String = ""
    var optionB: String = ""
    var optionC: String = ""
    var optionD: String = ""
    var optionE: String = ""
    // answer
    var answer: String = ""
    // analysis
    var analysis: String = ""
    // 是否答对
    var isCorrect: Boolean = false
    // 是否完成
    var isFinished: Boolean = false
    // 收藏状态
    var collectStatus: Int = 0
    // 选中的选项
    var selectOptions: String = ""
    // 是否需要添加到错题
    var isNeedAddWrong: Boolean = false
    // 添加的待编辑内容
    var editContent: String = ""
    // 0 历年试题 1授权码 2题库
    var quesType: Int = 0
    // 1 历年试题 2历年模拟
    var subjectType: Int = 0
    var status: Int = 0

}
