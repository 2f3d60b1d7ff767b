/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls: form POST and GET requests with params, Gson parsing and file
 * download with progress, handed on to OkHttp, Gson and RxJava 3.
 */
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * One request. Nothing is sent until an Observable from asClass/asParser/asDownload is
 * subscribed; each subscription sends the request once, on Schedulers.io().
 */
public abstract class RxHttp<R extends RxHttp<R>> {
    private final boolean post;
    private String url;
    /**
     * A request here has only its url and string params; the library's requests also take headers,
     * timeouts, files and JSON bodies.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    RxHttp(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /** A POST whose params are sent as an application/x-www-form-urlencoded body. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** A GET whose params are sent in the query string. */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R setUrl(String url) {
        this.url = url;
        return self();
    }

    /** Adds a param; the value is sent as its toString(), and null is sent as "". */
    public R add(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return self();
    }

    public R addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return self();
    }

    /** Parses the response body with Gson into the given class. */
    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = newCall();
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                T result = parser.onParse(response);
                if (result == null) throw new IOException("Empty result from " + response.request().url());
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e); // dropped once the subscriber is gone (cancelled call)
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Writes the response body to destPath and emits destPath when done (on Schedulers.io()). */
    public Observable<String> asDownload(String destPath) {
        return download(destPath, false).cast(String.class);
    }

    /**
     * As asDownload(destPath), with progress (0-100) handed to progressConsumer; progress and the
     * result are both delivered on the given scheduler.
     */
    public Observable<String> asDownload(String destPath, Scheduler scheduler,
                                         Consumer<Progress> progressConsumer) {
        return download(destPath, true)
                .observeOn(scheduler)
                .filter(o -> {
                    if (!(o instanceof Progress)) return true;
                    if (progressConsumer != null) progressConsumer.accept((Progress) o);
                    return false;
                })
                .cast(String.class);
    }

    private Observable<Object> download(String destPath, boolean withProgress) {
        return Observable.create(emitter -> {
            Call call = newCall();
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A failed status comes out as a plain IOException naming the code and url,
                    // where the library throws its HttpStatusCodeException.
                    throw new IOException("HTTP " + response.code() + " for " + response.request().url());
                }
                File file = new File(destPath);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (withProgress && percent != lastPercent) {
                            lastPercent = percent;
                            emitter.onNext(new Progress(percent));
                        }
                    }
                }
                if (withProgress && lastPercent != 100) emitter.onNext(new Progress(100));
                emitter.onNext(destPath);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Call newCall() {
        HttpUrl httpUrl = HttpUrl.get(resolve(url));
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            request.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder b = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
            request.url(b.build()).get();
        }
        return RxHttpPlugins.getOkHttpClient().newCall(request.build());
    }

    /** Absolute URLs are used as they are; relative ones are joined to the base URL by one '/'. */
    static String resolve(String url) {
        String u = url == null ? "" : url.trim();
        String lower = u.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) return u;
        String base = RxHttpPlugins.getBaseUrl();
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("RxHttpPlugins.setBaseUrl was not called; cannot resolve " + u);
        }
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        while (u.startsWith("/")) u = u.substring(1);
        return base + "/" + u;
    }
}
