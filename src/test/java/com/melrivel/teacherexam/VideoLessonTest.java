/*
 * Checks that every video entry on MainActivity's tab 1 starts SimplePlayer with the lesson it
 * shows: a row of the main list, a menu button and a course in VideoMoreActivity. The expected
 * lessons come from VideoLesson's static lists, so the test follows whatever those lists hold.
 * Only the first player is launched; the other entries are checked through the rawId and title
 * extras of their intents.
 */
package com.melrivel.teacherexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melrivel.teacherexam.activty.SimplePlayer;
import com.melrivel.teacherexam.activty.VideoMoreActivity;
import com.melrivel.teacherexam.entity.VideoLesson;
import com.melrivel.teacherexam.fragment.VideoLessonFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;

public class VideoLessonTest extends OldAppTest {

    @Test
    public void lessonsOpenThePlayerWithTheirUrl() throws Exception {
        FragmentActivity main = openMainTab(1);
        View videos = page(main, VideoLessonFragment.class);
        RecyclerView list = videos.findViewById(R.id.list);

        // the first lesson of the main list (position 0 is the header)
        clickItem(list, 1);
        Activity player = AppDriver.launch(startedFrom(main, SimplePlayer.class));
        VideoLesson lesson = VideoLesson.getListLessons().get(0);
        assertEquals(lesson.getLessonName(), title(player));
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        // The lesson's tag is what the player receives as its URL.
        assertEquals(lesson.getTag(), video.getUrl());
        // The test expects the player to end in STATE_ERROR when started here.
        assertEquals(NiceVideoPlayer.STATE_ERROR, video.getCurrentState());

        videos.findViewById(R.id.menu1).performClick();
        // The menu button's intent carries the lesson's tag as rawId, the value the player used as
        // its URL above.
        assertEquals(VideoLesson.getMenuLessons().get(0).getTag(), startedFrom(main, SimplePlayer.class).getStringExtra("rawId"));

        // "more" lists every course; a course opens the player too
        videos.findViewById(R.id.more).performClick();
        Activity more = AppDriver.launch(startedFrom(main, VideoMoreActivity.class));
        // Position 3 in the more list matches getCourses().get(3), so that list, unlike the main
        // one, has no header row.
        clickItem(more.findViewById(R.id.list), 3);
        Intent play = startedFrom(more, SimplePlayer.class);
        assertEquals(VideoLesson.getCourses().get(3).getTag(), play.getStringExtra("rawId"));
        assertTrue(play.getStringExtra("title").length() > 0);
    }
}
