package com.melderen.ieqt.kaoshi.entity

/** One entry of a plain pick list. */
class CommonModel(var id: Int = 0, var title: String = "", var isSelect: Boolean = false)
