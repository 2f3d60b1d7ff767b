/*
 * Response with an optional list of information entries, code, message and page count.
 */
package com.melderen.ieqt.kaoshi.entity

class InformationModel {
    var data: MutableList<InformationDataModel>? = null
    var msg: String = ""
    var code = -1
    var pageCount = 0
}
