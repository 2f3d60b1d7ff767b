/*
 * `data` holds one `CollectWrongModel` per sub-subject; it is nullable.
 */
package com.melderen.ieqt.kaoshi.entity

/** Reply of getWrongCountOnSubjectType / getCollectCountOnSubjectType. */
class CollectWrongListModel {
    var code = 0
    var msg: String? = null
    var data: List<CollectWrongModel>? = null
}
