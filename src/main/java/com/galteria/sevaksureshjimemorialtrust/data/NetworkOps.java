package com.galteria.sevaksureshjimemorialtrust.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a ready-made body (for example "data_json=...") through the app's one OkHttpClient, which
 * MainApplicationClass hands over with initialize, and downloads files through it.
 */
public class NetworkOps {
    private static OkHttpClient client = new OkHttpClient();

    public static void initialize(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void post(String url, String body, String contentType, Context context, final onResponse callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse(contentType), body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.internetFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful())
                        callback.onrespose(response.body().string());
                    else
                        callback.onfailure();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * GETs url into file, then answers onrespose with the file's path; onfailure for an HTTP error
     * status or a body that can't be read or written, internetFailure when the server can't be reached.
     */
    public static void download(String url, final File file, final onResponse callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.internetFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.onfailure();
                        return;
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                } catch (IOException e) {
                    callback.onfailure();
                    return;
                } finally {
                    response.close();
                }
                callback.onrespose(file.getPath());
            }
        });
    }
}
