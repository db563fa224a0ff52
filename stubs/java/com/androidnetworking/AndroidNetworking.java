// Stand-in for Fast Android Networking (the library is not served): form POSTs over the OkHttpClient
// handed to initialize, answered as JSON on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();

    private AndroidNetworking() {
    }

    public static void initialize(android.content.Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static final class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder body = new FormBody.Builder();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.add(key, value);
            return this;
        }

        /**
         * The tag is ignored here; the library keeps it so that requests can be cancelled by tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder build() {
            return this;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(url).post(body.build()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(() -> listener.onError(new ANError("connectionError", e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx reply is reported as parseError here; the library reports it
                        // as responseFromServerError, carrying the status code and body.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        final JSONObject json = new JSONObject(response.body().string());
                        main.post(() -> listener.onResponse(json));
                    } catch (IOException | JSONException e) {
                        main.post(() -> listener.onError(new ANError("parseError", e)));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
