/*
 * Response listing questions with total and done counts, code and message.
 */
package com.melderen.ieqt.kaoshi.entity

class QuestionListModel {
    var msg = ""

    var code = 0

    var total = 0

    var doneSize = 0

    var data: List<QuestionModel> = mutableListOf()
}
