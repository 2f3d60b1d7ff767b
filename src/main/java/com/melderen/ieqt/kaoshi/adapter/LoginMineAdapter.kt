/*
 * Draws each Mine-tab row from a single drawable id, which sets both the icon and, through
 * titleOf, the row's title.
 */
package com.melderen.ieqt.kaoshi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.teacherexam.R

/** The Mine tab's rows; each row is its icon, and the title follows from the icon. */
class LoginMineAdapter(data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.login_item_mine, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_icon, item)
        holder.setText(R.id.tv_title, titleOf(item))
    }

    /**
     * An icon not in this list gets an empty title. The recommendation row has two icons, so
     * showing the other state means swapping its id in the data and redrawing the row.
     */
    private fun titleOf(icon: Int): String = when (icon) {
        R.mipmap.icon_set_record_paper -> "试卷记录"
        R.mipmap.login_mine_personal -> "个人中心"
        R.mipmap.icon_set_online_server -> "在线客服"
        R.mipmap.icon_set_about_us -> "关于我们"
        R.mipmap.icon_set_privacy_policy -> "隐私政策"
        R.mipmap.icon_set_user_agreement -> "用户协议"
        R.mipmap.icon_set_policy_user_info -> "个人信息收集清单"
        R.mipmap.icon_set_policy_sdk_list -> "第三方信息共享清单"
        R.mipmap.icon_set_notice_open -> "个性化推荐：已开启"
        R.mipmap.icon_set_notice_close -> "个性化推荐：已关闭"
        else -> ""
    }
}
