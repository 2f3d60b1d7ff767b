/*
 * Response wrapping a single nullable InformationBean with code and message.
 */
package com.melderen.ieqt.kaoshi.entity

class InformationResult {

    var code = 0
    var data: InformationBean? = null
    var msg = ""
}
