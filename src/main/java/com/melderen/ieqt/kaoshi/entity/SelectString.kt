/*
 * Wraps a nullable name and a selection flag so an item can be shown as SingleText.
 */
package com.melderen.ieqt.kaoshi.entity

import com.melderen.ieqt.kaoshi.view.sigle.SingleText

class SelectString : SingleText {

    var name: String? = null
    var select: Boolean = false

    /**
     * Leaves select false.
     */
    constructor(name: String?) {
        this.name = name
    }

    constructor(name: String?, select: Boolean) {
        this.name = name
        this.select = select
    }


    /**
     * Hands back the stored name unchanged, which may be null.
     */
    override fun getTitleText(): String? = name

    override fun getItemSelect(): Boolean {
        return select
    }
}
