/*
 * Response wrapper for one message whose object starts as an empty MessageModel.
 */
package com.melderen.ieqt.kaoshi.entity

class MessageDetailResp {

    var code = -1

    var msg = ""

    var `object`: MessageModel = MessageModel()

}
