/*
 * Mutable state of one answer option, recording its index and text along with the correct indices.
 * It also records whether the option is selected, whether multiple answers are allowed, whether
 * practice is finished and whether this is a choice question.
 */
package com.melderen.ieqt.kaoshi.entity

//选项实体类
class OptionModel(
    index: String,
    option: String,
    isSelect: Boolean,
    isMultiple: Boolean,
    isFinished: Boolean,
    correctIndies: String,
    isChoiceQuestion: Boolean
) {
    var index: String = index
    var option: String = option
    /**
     * Holds all correct indices in a single string, not a list.
     */
    var correctIndies: String = correctIndies
    var isSelect: Boolean = isSelect//是否被选中
    var isMultiple: Boolean = isMultiple//是否为多选
    var isFinished: Boolean = isFinished//是否完成练习
    var isChoiceQuestion: Boolean = isChoiceQuestion//是否为选择题
}
