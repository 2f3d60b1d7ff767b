/*
 * `data` starts as an empty `Data` whose phone is empty text, until the answer fills it.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The answer of the one-tap check (v1/oneclick/check): data.phone is the number on code 200. */
class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String? = null
    var data: Data = Data()

    class Data {
        var phone: String = ""
    }
}
