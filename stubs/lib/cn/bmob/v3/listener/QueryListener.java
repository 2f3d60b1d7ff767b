// A plain stand-in for the unserved Bmob backend SDK: the answer to a query.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    /** result is null when e is not. */
    public abstract void done(T result, BmobException e);
}
