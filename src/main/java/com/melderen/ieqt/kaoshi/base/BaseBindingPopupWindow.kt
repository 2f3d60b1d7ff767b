/*
 * Builds a full-screen drop-down. The init block inflates the layout, finds the subclass's binding
 * class by reflection and calls its static bind, then sets size, focus and the tap-to-close dimmed
 * area, and fades that area in. Subclasses reach the bound views through mBinding and can slide
 * their content down with setAnimStyleDown.
 */
package com.melderen.ieqt.kaoshi.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import java.lang.reflect.ParameterizedType

/**
 * A full-width drop-down window whose content comes from the layout [layoutId], bound to the
 * binding class [VB] (a class with a static `bind(View)`). Tapping the dimmed area
 * ([darkViewId]) closes it.
 */
abstract class BaseBindingPopupWindow<VB>(val context: Context) : PopupWindow(context) {

    val mBinding: VB

    abstract val layoutId: Int

    /** Id of the dimmed view outside the content; a tap on it dismisses the window. */
    abstract val darkViewId: Int

    /**
     * This runs in the base constructor, before a subclass's own fields are set, so layoutId,
     * darkViewId and any initView override must not depend on those fields.
     */
    init {
        val root = LayoutInflater.from(context).inflate(layoutId, null)
        mBinding = bind(root)
        contentView = root
        initView()
        initAnimStyle(context)
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(root: View): VB {
        var type: Class<*> = javaClass
        // Walks up to the class that extends this one directly and reads its first type argument.
        // That argument must be a concrete class, such as LayoutListPopupWindowBinding, or the
        // cast fails.
        while (type.superclass != BaseBindingPopupWindow::class.java) type = type.superclass
        val vbClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        return vbClass.getMethod("bind", View::class.java).invoke(null, root) as VB
    }

    open fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A layout without darkViewId simply has no tap-to-close area.
        contentView.findViewById<View>(darkViewId)?.setOnClickListener { dismiss() }
    }

    /** The window itself has no animation; the dimmed area fades in. */
    open fun initAnimStyle(context: Context) {
        animationStyle = 0
        contentView.findViewById<View>(darkViewId)?.startAnimation(
            AlphaAnimation(0f, 1f).apply { duration = ANIM_DURATION }
        )
    }

    /** Lets [view] slide down from above its place. */
    fun setAnimStyleDown(context: Context, view: View) {
        view.startAnimation(
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
            ).apply { duration = ANIM_DURATION }
        )
    }

    companion object {
        private const val ANIM_DURATION = 200L
    }
}
