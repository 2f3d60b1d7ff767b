// A small stand-in for the unserved XPopup library: a popup dropped down from the Builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean anchored() {
        return true;
    }
}
