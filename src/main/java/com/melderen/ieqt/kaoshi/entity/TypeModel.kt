/*
 * Category item shown through SingleText by its name and select flag; id, counts and childData
 * stay null until assigned.
 */
package com.melderen.ieqt.kaoshi.entity

import com.melderen.ieqt.kaoshi.view.sigle.SingleText

class TypeModel(var name: String?,var select: Boolean) : SingleText {

    var id: Int? = null
    var count: Int? = null
    var doneCount: Int? = null
    var childData: List<ChildData>? = null

    override fun getTitleText(): String? = name

    override fun getItemSelect(): Boolean {
        return select
    }
}
