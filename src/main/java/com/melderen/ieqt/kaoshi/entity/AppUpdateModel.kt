/*
 * All fields start as empty text or 0, so a value the server leaves out reads as an update that is
 * not forced.
 */
package com.melderen.ieqt.kaoshi.entity

/** The newest version the server offers. */
class AppUpdateModel {
    /** 1 = the update is forced. */
    var isRenew = 0
    var apkUrl = ""
    var versionName = ""
    var renewContent = ""
}
