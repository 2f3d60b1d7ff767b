/*
 * Plain mutable holder for one information list entry, with every field defaulting to an empty
 * string.
 */
package com.melderen.ieqt.kaoshi.entity

class InformationDataModel {

    var id = ""
    var provinceId = ""
    var title = ""
    var time = ""
    var provinceName = ""
}
