// A plain stand-in for the unserved nicevideoplayer library: the view laid over the player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer player;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /**
     * Only this hook is abstract here; the library's controller also makes subclasses supply
     * reset, play-mode and image hooks.
     */
    protected abstract void onPlayStateChanged(int playState);
}
