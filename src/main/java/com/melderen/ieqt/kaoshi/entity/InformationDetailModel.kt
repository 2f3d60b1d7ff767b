/*
 * Mutable holder for one information entry's full detail, including child title, text and file
 * links, with every field defaulting to an empty string. It is Serializable, so a whole instance
 * can go through Java serialization.
 */
package com.melderen.ieqt.kaoshi.entity

import java.io.Serializable

class InformationDetailModel : Serializable {

    var id = ""
    var provinceId = ""
    var title = ""
    var time = ""
    var href = ""
    var provinceName = ""
    var childTitle = ""
    var childTime = ""
    var childTextFileName = ""
    var childTextFileUrl = ""
    var childText = ""
    var ossFilePath = ""
}
