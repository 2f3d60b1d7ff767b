package com.melderen.ieqt.kaoshi.question;

import static com.melderen.ieqt.kaoshi.question.Screen.row;
import static com.melderen.ieqt.kaoshi.question.Screen.tap;
import static com.melderen.ieqt.kaoshi.question.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PracticeActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionActivity;
import com.melderen.ieqt.kaoshi.activity.QuestionFolderActivity;
import com.melderen.ieqt.kaoshi.entity.HttpResult;
import com.melderen.ieqt.kaoshi.entity.event.EventBusBean;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.VipCenterActivity;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rxhttp.wrapper.param.RxHttp;

public class PracticeActivityTest extends AppTest {

    /** The hub as the home tab opens it: stage 幼儿 is position 3. */
    static ActivityController<PracticeActivity> hub(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("position", position);
        ActivityController<PracticeActivity> c = Robolectric.buildActivity(PracticeActivity.class, intent).setup();
        Screen.settle(c.get(), R.id.rvSubjectChild);
        return c;
    }

    /** Records answers on the server the way the app uploads them. */
    static void uploadDone(String userId, int... questionIds) {
        StringBuilder json = new StringBuilder("[");
        for (int id : questionIds) {
            if (json.length() > 1) json.append(',');
            json.append("{\"teacherCertificationId\":").append(id).append(",\"resultStatus\":1}");
        }
        RxHttp.postForm("api/teacherCertification/addTeacherCertificationDone").add("userId", userId)
                .add("doneQuestionsGraduateList", json.append(']').toString()).asClass(HttpResult.class).blockingFirst();
    }

    private static Intent started(Activity a, Class<?> cls) {
        Intent i = AppDriver.nextStarted(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void hubShowsProgressPerSubjectAndOpensEveryMode() {
        loginAs("hub_user", "secret1");
        server.setVip("hub_user", true);
        UserManager.getInstance().refreshUser();
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        PracticeActivity hub = hub(3).get();

        assertEquals("幼儿", text(hub, R.id.tvTitle));
        assertEquals("0/34", text(hub, R.id.tvOrderPracticeProgress));
        assertEquals("综合素质（幼儿园）", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvSubject));
        assertEquals("0/32", text(row(hub, R.id.rvSubjectChild, 0), R.id.tvTotalTopic));

        tap(row(hub, R.id.rvSubjectChild, 1));
        Intent subject = started(hub, QuestionActivity.class);
        assertEquals(3, subject.getIntExtra("mode", -1));
        assertEquals(42, subject.getIntExtra("subjectType", -1));
        int[] ids = {R.id.ivOrderPractice, R.id.ivRandomPractice, R.id.ivRandomTest};
        for (int mode = 0; mode < 3; mode++) {
            tap(hub.findViewById(ids[mode]));
            Intent i = started(hub, QuestionActivity.class);
            assertEquals(mode, i.getIntExtra("mode", -1));
            assertEquals(4, i.getIntExtra("type", -1));
        }
        tap(hub.findViewById(R.id.ivWrongQuestion));
        assertEquals(0, started(hub, QuestionFolderActivity.class).getIntExtra("paramType", -1));
        tap(hub.findViewById(R.id.ivCollectQuestion));
        assertEquals(1, started(hub, QuestionFolderActivity.class).getIntExtra("paramType", -1));

        // Another certificate type, picked from the title's popup.
        tap(hub.findViewById(R.id.tvTitle));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(row((RecyclerView) popup.getContentView().findViewById(R.id.recycler_view), 0));
        assertEquals("高中", text(hub, R.id.tvTitle));
        assertEquals(3, ((RecyclerView) hub.findViewById(R.id.rvSubjectChild)).getAdapter().getItemCount());
        tap(hub.findViewById(R.id.ivOrderPractice));
        assertEquals(1, started(hub, QuestionActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void hubReloadsProgressWhenAnswersWereRecorded() {
        String userId = loginAs("hub_reload", "secret1").getId();
        ActivityController<PracticeActivity> c = hub(3);
        c.pause();
        uploadDone(userId, 1, 2, 49);
        EventBus.getDefault().post(new EventBusBean(10004, null));
        c.resume();
        AppDriver.waitFor(() -> "3/34".equals(text(c.get(), R.id.tvOrderPracticeProgress)));
        assertEquals("2/32", text(row(c.get(), R.id.rvSubjectChild, 0), R.id.tvTotalTopic));
    }

    @Test
    public void randomPracticeAndTestAreForVipOnly() {
        loginAs("hub_free", "secret1");
        PracticeActivity hub = hub(3).get();
        for (int id : new int[]{R.id.ivRandomPractice, R.id.ivRandomTest}) {
            tap(hub.findViewById(id));
            Dialog vip = ShadowDialog.getLatestDialog();
            assertTrue(vip.isShowing());
            assertTrue(text(vip.findViewById(android.R.id.content), R.id.tv_content).contains("请开通会员后重试"));
            tap(vip.findViewById(R.id.tv_negative));
            assertEquals(null, AppDriver.nextStarted(hub));
        }
    }

    @Test
    public void aNonVipIsStoppedAt30OrderedQuestionsAndAVipPasses() throws Exception {
        String userId = loginAs("hub_limit", "secret1").getId();
        int[] done = new int[29];
        for (int i = 0; i < 29; i++) done[i] = i + 1;
        uploadDone(userId, done);
        ActivityController<PracticeActivity> c = hub(3);
        PracticeActivity hub = c.get();

        // The 30th question may be answered; going on from it asks for VIP and leads to the VIP centre.
        tap(hub.findViewById(R.id.ivOrderPractice));
        c.pause();
        Activity practice = Screen.open(AppDriver.nextStarted(hub), QuestionActivity.class);
        Screen.settle(practice, R.id.rv_list);
        Screen.choose(practice, 1);
        Screen.submit(practice);
        Screen.next(practice);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(text(vip.findViewById(android.R.id.content), R.id.tv_content).contains("仅可刷30题"));
        tap(vip.findViewById(R.id.tv_positive));
        assertEquals(VipCenterActivity.class.getName(), AppDriver.nextStarted(practice).getComponent().getClassName());
        practice.onBackPressed();
        AppDriver.waitFor(practice::isFinishing);

        // Back on the hub, which reloads: ordered practice is closed now.
        c.resume();
        AppDriver.waitFor(() -> "30/34".equals(text(hub, R.id.tvOrderPracticeProgress)));
        tap(hub.findViewById(R.id.ivOrderPractice));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, AppDriver.nextStarted(hub));

        server.setVip("hub_limit", true);
        UserManager.getInstance().refreshUser();
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        tap(hub.findViewById(R.id.ivOrderPractice));
        assertEquals(0, started(hub, QuestionActivity.class).getIntExtra("mode", -1));
    }
}
