/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls. Holds the client and the base URL that relative request URLs
 * are resolved against.
 */
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {
    private static OkHttpClient client;
    private static String baseUrl;

    private RxHttpPlugins() {
    }

    /** Sets the OkHttpClient every request runs on (a default client is used until then). */
    public static synchronized void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Sets the base URL that relative request URLs such as "api/x" are joined to. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }
}
