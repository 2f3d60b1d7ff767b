// A small stand-in for the unserved XPopup library: a full-width popup under the Builder's atView,
// with the rest of the screen below it dimmed when hasShadowBg is on.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean fullWidth() {
        return true;
    }
}
