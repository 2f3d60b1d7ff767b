/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls: parses a successful response body with Gson. Subclass it with
 * the target type as type argument (class P : SimpleParser<Model<List<X>>>()), or pass a Type.
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.utils.GsonUtil;

public class SimpleParser<T> implements Parser<T> {
    private final Type type;

    /** Reads T from the subclass's declared superclass, e.g. object : SimpleParser<X>() {}. */
    protected SimpleParser() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType)) {
            throw new IllegalStateException(getClass() + " must give SimpleParser a type argument");
        }
        type = ((ParameterizedType) sup).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // A failed status gives a plain IOException with the code and url, where the library
            // throws its HttpStatusCodeException.
            throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        try {
            return GsonUtil.fromJson(body.string(), type);
        } catch (RuntimeException e) {
            throw new IOException("Cannot parse the response of " + response.request().url() + " as " + type, e);
        }
    }
}
