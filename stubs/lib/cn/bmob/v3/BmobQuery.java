// A plain stand-in for the unserved Bmob backend SDK (cn.bmob.v3), written from the app's calls.
// It is not the backend service: there is no Bmob server here, so every query answers an error,
// asynchronously on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private static final int ERROR_NO_SERVICE = 9016;
    private final String tableName;
    private String order;

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    /** Sort keys, comma separated; a leading "-" sorts descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public void findObjectsByTable(QueryListener<JSONArray> listener) {
        BmobException e = new BmobException(ERROR_NO_SERVICE, "Bmob service is not available: " + tableName);
        new Handler(Looper.getMainLooper()).post(() -> listener.done(null, e));
    }
}
