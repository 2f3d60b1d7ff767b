// A small stand-in for the unserved XPopup library: the options a Builder passes to its popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean enableDrag = true;
}
