/*
 * One row of `CollectWrongListModel.data`; `num` starts at 0.
 */
package com.melderen.ieqt.kaoshi.entity

/** A sub-subject with the number of wrong (or favourite) questions in it. */
class CollectWrongModel {
    // 子科目 id（subjectType）
    var id: Int = 0
    var name: String = ""
    var num: Int = 0
}
