/*
 * Holds a tree one level deep: a stage, with its subjects in `childData`, each subject using the
 * same class. `totalCountValue` and `doneCountValue` return `count` and `doneCount` unchanged.
 */
package com.melderen.ieqt.kaoshi.entity

/**
 * A certificate stage (高中, 初中, ...) or, inside [childData], one of its subjects, with the
 * number of questions and how many of them the user has done.
 */
class CertTypeModel {
    var id = 0
    var name = ""
    var count = 0
    var doneCount = 0
    /** Every question the user has ever done, across all stages; sent on the stage entries. */
    var allDoneCount = 0
    var childData: MutableList<CertTypeModel>? = null

    val totalCountValue: Int
        get() = count

    val doneCountValue: Int
        get() = doneCount
}
