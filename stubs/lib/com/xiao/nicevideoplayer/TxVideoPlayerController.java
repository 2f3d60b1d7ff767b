// A plain stand-in for the unserved nicevideoplayer library: a controller showing the title and
// the player's state (and its url when it cannot play).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a title and a state line, with no play, seek or full-screen controls such as the
 * library's controller has.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView title;
    private final TextView state;

    public TxVideoPlayerController(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        title = new TextView(context);
        state = new TextView(context);
        title.setTextColor(Color.WHITE);
        state.setTextColor(Color.LTGRAY);
        title.setGravity(Gravity.CENTER);
        state.setGravity(Gravity.CENTER);
        column.addView(title);
        column.addView(state);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        if (playState == NiceVideoPlayer.STATE_ERROR) {
            state.setText("此版本无法播放视频\n" + (player == null ? "" : player.getUrl()));
        } else {
            state.setText("");
        }
    }
}
