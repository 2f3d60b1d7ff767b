/*
 * Passes the intent WeChat started the screen with to the SDK, which calls onResp with the sign-in
 * answer. That answer goes on to WechatAuthHelper, and the screen finishes within the same
 * onCreate.
 */
package com.melrivel.teacherexam.wxapi

import android.app.Activity
import android.os.Bundle
import com.melderen.ieqt.kaoshi.common.AppConstants
import com.melderen.ieqt.kaoshi.common.WechatAuthHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The screen WeChat starts (`<package>.wxapi.WXEntryActivity`) with its answer to the sign-in
 * request: the answer goes to [WechatAuthHelper], and the screen closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, AppConstants.WeChatAppId, true).handleIntent(intent, this)
        finish()
    }

    /**
     * Requests that WeChat starts are ignored; only responses are handled here.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        WechatAuthHelper.deliver(resp)
    }
}
