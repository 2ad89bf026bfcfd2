/*
 * Sends POST requests with a JSON or raw byte body through one shared OkHttp client, tagging each
 * so cancelTag can drop every call made with that tag. OkHttp runs the callbacks in post on its
 * own thread. There the body is read and, unless the callback wants a String, Gson parses it into
 * the type the callback's subclass names. The result, or any failure including a bad status or a
 * parse error, is then posted to the main looper, so a ResultCallback's methods run on the main
 * thread.
 */
package com.evdazo.f3.android.corea.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Posts to the app's servers on one shared OkHttp client and answers on the main thread.
 */
public class HttpManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_BYTES = MediaType.parse("application/octet-stream");

    /**
     * One client serves all calls, so cancelTag reaches every queued or running call that carries
     * the tag.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public static void postAsync(String url, String json, ResultCallback callback, Object tag) {
        post(url, RequestBody.create(MEDIA_TYPE_JSON, json), callback, tag);
    }

    public static void postAsync(String url, byte[] data, ResultCallback callback, Object tag) {
        post(url, RequestBody.create(MEDIA_TYPE_BYTES, data), callback, tag);
    }

    public static void cancelTag(Object tag) {
        CLIENT.cancel(tag);
    }

    private static void post(String url, RequestBody body, final ResultCallback callback, Object tag) {
        Request request = new Request.Builder().url(url).post(body).tag(tag).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendError(callback, request, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 404" and goes to
                    // onError, never to onResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    String body = response.body().string();
                    // Example: a callback declared as ResultCallback<Response4Java<JsonElement>>
                    // gets that full generic type parsed from the JSON, while a raw ResultCallback
                    // gets the text unparsed. A Gson syntax error lands in the catch and reaches
                    // onError.
                    Object result = callback.mType == String.class ? body : GSON.fromJson(body, callback.mType);
                    MAIN_HANDLER.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    sendError(callback, response.request(), e);
                }
            }
        });
    }

    private static void sendError(ResultCallback callback, Request request, Exception e) {
        MAIN_HANDLER.post(() -> callback.onError(request, e));
    }

    public static abstract class ResultCallback<T> {

        /** The type the answer is parsed into: this callback's type argument, or String without one. */
        final Type mType;

        /**
         * getGenericSuperclass is the type that the anonymous subclass extends. The type argument
         * is captured only when the callback is declared as a subclass with one. A raw new
         * ResultCallback() {…} yields a plain Class and falls back to String.
         */
        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
