/*
 * Paper details; only isDownLoad, normalPrice, serverName and orderNo can be reassigned after
 * creation.
 */
package com.melderen.ieqt.kaoshi.entity

/**
 * As a data class, equals and copy also cover the mutable fields.
 */
data class WritingDetail(
        val downloadCount: Int,
        val fileSize: String,
        val id: Int,
        var isDownLoad: Int,
        val paperFileName: String,
        val paperFileUrl: String,
        val provinceName: String,
        val status: Int,
        val time: String,
        val type: Int,
        var normalPrice: String, // 按次    超值   按年
        var serverName: String,//按次   超值   按年
        var orderNo: String// 订单号

)
