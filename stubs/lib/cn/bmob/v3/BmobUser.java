// A plain stand-in for the unserved Bmob backend SDK: with no Bmob service no user is logged in.
package cn.bmob.v3;

public class BmobUser {
    public static boolean isLogin() {
        return false;
    }
}
