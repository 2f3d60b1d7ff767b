/*
 * `obj` starts as an empty `Obj` whose `pageUrl` is empty text, until the answer fills it.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.model

/** The answer of api/getPolicyInfo and api/getPrivateSdkInfo: obj.pageUrl is relative to the server. */
class PolicyInfoModel {
    var code: Int = 0
    var msg: String? = null
    var obj: Obj = Obj()

    class Obj {
        var pageUrl: String = ""
    }
}
