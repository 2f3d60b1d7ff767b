/*
 * Keeps non-VIP users from reusing features by counting each feature's uses in a local store and
 * checking a switch config and the VIP status from the server. fetchSwitchConfig caches the switch
 * data in vipConfig once the server answers 200, and until then needVip reads false. recordFuncUse
 * bumps a per-feature counter only for non-VIP users while no VIP is required. isFuncAllowed lets
 * a non-VIP user through only while no VIP is required and that counter is still 0. checkUserVip
 * compares the server's VIP flag with UserManager's and asks for a refresh when they differ.
 */
package com.melderen.ieqt.kaoshi.util

import com.melderen.ieqt.kaoshi.App
import com.melderen.ieqt.kaoshi.manager.UserManager
import com.melderen.ieqt.kaoshi.entity.SwitchSetData
import com.melderen.ieqt.kaoshi.entity.SwitchSetModel
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel
import com.melrivel.teacherexam.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * 用于处理与用户功能使用、VIP权限检查和应用配置相关的操作。
 */
object AppInitializer {

    // 开关配置数据的缓存
    private var vipConfig: SwitchSetData? = null

    /**
     * 记录用户使用特定功能的次数，使用本地存储保存对应次数。
     * @param funName 功能的名称，用于存储使用次数的键值。
     */
    @JvmStatic
    fun recordFuncUse(funName: String) {
        // 如果用户已经是 VIP，则不需要记录次数
        if (UserManager.getInstance().isVip()) return

        // 创建本地存储
        val sp = createConfigStore()

        // 如果当前不需要 VIP，则增加使用次数
        if (!needVip()) {
            // Counters are keyed by feature name, so "FuncUseCount" plus "exam" counts the "exam"
            // feature; a missing key reads as 0, so the first recorded use stores 1.
            val key = "FuncUseCount$funName"
            val newCount = sp.getInt(key, 0) + 1
            sp.putInt(key, newCount)
        }
    }

    /**
     * 检查用户是否可以使用某个功能。
     *
     * @param funName 功能的名称。
     * @return Boolean 用户是否可以使用此功能。
     */
    @JvmStatic
    fun isFuncAllowed(funName: String): Boolean {
        // 向服务器检查用户是否为 VIP
        checkUserVip()

        // 如果用户是 VIP，允许访问
        if (UserManager.getInstance().isVip()) return true

        // 从本地存储获取功能的使用次数
        val sp = createConfigStore()
        // Reads the same key that recordFuncUse writes; once it holds 1 or more, the result below
        // is false.
        val key = "FuncUseCount$funName"
        val count = sp.getInt(key, 0)

        // 如果不需要 VIP 且功能使用次数小于 1，则允许访问
        return !(needVip() || count >= 1)
    }

    /**
     * 获取开关配置信息并缓存。
     */
    @JvmStatic
    fun fetchSwitchConfig() {
        // 请求开关配置接口
        rxhttp.wrapper.param.RxHttp.postForm("api/switch/getSwitchValueByParam")
            .add("appid", "YOUR_APP_ID") // 应用 ID
            .add("channel", App.getContext().getString(R.string.channel)) // 渠道信息
            .asClass(SwitchSetModel::class.java) // 获取响应数据
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSwitchConfig(it)
            }
    }

    // 处理获取到的开关配置数据
    private fun onSwitchConfig(model: SwitchSetModel) {
        // Any other code keeps the previous cache, which stays null if no fetch has yet succeeded.
        if (model.code == 200) {
            vipConfig = model.data // 缓存开关配置数据
        }
    }

    /**
     * 创建本地存储实例用于保存使用次数等信息。
     */
    private fun createConfigStore(): SpHelper {
        // Counts are written and read through this one store name, so recordFuncUse and
        // isFuncAllowed see the same values.
        return SpHelper(App.getContext(), "FuncSwitchConfig")
    }

    /**
     * 判断当前是否需要 VIP 才能访问功能。
     */
    private fun needVip(): Boolean {
        // A null cache and a null flag both give false, so no feature is held back for VIP before
        // a fetch succeeds.
        return vipConfig?.if_need_vip == true
    }

    /**
     * 检查当前用户是否为 VIP。
     */
    @JvmStatic
    fun checkUserVip() {
        // 请求 VIP 状态 API
        rxhttp.wrapper.param.RxHttp.postForm("api/userIsVip")
            .add("appid", "YOUR_APP_ID") // 应用 ID
            .add("userId", UserManager.getInstance().getUserId()) // 当前用户 ID
            .asClass(ApiModel::class.java) // 获取响应数据
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onVipStatus(it)
            }
    }

    // 处理获取到的用户 VIP 状态
    private fun onVipStatus(model: ApiModel) {
        if (model.code == 200) {
            val obj = model.obj
            // 本地 VIP 状态与服务器返回的不一致时，刷新用户信息
            if ((UserManager.getInstance().isVip() && obj.isVip == 0) || (!UserManager.getInstance().isVip() && obj.isVip == 1)) {
                UserManager.getInstance().refreshUser() // 刷新用户信息
            }
        } else if (model.code == -1) {
            // A code of -1 refreshes without comparing flags; other codes are ignored.
            UserManager.getInstance().refreshUser() // 刷新用户信息
        }
    }

    // 获取支付的来源，若不存在则返回空字符串
    fun getPayReferer(): String {
        return vipConfig?.payReferer ?: ""
    }
}
