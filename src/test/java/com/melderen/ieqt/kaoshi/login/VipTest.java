/*
 * Drives the VIP purchase screens against the test server: the VIP centre's goods, prices,
 * countdown and pay-way choice, an order that ends unpaid, the refusal of a second purchase by a
 * VIP, the exit dialogs with and without a claimed coupon, and the pay sheet with its retention
 * screen. Each test logs in under its own user name, and server-side switches such as setVip and
 * setSaleEnd change what the app loads. The helpers run in a fixed order: vipCentre waits for the
 * loaded screen, a buy tap is followed by agreeToBuy, and assertUnpaid checks the outcome in both
 * the UI and the server's call log.
 */
package com.melderen.ieqt.kaoshi.login;

import static com.melderen.ieqt.kaoshi.login.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melderen.ieqt.kaoshi.AppDriver;
import com.melderen.ieqt.kaoshi.AppTest;
import com.melderen.ieqt.kaoshi.activity.PrivacyActivity;
import com.melderen.ieqt.kaoshi.dialog.BuyExitCouponTipsDialog;
import com.melderen.ieqt.kaoshi.dialog.BuyExitTipsDialog;
import com.melderen.ieqt.kaoshi.loginAndVip.ui.*;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.melrivel.teacherexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.List;

/** The VIP centre, the VIP pay sheet and its retention screen; the billing stand-in answers unpaid. */
public class VipTest extends AppTest {

    /**
     * Builds and starts the VIP centre, then returns only once the goods list has exactly three
     * rows and the countdown is on screen. Every later price read, row tap and countdown check in
     * these tests relies on that loaded state.
     */
    private static Activity vipCentre() {
        Activity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        AppDriver.waitFor(() -> count(a, R.id.rvVipConfig) == 3 && a.findViewById(R.id.viewCountDown).isShown());
        return a;
    }

    /** Confirms the purchase-agreement prompt of a first buy. */
    private static void agreeToBuy() {
        // Has to follow a tap that raises the agreement prompt, because it waits for the next
        // dialog and taps its confirm view.
        tap(AppDriver.waitForDialog().findViewById(R.id.tvOpenVip));
    }

    /** The app asked the billing stand-in, which answered unpaid; nothing set VIP. */
    private static void assertUnpaid(Activity a) {
        // The tip, the VIP flag, the activity's state and result, and the server's call log must
        // all agree that no payment went through.
        waitForTip("支付未完成，订单未支付");
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(a.isFinishing());
        // The screen must not report RESULT_OK, so a caller waiting on it sees no purchase.
        assertNotEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // calls() holds request paths. Here one entry must equal the order-status query exactly,
        // and on the next line no entry may contain updateVip.
        assertTrue(server.calls().contains("api/vip/queryOrder"));
        assertTrue(server.calls().stream().noneMatch(c -> c.contains("updateVip")));
    }

    /**
     * Counts the createOrder requests so far. Comparing the count before and after a tap proves
     * that the tap created no order.
     */
    private static long orders() {
        return server.calls().stream().filter(c -> c.endsWith("createOrder")).count();
    }

    @Test
    public void theVipCentreShowsGoodsSaleCouponAndPayWayAndLinksThePurchaseNotice() {
        loginAs("vip_show", "secret1");
        Activity a = vipCentre();
        assertTrue(count(a, R.id.rvVipContent) > 0);
        assertEquals("¥98", text(a, R.id.tvTotalPrice)); // the preselected goods
        assertEquals("限时特惠：", text(a, R.id.tvActivityTitle));
        assertEquals("点击领取优惠劵，最高享0元购", text(a, R.id.tvCouponDesc));
        String left = text(a, R.id.downTimeView);
        // Moving the shadow clock five seconds and idling the main looper runs the pending
        // countdown ticks, so the remaining-time text has to change.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(left, text(a, R.id.downTimeView));

        // Picking row 1 moves the total from the preselected ¥98 to that row's ¥68.
        tap(row(a, R.id.rvVipConfig, 1));
        assertEquals("¥68", text(a, R.id.tvTotalPrice));
        // The two pay ways are exclusive: choosing the ll_ali row checks rbAlipay and unchecks
        // rbWechat.
        tap(a, R.id.ll_ali);
        assertTrue(((CompoundButton) a.findViewById(R.id.rbAlipay)).isChecked());
        assertFalse(((CompoundButton) a.findViewById(R.id.rbWechat)).isChecked());

        TextView agreement = a.findViewById(R.id.buyNow);
        Spanned s = (Spanned) agreement.getText();
        // Finds the purchase-notice link inside buyNow's text and calls the ClickableSpan on its
        // first character directly, instead of tapping a text position.
        int at = s.toString().indexOf("《购买协议》");
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreement);
        Intent notice = started(a);
        assertEquals(PrivacyActivity.class.getName(), name(notice));
        assertEquals(2, notice.getIntExtra("type", -1));
    }

    @Test
    public void thePickedGoodsStayWhenTheSaleEndsAndReloadsAndAreWhatIsOrdered() {
        loginAs("vip_sale_end", "secret1");
        Activity a = vipCentre();
        assertEquals("/永久会员", text(a, R.id.tvTotalDesc)); // the preselected goods, named from the start
        tap(row(a, R.id.rvVipConfig, 2));
        // Keeps a reference to the current list. The wait below only ends once the screen holds a
        // different list instance, which means the goods were loaded again.
        List<?> goods = ((BasePayActivity) a).getVipGoodsList();
        server.setSaleEnd(OffsetDateTime.now().minusMinutes(1)); // the clock has moved past the sale's end
        try {
            // 5 × 366 days is 1830 days, so any remaining countdown has run out.
            ShadowSystemClock.advanceBy(Duration.ofDays(5 * 366)); // the screen's countdown runs out and it reloads
            AppDriver.waitFor(() -> !a.findViewById(R.id.viewCountDown).isShown()); // the sale is over
            AppDriver.waitFor(() -> ((BasePayActivity) a).getVipGoodsList() != goods); // the goods are loaded again
            assertEquals("/月度会员", text(a, R.id.tvTotalDesc));
            assertEquals("¥25", text(a, R.id.tvTotalPrice));
            assertEquals("原价¥38", text(a, R.id.tvOriginPrice));
            // Row 2 stays the selected goods after the reload, even though it now shows the
            // monthly product at ¥25.
            assertTrue(row(a, R.id.rvVipConfig, 2).isSelected() && !row(a, R.id.rvVipConfig, 0).isSelected());
            tap(a, R.id.openVip);
            agreeToBuy();
            assertUnpaid(a);
            // The last ordered product is the reloaded row 2's goods, not the lifetime goods that
            // row showed before the sale ended.
            assertEquals("vip_month", server.orderedProducts().get(server.orderedProducts().size() - 1));
        } finally {
            // Puts the sale end back so later tests load a running sale and its countdown again.
            server.setSaleEnd(OffsetDateTime.parse("2030-12-31T23:59:59+08:00"));
        }
    }

    @Test
    public void buyingAnswersUnpaidAndAVipIsRefused() {
        loginAs("vip_buy", "secret1");
        Activity a = vipCentre();
        tap(a, R.id.openVip);
        agreeToBuy();
        assertUnpaid(a);

        // Makes the user a VIP on the server, then waits until the app's refreshed user reports
        // it.
        server.setVip("vip_buy", true);
        UserManager.getInstance().refreshUser();
        AppDriver.waitFor(() -> UserManager.getInstance().isVip());
        long before = orders();
        tap(a, R.id.openVip);
        waitForTip("您已经是会员了");
        // The refused tap must not have sent createOrder.
        assertEquals(before, orders());
    }

    @Test
    public void leavingShowsTheRetentionDialogAndAClaimedCouponOffersItself() {
        loginAs("vip_leave", "secret1");
        Activity a = vipCentre();
        // Back does not close the screen. It raises the retention dialog, and only tapping tvClose
        // there finishes the activity.
        a.onBackPressed();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof BuyExitTipsDialog && tips.isShowing() && !a.isFinishing());
        tap(tips.findViewById(R.id.tvClose));
        assertTrue(a.isFinishing());

        // A claimed coupon takes its price off; leaving then names it.
        Activity b = vipCentre();
        // Claiming the coupon goes through the user's data, so the test waits until the coupon
        // list is no longer empty.
        tap(b, R.id.viewCoupon);
        AppDriver.waitFor(() -> !UserManager.getInstance().getUserInfo().getCouponList().isEmpty());
        assertEquals("永久会员优惠券立减10", text(b, R.id.tvCouponDesc));
        // ¥98 − 10 = ¥88: the claimed coupon comes off the preselected goods' price.
        assertEquals("¥88", text(b, R.id.tvTotalPrice));
        b.onBackPressed();
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof BuyExitCouponTipsDialog);
        // texts() collects the text shown in the dialog's view tree, and the coupon's amount has
        // to appear in it.
        assertTrue(texts(coupon.getWindow().getDecorView()).contains("您有一张立减10元优惠券尚未使用"));
        tap(coupon.findViewById(R.id.tvClose));
        assertTrue(b.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void thePaySheetAndItsRetentionScreenAnswerUnpaid() throws Exception {
        loginAs("vip_sheet", "secret1");
        Activity sheet = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // The pay sheet has no countdown, so only its three goods rows are awaited.
        AppDriver.waitFor(() -> count(sheet, R.id.rvVipConfig) == 3);
        tap(sheet, R.id.viewAlipay);
        // Here the pay way is held as the selected state of two image views rather than checked
        // radio buttons.
        assertTrue(sheet.findViewById(R.id.ivAlipay).isSelected() && !sheet.findViewById(R.id.ivWechat).isSelected());
        tap(sheet, R.id.openVip);
        agreeToBuy();
        assertUnpaid(sheet);

        // Leaving after trying to pay offers the retention screen, with the goods tried.
        tap(sheet, R.id.ivClose);
        // Closing after a failed payment starts the retention screen, and productKey carries the
        // goods that were tried.
        Intent retention = started(sheet);
        assertEquals("vip_forever", retention.getStringExtra("productKey"));
        Activity r = open(retention, BuyExitRetentionDialogActivity.class);
        AppDriver.waitFor(() -> count(r, R.id.rvVipConfig) == 3);
        tap(r, R.id.tvBuy);
        // The retention screen asks for the pay way in a dialog, and picking tv_pay_wechat starts
        // the payment.
        tap(AppDriver.waitForDialog().findViewById(R.id.tv_pay_wechat));
        assertUnpaid(r);
        tap(r, R.id.tvClose);
        assertTrue(r.isFinishing());
    }
}
