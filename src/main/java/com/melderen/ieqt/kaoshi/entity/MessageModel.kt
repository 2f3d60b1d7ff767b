/*
 * Mutable holder for a single message with its type, title, content, time, file link and download
 * count.
 */
package com.melderen.ieqt.kaoshi.entity

class MessageModel {


    var id: Long = 0
    var type: Int = 1
    var typeName: String = ""
    var title: String = ""
    var content: String = ""
    var time: String = ""
    var fileUrl: String = ""
    var downloadCount: Int = 0
}
