/*
 * Asks the server whether a newer app build exists and, if so, shows an update dialog.
 * checkAppVersion posts the app id, a fixed version code and the channel, then hands the response
 * to handleResponse on the main thread. handleResponse always passes resp.code to the caller's
 * callback first and calls promptUpdate only on 200. promptUpdate turns the returned model into an
 * UpdateConfig and starts UpdateAppUtils with the download URL and a text made of the version name
 * and the change notes.
 */
package com.melderen.ieqt.kaoshi.util

import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.entity.AppUpdateModel
import com.melderen.ieqt.kaoshi.entity.AppUpdateResp
import com.melrivel.teacherexam.R
import model.UpdateConfig
import update.UpdateAppUtils

object CheckVersionUtils {

    /**
     * 向服务器发送版本更新检查请求
     * @param event 回调事件，处理服务器响应中的状态码
     */
    fun checkAppVersion(event: (code: Int) -> Unit = {}) {
        // 构建API请求
        rxhttp.wrapper.param.RxHttp.postForm("api/appIsRenew")
            .add("appid", "YOUR_APP_ID") // 应用ID
            .add("versionCode", 317) // 当前应用版本代码
            .add("channel", App.getContext().getString(R.string.channel))
            .asClass(AppUpdateResp::class.java) // 指定响应类型为AppUpdateResp
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { resp ->
                handleResponse(event, resp)
            }
    }

    /**
     * 处理服务器响应，并根据需要进行版本更新提示
     * @param event 回调事件
     * @param resp 服务器响应对象
     */
    private fun handleResponse(event: (code: Int) -> Unit, resp: AppUpdateResp) {
        // 根据服务器响应结果，回调相应的事件
        event(resp.code)

        // 如果响应状态码为200，进行版本更新提示
        if (resp.code == 200) {
            promptUpdate(resp.obj)
        }
    }

    /**
     * 提示用户进行版本更新
     * @param model 版本更新信息对象
     */
    private fun promptUpdate(model: AppUpdateModel) {
        // 创建更新配置
        val updateConfig = UpdateConfig()
        // An isRenew of 1 makes the update forced; any other value leaves it optional.
        updateConfig.setForce(model.isRenew == 1) // 如果是强制更新，设置为true
        updateConfig.setAlwaysShowDownLoadDialog(true)

        // 设置并启动版本更新
        UpdateAppUtils.getInstance()
            .apkUrl(model.apkUrl) // 设置新版本下载地址
            .updateTitle("版本更新") // 设置更新提示标题
            .updateConfig(updateConfig) // 设置更新配置
            .updateContent("更新版本：${model.versionName}\n${model.renewContent}") // 设置更新内容
            .update() // 开始更新
    }
}
