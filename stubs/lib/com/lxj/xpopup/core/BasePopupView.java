// A small stand-in for the unserved XPopup library (com.lxj.xpopup), written from the app's calls.
// The popup is a FrameLayout holding the subclass's impl layout. A plain popup is shown centred in
// a Dialog; BottomPopupView at the bottom of a Dialog; AttachPopupView / PartShadowPopupView in a
// PopupWindow dropped down from the Builder's atView.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import android.content.Context;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private Dialog dialog;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into this view the first time the popup shows; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The largest height in pixels this popup takes; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Runs once, after the impl layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /**
     * The popup appears at once with no show animation, whereas XPopup animates its popups in by
     * default.
     */
    public BasePopupView show() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        // If an attached popup has no atView, it falls back to the centred dialog here, whereas
        // XPopup's attach popups refuse to show without an anchor.
        if (anchored() && popupInfo.atView != null) showAttached(popupInfo.atView);
        else showInDialog();
        return this;
    }

    /**
     * Closes at once with no dismiss animation, whereas XPopup animates its popups out first.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (window != null && window.isShowing()) window.dismiss();
    }

    /** Whether the popup is on screen now. */
    public boolean isShow() {
        return (dialog != null && dialog.isShowing()) || (window != null && window.isShowing());
    }

    /** Attached popups drop down from atView. */
    protected boolean anchored() {
        return false;
    }

    /** Attached popups: whether the popup spans the whole width under the anchor. */
    protected boolean fullWidth() {
        return false;
    }

    protected int dialogGravity() {
        return Gravity.CENTER;
    }

    private void showInDialog() {
        if (dialog == null) {
            boolean bottom = dialogGravity() == Gravity.BOTTOM;
            int width = bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                w.setGravity(dialogGravity());
                if (popupInfo.hasShadowBg) w.setDimAmount(0.5f);
                else w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
    }

    private void showAttached(View anchor) {
        if (window == null) {
            int width = fullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            View content = this;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (popupInfo.hasShadowBg) {
                // The dimmed part below the popup; a tap on it closes the popup.
                FrameLayout shade = new FrameLayout(getContext());
                shade.setBackgroundColor(0x7F000000);
                shade.setOnClickListener(v -> dismiss());
                shade.addView(this, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                setClickable(true);
                content = shade;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window = new PopupWindow(content, width, height, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
        }
        if (!window.isShowing()) window.showAsDropDown(anchor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
