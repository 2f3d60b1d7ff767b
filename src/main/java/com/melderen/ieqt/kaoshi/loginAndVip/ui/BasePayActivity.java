/*
 * Subclasses supply the page type and anchor view and override the hooks they need. `init` calls
 * `initViews` first, then loads the goods (except on `PAGE_TYPE_SAVE`) and the sale (only on the
 * VIP centre). Each answer calls `loadGoodsData` with `EVENT_GOODS` or `EVENT_ACTIVITY`, then
 * `refreshCoupon`, which recomputes `coupon` from `claimedCoupon`, `activityInfo` and the clock
 * and hands it to `updateCouponView`. Paying runs `startPay`, then `queryOrder`, then `onPaid`.
 * Every callback runs on the main thread and is tied to this activity's lifecycle through
 * `RxLife`.
 */
package com.melderen.ieqt.kaoshi.loginAndVip.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.melderen.ieqt.kaoshi.base.BaseActivity;
import com.melderen.ieqt.kaoshi.loginAndVip.model.CouponModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.ObjResp;
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserInfo;
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipActivityModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipConfigModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipGoodsModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.VipOrderModel;
import com.melderen.ieqt.kaoshi.manager.UserManager;
import com.rxjava.rxlife.RxLife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Base of the screens that sell VIP: the VIP centre, the VIP pay sheet and the practice hub. It
 * loads the goods (and, on the VIP centre, the sale with its coupon), keeps the selected goods and
 * the coupon, and pays through the billing service: an order is created on the server, then the
 * server is asked whether it is paid. Only a paid order counts: then the user is fetched again, and
 * VIP comes from the server's record alone.
 */
public abstract class BasePayActivity extends BaseActivity {

    /**
     * `type` is the int that `getPageType` returns; `init`, `refreshPayInfo` and `onPaid` compare
     * against it.
     */
    public enum PageTypeEnum {
        /** The VIP centre. */
        PAGE_TYPE_VIP(1),
        /** The VIP pay sheet and the retention screen. */
        PAGE_TYPE_DIALOG_VIP(2),
        /** A screen that stays open after paying and refreshes itself (the practice hub). */
        PAGE_TYPE_SAVE(3);

        public final int type;

        PageTypeEnum(int type) {
            this.type = type;
        }
    }

    /** loadGoodsData: the sale is loaded. */
    public static final int EVENT_ACTIVITY = 10001;
    /** loadGoodsData: the goods are loaded. */
    public static final int EVENT_GOODS = 10002;

    /**
     * Every goods load replaces this list with a new one rather than changing it in place. It
     * starts empty, so it is never null.
     */
    private List<VipGoodsModel> vipGoodsList = new ArrayList<>();
    /**
     * Stays null until the goods load, and becomes null again when the list comes back empty;
     * `startPay` and `buy` check for that.
     */
    private VipGoodsModel selectedGoods;
    /**
     * Never null: an empty model (`downTimeMills` 0, no coupon) stands for no sale, until a sale
     * loads.
     */
    private VipActivityModel activityInfo = new VipActivityModel();
    /**
     * The clock time when the sale answer arrived; the sale's countdown runs from here. It stays 0
     * until a successful answer arrives.
     */
    private long activityLoadedAt;
    /** The user's claimed coupon, if any. */
    private CouponModel claimedCoupon;
    /** The coupon shown: the claimed one while it lasts, else the sale's offer. */
    private CouponModel coupon;

    public abstract int getPageType();

    /** The view tips are shown for. */
    public abstract View getAnchorView();

    public void initViews() {
    }

    /** Called with EVENT_ACTIVITY or EVENT_GOODS when that data has been loaded. */
    public void loadGoodsData(int eventType) {
    }

    /**
     * Receives null when no coupon applies; `refreshCoupon` calls it after every recomputation.
     */
    public void updateCouponView(CouponModel coupon) {
    }

    /** Called with EVENT_ACTIVITY when the sale is over. */
    public void onCountDownEvent(int eventType) {
    }

    /** Called on a PAGE_TYPE_SAVE screen after paying. */
    public void onSaveRefresh() {
    }

    /** Leaving the screen: the back key and the close buttons come here. */
    public void showBuyExitTips() {
        finish();
    }

    /**
     * Views are set up first because the answers call `loadGoodsData`, which may touch them.
     * `PAGE_TYPE_SAVE` screens skip the goods here.
     */
    @Override
    public void init() {
        initViews();
        if (getPageType() != PageTypeEnum.PAGE_TYPE_SAVE.type) getVipPriceConfig(true);
        if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type) loadActivityInfo();
    }

    /**
     * The back key goes through `showBuyExitTips`, so a subclass that overrides it can keep the
     * user on the screen instead of finishing.
     */
    @Override
    public void doOnBackPressed() {
        showBuyExitTips();
    }

    public List<VipGoodsModel> getVipGoodsList() {
        return vipGoodsList;
    }

    public VipGoodsModel getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(VipGoodsModel goods) {
        selectedGoods = goods;
    }

    /** The goods a buy button takes: the selected ones. */
    public VipGoodsModel getVipGoods() {
        return selectedGoods;
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getSelectedProductPrice() {
        return selectedGoods == null ? null : selectedGoods.getProductPrice();
    }

    public VipActivityModel getVipActivityInfo() {
        return activityInfo;
    }

    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    /** Whether a claimed coupon is shown and still lasts. */
    public boolean isUseCoupon() {
        // A `couponStartTime` above 0 marks a claimed coupon. The sale's offer has start 0 and
        // never counts, so `createOrder` gets `useCoupon` 0 for it.
        return coupon != null && coupon.getCouponStartTime() > 0
                && getRemainderTime(coupon.getDownTimeMills(), 2, coupon.getCouponStartTime()) > 0;
    }

    /** The time left, in ms, of a period of downTimeMills: type 1 the sale (from when it was loaded), type 2 a coupon (from startTime). */
    public long getRemainderTime(long downTimeMills, int type) {
        return getRemainderTime(downTimeMills, type, 0);
    }

    public long getRemainderTime(long downTimeMills, int type, long startTime) {
        // Example: a `downTimeMills` of 3,600,000 with a start 1,000,000 ms ago leaves 2,600,000.
        // Once the period has passed, the result is held at 0 instead of going negative.
        long start = type == 1 ? activityLoadedAt : startTime;
        return Math.max(0, start + downTimeMills - System.currentTimeMillis());
    }

    /** The price less the coupon in use (not below 0); the price itself without one. */
    public String calcDiscountPrice(String price) {
        if (!isUseCoupon()) return price;
        try {
            // Example: price "99.00" less a coupon of "20" gives 79.00, printed as "79"; price
            // "10" less "20" is raised to 0 and printed as "0".
            BigDecimal left = new BigDecimal(price).subtract(new BigDecimal(coupon.getPrice()));
            return left.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    /** "¥" and the price, the sign smaller. */
    public CharSequence buildPriceSpan(String price) {
        SpannableStringBuilder text = new SpannableStringBuilder("¥").append(price);
        // The span covers index 0 to 1, the "¥" alone, at 60% of the text size.
        text.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void showPayMessage(String msg) {
        showErrorTip(getAnchorView(), msg);
    }

    /**
     * Loads the goods; the preselected ones (isSelect 1) become the selection. On a reload the
     * goods the user picked stay selected (and marked isSelect 1 alone) while the list still holds them.
     */
    public void getVipPriceConfig(boolean showLoading) {
        // The loading indicator is shown only on request, but `hideLoading` runs on every outcome.
        if (showLoading) showLoading("正在加载...");
        RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_APP_KEY")
                .add("userId", UserManager.getInstance().getUserId())
                .add("isNewOld", 1)
                .asClass(VipConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    hideLoading();
                    // Any answer other than code 200 with a list keeps the old goods and selection
                    // and only shows the error.
                    if (model.getCode() == 200 && model.getData() != null) {
                        // The earlier pick is remembered by `productKey` before the list is
                        // replaced, because the new answer brings new objects.
                        String picked = selectedGoods == null ? null : selectedGoods.getProductKey();
                        vipGoodsList = new ArrayList<>(model.getData());
                        // Precedence, lowest first: the first goods, then the last one the server
                        // flags `isSelect` 1, then the user's earlier pick. Example: [A 0, B 1, C
                        // 0] with C picked before selects C; with no earlier pick, it selects B.
                        selectedGoods = vipGoodsList.isEmpty() ? null : vipGoodsList.get(0);
                        for (VipGoodsModel goods : vipGoodsList) {
                            if (goods.isSelect() == 1) selectedGoods = goods;
                        }
                        for (VipGoodsModel goods : vipGoodsList) {
                            if (picked != null && picked.equals(goods.getProductKey())) selectedGoods = goods;
                        }
                        // Rewrites the flags so that only the selection is marked 1 for the views.
                        for (VipGoodsModel goods : vipGoodsList) goods.setSelect(goods == selectedGoods ? 1 : 0);
                        // `loadGoodsData` runs before `refreshCoupon`, so the list is shown before
                        // the coupon view updates.
                        loadGoodsData(EVENT_GOODS);
                        refreshCoupon();
                    } else {
                        showPayMessage("会员数据加载失败");
                    }
                }, e -> {
                    hideLoading();
                    showPayMessage("会员数据加载失败");
                });
    }

    /**
     * Only the VIP centre calls this. A failed or empty answer leaves an empty sale, which
     * `refreshCoupon` treats as over; subclasses get `EVENT_ACTIVITY` either way.
     */
    private void loadActivityInfo() {
        RxHttp.postForm("api/vip/getActivityInfo")
                .add("userId", UserManager.getInstance().getUserId())
                .asParser(new SimpleParser<ObjResp<VipActivityModel>>() {
                })
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    boolean ok = resp.getCode() == 200 && resp.getObj() != null;
                    activityInfo = ok ? resp.getObj() : new VipActivityModel();
                    // The countdown starts from when the answer arrived, not from when it was
                    // requested.
                    activityLoadedAt = System.currentTimeMillis();
                    loadGoodsData(EVENT_ACTIVITY);
                    refreshCoupon();
                }, e -> {
                    // This path leaves `activityLoadedAt` as it was, but the empty sale has 0 ms,
                    // so it counts as over.
                    activityInfo = new VipActivityModel();
                    loadGoodsData(EVENT_ACTIVITY);
                    refreshCoupon();
                });
    }

    /** Loads the goods and the sale again. */
    public void refreshPayInfo() {
        getVipPriceConfig(false);
        if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type) loadActivityInfo();
    }

    /** Picks the coupon to show (the claimed one while it lasts, else the offer while the sale runs) and shows it. */
    public void refreshCoupon() {
        // The user's coupons are searched only until a claimed one is found; after that,
        // `claimedCoupon` stays set for this screen. When several are claimed, the last in the
        // list wins.
        if (claimedCoupon == null) {
            UserInfo user = getUserInfo();
            if (user != null && user.getCouponList() != null) {
                for (CouponModel c : user.getCouponList()) {
                    if (c.getCouponStartTime() > 0) claimedCoupon = c;
                }
            }
        }
        if (claimedCoupon != null) {
            // Once a claimed coupon exists, its expiry yields null; the sale's offer is not shown
            // in its place.
            coupon = getRemainderTime(claimedCoupon.getDownTimeMills(), 2, claimedCoupon.getCouponStartTime()) > 0
                    ? claimedCoupon : null;
        } else {
            // With no claimed coupon, the offer shows while the sale's time lasts; it is null if
            // the sale carries none.
            coupon = getRemainderTime(activityInfo.getDownTimeMills(), 1) > 0 ? activityInfo.getCoupon() : null;
        }
        updateCouponView(coupon);
    }

    /** The selected goods changed. */
    public void onGoodsReady() {
        refreshCoupon();
    }

    /** The coupon's time ran out; when the sale is over too, the countdown goes. */
    public void onActivityExpired() {
        // The countdown is told first and the coupon is recomputed after, so `updateCouponView`
        // sees the new state once the sale is over.
        if (getRemainderTime(activityInfo.getDownTimeMills(), 1) <= 0) onCountDownEvent(EVENT_ACTIVITY);
        refreshCoupon();
    }

    /** Claims the offered coupon on the server; the user is fetched again so that it shows in the user's coupons. */
    public void onCouponClaimed() {
        RxHttp.postForm("api/vip/receiveCoupon")
                .add("userId", UserManager.getInstance().getUserId())
                .asParser(new SimpleParser<ObjResp<CouponModel>>() {
                })
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 200 && resp.getObj() != null) {
                        // The answer itself becomes `claimedCoupon`, so `refreshCoupon` shows it
                        // at once without waiting for the user to be fetched again.
                        claimedCoupon = resp.getObj();
                        UserManager.getInstance().refreshUser();
                        refreshCoupon();
                    } else {
                        // The server's msg is shown when it has one; otherwise a fixed text is
                        // shown.
                        showPayMessage(TextUtils.isEmpty(resp.getMsg()) ? "优惠券领取失败" : resp.getMsg());
                    }
                }, e -> showPayMessage("优惠券领取失败"));
    }

    /** Pays for the goods by WeChat Pay or Alipay through the billing service. */
    public void startPay(boolean isWechat, VipGoodsModel goods) {
        // With no goods loaded yet, no request is made.
        if (goods == null) {
            showPayMessage("会员数据加载失败");
            return;
        }
        // The loading indicator stays up until `queryOrder` ends or `createOrder` fails.
        showLoading("正在支付...");
        // `useCoupon` is decided from the clock at this moment, so a coupon that expired between
        // display and tap sends 0.
        RxHttp.postForm("api/vip/createOrder")
                .add("userId", UserManager.getInstance().getUserId())
                .add("productKey", goods.getProductKey())
                .add("payType", isWechat ? "wxpay" : "alipay")
                .add("useCoupon", isUseCoupon() ? 1 : 0)
                .asParser(new SimpleParser<ObjResp<VipOrderModel>>() {
                })
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 200 && resp.getObj() != null) {
                        // Code 200 here only means the order exists; payment is confirmed by
                        // `queryOrder`.
                        queryOrder(resp.getObj().getOrderNo());
                    } else {
                        hideLoading();
                        showPayMessage(TextUtils.isEmpty(resp.getMsg()) ? "下单失败，请重试" : resp.getMsg());
                    }
                }, e -> {
                    hideLoading();
                    showPayMessage("下单失败，请重试");
                });
    }

    /** Asks the billing service whether the order has been paid. */
    private void queryOrder(String orderNo) {
        // Asks once with no retry: any answer other than `payStatus` 1 shows the unpaid message
        // and leaves the screen as it was.
        RxHttp.postForm("api/vip/queryOrder")
                .add("userId", UserManager.getInstance().getUserId())
                .add("orderNo", orderNo)
                .asParser(new SimpleParser<ObjResp<VipOrderModel>>() {
                })
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    hideLoading();
                    if (resp.getCode() == 200 && resp.getObj() != null && resp.getObj().getPayStatus() == 1) {
                        onPaid();
                    } else {
                        showPayMessage("支付未完成，订单未支付");
                    }
                }, e -> {
                    hideLoading();
                    showPayMessage("支付结果查询失败");
                });
    }

    /**
     * `refreshUser` starts first, so VIP comes from the server's record. `PAGE_TYPE_SAVE` stays
     * open and refreshes itself; other pages finish with `RESULT_OK` so the caller can react.
     */
    private void onPaid() {
        UserManager.getInstance().refreshUser();
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        if (getPageType() == PageTypeEnum.PAGE_TYPE_SAVE.type) {
            onSaveRefresh();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
