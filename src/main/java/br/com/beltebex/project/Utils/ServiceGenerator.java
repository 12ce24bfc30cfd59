package br.com.beltebex.project.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import br.com.beltebex.project.POJO.Authentication;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the event server and the headers that identify the signed-in user. The
 * server address is the system property server.url, read on every call.
 */
public class ServiceGenerator {

    /**
     * Private preferences where UsuarioUtils keeps the sign-in as JSON.
     */
    static final String PREFS_TOKEN = "Authentication";
    static final String KEY_TOKEN = "Token";

    public static Retrofit retrofit() {
        return builder().addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Same as retrofit(), but each request body goes wrapped under the JsonRootName of type, e.g.
     * {"user": {...}} for Usuario. A type without the annotation sends bodies as they are.
     */
    public static Retrofit retrofit(Class<?> type) {
        JsonRootName root = type.getAnnotation(JsonRootName.class);
        if (root == null)
            return retrofit();

        final String rootName = root.value();
        final Gson gson = new Gson();

        return builder().addConverterFactory(new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                return new Converter<Object, RequestBody>() {
                    @Override
                    public RequestBody convert(Object value) {
                        JsonObject body = new JsonObject();
                        body.add(rootName, gson.toJsonTree(value));
                        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(body));
                    }
                };
            }
        }).addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    /**
     * Callbacks run on the main thread, where the screens touch their views.
     */
    private static Retrofit.Builder builder() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(System.getProperty("server.url", "http://localhost:3000/"))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                });
    }

    /**
     * X-User-Email and X-User-Token of the signed-in user; empty when nobody is signed in.
     */
    public static Map<String, String> getHeaders(Context context) {
        if (Authentication.TokenAuthenticated == null)
            LoadTokenCache(context);

        Map<String, String> headers = new HashMap<>();
        if (Authentication.TokenAuthenticated != null) {
            headers.put("X-User-Email", Authentication.TokenAuthenticated.Email);
            headers.put("X-User-Token", Authentication.TokenAuthenticated.Token);
        }
        return headers;
    }

    /**
     * Loads the saved sign-in into Authentication.TokenAuthenticated, null when there is none.
     */
    public static void LoadTokenCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(KEY_TOKEN, null);

        Authentication.TokenAuthenticated = new Gson().fromJson(token, Authentication.class);
    }

    /**
     * A stored social link without a scheme, such as www.site.com/page, gets http:// in front.
     */
    public static String getUrl(String url) {
        if (url != null && !url.contains("://"))
            return "http://" + url;

        return url;
    }
}
