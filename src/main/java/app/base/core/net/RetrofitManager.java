/*
 * Hands out Retrofit service implementations from one shared instance. Each create call rereads
 * the base URL setting and rebuilds Retrofit when it differs, reusing one OkHttp client. Response
 * bodies first pass a converter that turns an envelope with a failure code into an error, then
 * reach Gson.
 */
package app.base.core.net;

import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services: Gson bodies, RxJava 2 observables, on {@link ApiUrls#getAppBaseUrl()}
 * (built anew when that setting changes).
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    /**
     * Shared by every rebuilt Retrofit, so the timeouts (15 s to connect, 20 s to read or write)
     * outlive a base URL change.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private Retrofit retrofit;

    /**
     * Answers read without {@link ResponseUnwrapper} (models with the envelope's fields at the top
     * level): a refusal in the envelope's code fails the request with the server's code and message,
     * an {@link ApiException} that {@code ExceptionConverter} takes out of the IOException.
     */
    private static final Converter.Factory REFUSALS = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null passes BaseResponse types on to the next factory, which is Gson, so
            // those answers are left for ResponseUnwrapper.
            if (getRawType(type) == BaseResponse.class) return null;
            Converter<ResponseBody, Object> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                MediaType contentType = body.contentType();
                // The body stream can be read only once, so the text is kept and a new body with
                // the same content type is handed on.
                String text = body.string();
                // Text that is not JSON throws here, before the next converter sees it.
                JsonElement json = JsonParser.parseString(text);
                // Only objects carrying a code field are checked. Arrays and other objects go
                // straight to the next converter.
                if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
                    BaseResponse<?> envelope = new Gson().fromJson(json, BaseResponse.class);
                    if (!envelope.isSuccess()) throw new IOException(new ApiException(envelope.code, envelope.message));
                }
                return next.convert(ResponseBody.create(contentType, text));
            };
        }
    };

    public static RetrofitManager get() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * synchronized so concurrent calls share one instance check and build.
     */
    private synchronized Retrofit retrofit() {
        String baseUrl = ApiUrls.getAppBaseUrl();
        // Rebuilds on the first call and whenever the setting no longer equals the current
        // instance's base URL string. Services created earlier keep the old base.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(REFUSALS)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
