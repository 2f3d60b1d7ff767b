// A plain stand-in for the unserved nicevideoplayer library (com.xiao.nicevideoplayer), written
// from the app's calls. It is not a video player: it keeps the url it is set up with, and start()
// reports through its controller that this build cannot play the video.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * start() never plays anything, so the player only moves between idle and error here, while the
 * library plays the url it is set up with.
 */
public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;

    private int playerType = TYPE_IJK;
    private String url;
    private Map<String, String> headers;
    private NiceVideoPlayerController controller;
    private int currentState = STATE_IDLE;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The type is only stored and nothing reads it, so TYPE_IJK and TYPE_NATIVE act alike here,
     * while the library picks its media player from it.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(currentState);
    }

    /** Registers this player as the current one and reports the error state: nothing plays here. */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        setState(STATE_ERROR);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen; returns whether the player was in it (it never is here). */
    public boolean exitFullScreen() {
        boolean was = fullScreen;
        fullScreen = false;
        return was;
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Only resets the state and tells the controller; the library's release also frees its media
     * player.
     */
    void release() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        currentState = state;
        if (controller != null) controller.onPlayStateChanged(state);
    }
}
