/*
 * The server's list of certificate stages, each with its subjects in `childData`.
 */
package com.melderen.ieqt.kaoshi.entity

class CertTypeResp {
    var code = 0
    var msg: String? = null
    var data: MutableList<CertTypeModel>? = null
}
