/*
 * `obj` starts as an empty `AppUpdateModel` rather than null.
 */
package com.melderen.ieqt.kaoshi.entity

/** Answer of api/appIsRenew: code 200 with [obj] when a newer version exists. */
class AppUpdateResp {
    var code = 0
    var msg: String? = null
    var obj: AppUpdateModel = AppUpdateModel()
}
