/*
 * Holds one WeChat API, registered with the app id in init, and at most one waiting callback.
 * login stores the callback before sending, WXEntryActivity passes WeChat's answer to deliver, and
 * onResp hands it to that callback once.
 */
package com.melderen.ieqt.kaoshi.common

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in through the OpenSDK: [login] sends an auth request to the WeChat app; its answer
 * (the code to exchange for a token) comes back through [onResp]. Without WeChat installed, or
 * when the request cannot be sent, the callback fails at once.
 */
class WechatAuthHelper private constructor(private val api: IWXAPI) {

    interface Callback {
        fun onSuccess(code: String)
        fun onCancel()
        fun onFailure()
    }

    private var pending: Callback? = null

    fun login(callback: Callback) {
        if (!api.isWXAppInstalled) {
            callback.onFailure()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        // Only one login waits at a time: a new call replaces the earlier callback, which then
        // never hears back.
        pending = callback
        if (!api.sendReq(req)) {
            pending = null
            callback.onFailure()
        }
    }

    /** WeChat's answer to the auth request, handed on by the WeChat entry activity. */
    fun onResp(resp: BaseResp) {
        val callback = pending ?: return
        // Cleared before calling back, so a repeated answer is ignored.
        pending = null
        when {
            // Success needs both ERR_OK and an auth reply; any other error, or a reply that is not
            // an auth reply, counts as a failure.
            resp.errCode == BaseResp.ErrCode.ERR_OK && resp is SendAuth.Resp -> callback.onSuccess(resp.code)
            resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onCancel()
            else -> callback.onFailure()
        }
    }

    companion object {
        private var instance: WechatAuthHelper? = null

        @JvmStatic
        fun init(activity: Activity, appId: String) {
            // Built from the application context, so the stored instance keeps no activity alive.
            val api = WXAPIFactory.createWXAPI(activity.applicationContext, appId, true)
            api.registerApp(appId)
            instance = WechatAuthHelper(api)
        }

        /** WeChat's answer, handed on by WXEntryActivity to the login waiting for it, if this process sent one. */
        @JvmStatic
        fun deliver(resp: BaseResp) {
            instance?.onResp(resp)
        }

        @JvmStatic
        fun getInstance(): WechatAuthHelper =
            instance ?: throw IllegalStateException("WechatAuthHelper.init must be called first")
    }
}
