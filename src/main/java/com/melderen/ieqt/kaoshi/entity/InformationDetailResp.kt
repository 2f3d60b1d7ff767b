/*
 * Response wrapper with message, code, page count and one detail object.
 */
package com.melderen.ieqt.kaoshi.entity

class InformationDetailResp {

    var msg = ""
    var code = -1
    /**
     * Starts as an empty detail rather than null, though null may still be assigned.
     */
    var `object`: InformationDetailModel? = InformationDetailModel()
    var pageCount = 0
}
