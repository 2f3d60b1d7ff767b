/*
 * Holds one record per answer. `resultStatus` decides between right and wrong, and `subjectType`
 * is the same sub-subject id that `CollectWrongModel.id` carries.
 */
package com.melderen.ieqt.kaoshi.entity

/**
 * One answered question, kept in prefs (done_question_list) until addTeacherCertificationDone
 * accepts it; Gson writes the fields under these names.
 */
class DoneQuestionModel {
    // 题目 id
    var teacherCertificationId: Long = 0
    var quesType: Int = 0
    var subjectType: Int = 0
    var type: Int = 0
    // 1 答对，0 答错（加入错题本）
    var resultStatus: Int = 0
}
