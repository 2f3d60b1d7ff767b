/*
 * Ties binding and event registration to the fragment's view: both start in onViewCreated before
 * initView and end in onDestroyView, so they repeat each time the view is rebuilt. Loading and tip
 * calls are passed on to the host activity.
 */
package com.melderen.ieqt.kaoshi.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's tabs: the layout comes from [getLayoutId]; once the view exists, ButterKnife
 * binds it, EventBus registers a fragment that subscribes, and [initView] runs.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var mActivity: BaseActivity
    private var unbinder: Unbinder? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must be a BaseActivity, or attaching throws.
        mActivity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        // The registered check keeps a second onViewCreated from registering the fragment twice,
        // which EventBus would reject.
        if (BaseActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    override fun onDestroyView() {
        // Unregistering here pairs with onViewCreated, so a fragment without a view gets no
        // events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        unbinder?.unbind()
        super.onDestroyView()
    }

    fun showLoading(msg: String = "") = mActivity.showLoading(msg)

    fun hideLoading() = mActivity.hideLoading()

    fun showErrorTip(view: View, msg: String) = mActivity.showErrorTip(view, msg)

    fun showNormalTip(view: View, msg: String) = mActivity.showNormalTip(view, msg)
}
