/*
 * Response holding a list of InformationBean entries with code, message, count and page count.
 */
package com.melderen.ieqt.kaoshi.entity

class InformationList {
    var code = 0
    var msg = ""
    var data: MutableList<InformationBean> = mutableListOf()
    var count = 0
    var pageCount = 0
}
