/*
 * Implemented by entry types so SingleSelectView can show and mark them without knowing their
 * class.
 */
package com.melderen.ieqt.kaoshi.view.sigle

/** An entry of a [SingleSelectView]: the text it shows and whether it is the chosen one. */
interface SingleText {
    fun getTitleText(): String?

    fun getItemSelect(): Boolean
}
