/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls: turns an OkHttp response into a value.
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import okhttp3.Response;

public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
