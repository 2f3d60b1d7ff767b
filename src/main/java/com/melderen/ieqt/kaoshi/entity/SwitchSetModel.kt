/*
 * Pairs code and msg with data, which defaults to an empty SwitchSetData.
 */
package com.melderen.ieqt.kaoshi.entity

class SwitchSetModel {

    var code = 0
    var msg: String = ""
    var data: SwitchSetData = SwitchSetData()
}
