/*
 * Serializable paper entry whose fields are all primitives or String; only downloadCount and
 * isSelect can change, isSelect starting false.
 */
package com.melderen.ieqt.kaoshi.entity

import java.io.Serializable

data class WritingModel(
        var downloadCount: Int,
        val fileSize: String,
        val id: Int,
        val isDownLoad: Int,
        val paperFileName: String,
        val paperFileUrl: String,
        val provinceName: String,
        val status: Int,
        val time: String,
        val type: Int,
        var isSelect: Boolean = false
) : Serializable
