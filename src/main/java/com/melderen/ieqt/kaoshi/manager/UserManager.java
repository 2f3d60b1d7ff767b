/*
 * Keeps one logged-in user for the whole app. getUserInfo loads the record, stored as JSON in the
 * user_manager preferences, once and caches it in memory, and every login or VIP check goes
 * through it. saveUser and logout change the cache and the preferences together, then post a
 * UserEvent on the default EventBus so screens can redraw. refreshUser logs in again in the
 * background and passes the server's fresh record to saveUser on the main thread.
 */
package com.melderen.ieqt.kaoshi.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melderen.ieqt.kaoshi.App;
import com.melderen.ieqt.kaoshi.loginAndVip.model.ApiModel;
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserEvent;
import com.melderen.ieqt.kaoshi.loginAndVip.model.UserInfo;
import com.melderen.ieqt.kaoshi.util.SpHelper;
import com.melrivel.teacherexam.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * The logged-in user, kept in preferences. Logged out by default, and VIP only when the server's
 * user record says so.
 */
public class UserManager {

    public static final UserManager instance = new UserManager();

    private static final String KEY_USER = "user";

    /**
     * The cached record; null until a non-empty record has been read or saved, and again after
     * logout.
     */
    private UserInfo user;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * A new helper on each call; every one reads and writes the same user_manager file.
     */
    private SpHelper sp() {
        return new SpHelper(App.getContext(), "user_manager");
    }

    public UserInfo getUserInfo() {
        // Only a null cache triggers a read, so a logged-out state rereads preferences on every
        // call while a loaded user is read just once.
        if (user == null) {
            String json = sp().getString(KEY_USER, "");
            // logout stores an empty string, which isEmpty treats as no user, so the cache stays
            // null.
            if (!TextUtils.isEmpty(json)) user = new Gson().fromJson(json, UserInfo.class);
        }
        return user;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public boolean isVip() {
        return isLogin() && getUserInfo().isVip() == 1;
    }

    /** The user's id, or "" when logged out. */
    public String getUserId() {
        // Checked twice so a logged-in record without an id still yields an empty string rather
        // than null.
        return isLogin() && getUserInfo().getId() != null ? getUserInfo().getId() : "";
    }

    /**
     * Call only when logged in: getUserInfo() is null otherwise and this throws. A vipType of "0"
     * picks the permanent-member title; any other value, null included, gives the plain VIP title.
     */
    public String getVipTitle() {
        return "0".equals(getUserInfo().getVipType()) ? "永久会员" : "VIP会员";
    }

    public String getVipDesc() {
        UserInfo info = getUserInfo();
        if ("0".equals(info.getVipType())) return "会员有效期：长期";
        // A null or empty vipDay shows as 0, giving 会员剩余0天.
        return "会员剩余" + (TextUtils.isEmpty(info.getVipDay()) ? "0" : info.getVipDay()) + "天";
    }

    public void saveUser(UserInfo info) {
        user = info;
        // The cache is set first, then preferences, so listeners of the event below already see
        // the new user.
        sp().putString(KEY_USER, new Gson().toJson(info));
        EventBus.getDefault().post(new UserEvent());
    }

    public void logout() {
        user = null;
        // An empty string rather than a removed key; getUserInfo reads it as logged out.
        sp().putString(KEY_USER, "");
        EventBus.getDefault().post(new UserEvent());
    }

    /** Fetches the user again by logging in with the stored name and password hash. */
    public void refreshUser() {
        // Taken before the request so the same username, password and login type are sent, and the
        // password can be copied back afterwards.
        final UserInfo info = getUserInfo();
        if (info == null) return;
        RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_APP_ID")
                .add("username", info.getUsername())
                .add("pwd", info.getPassword())
                .add("loginType", info.getLoginType())
                .add("appname", App.getContext().getString(R.string.app_name))
                .add("packageName", App.getContext().getPackageName())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // user is checked again because logout may have run while the request was in
                    // flight; saving then would log the user back in. Any code other than 200
                    // leaves the stored user unchanged.
                    if (model.getCode() == 200 && user != null) {
                        // The server's record replaces the stored one, so the password is copied
                        // onto it to let the next refresh log in again.
                        model.getObj().setPassword(info.getPassword());
                        saveUser(model.getObj());
                    }
                }, Throwable::printStackTrace);
    }
}
