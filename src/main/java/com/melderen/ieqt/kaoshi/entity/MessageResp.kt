/*
 * Paged response listing messages, whose data stays null until assigned.
 */
package com.melderen.ieqt.kaoshi.entity

class MessageResp {

    var code = -1

    var msg = ""

    var pageCount = 0


    var data: ArrayList<MessageModel>? = null

}
