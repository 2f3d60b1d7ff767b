/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls: the request type that RxHttp.postForm returns.
 */
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(url, true);
    }
}
