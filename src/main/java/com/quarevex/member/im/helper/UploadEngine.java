/*
 * Uploads a chat message's file on a new background thread as a multipart POST with OkHttp to the
 * configured apiUrl plus upload/UploadServlet, then reads the JSON answer with fastjson. The
 * outcome is posted to the main looper. A URL under data.url with resultCode 1 sets the message's
 * content to that URL and its upload flag before onSuccess. Anything else calls onFailure with the
 * message unchanged.
 */
package com.quarevex.member.im.helper;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.message.ChatMessage;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the file of a picture/voice/file message (its filePath) to the IM server's upload path
 * before the message is sent: on success the message's content is the file's URL and it is marked
 * uploaded. The response is called on the main thread.
 */
public class UploadEngine {

    public interface ImFileUploadResponse {
        void onSuccess(String toUserId, ChatMessage message);

        void onFailure(String toUserId, ChatMessage message);
    }

    public static void uploadImFile(final String toUserId, final ChatMessage message, final int roomFlag,
                                    final ImFileUploadResponse response) {
        // Created here so the outcome always reaches the main thread, whichever thread the caller
        // is on.
        final Handler main = new Handler(Looper.getMainLooper());
        // URL and token are read once on the calling thread, before the worker starts.
        final String url = MyApplication.getInstance().getConfig().apiUrl + "upload/UploadServlet";
        final String token = MyApplication.getInstance().mAccessToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileUrl = null;
                try {
                    File file = new File(message.getFilePath());
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("access_token", token == null ? "" : token)
                            .addFormDataPart("validTime", roomFlag == 0 ? "-1" : "0")
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    // A new client per call; execute blocks this worker thread until the response
                    // arrives.
                    Response resp = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
                    JSONObject result = JSON.parseObject(resp.body().string());
                    // Only resultCode 1 with a data object yields a URL. If data has no url,
                    // getString gives null and the upload counts as failed.
                    if (result != null && result.getIntValue("resultCode") == 1 && result.getJSONObject("data") != null) {
                        fileUrl = result.getJSONObject("data").getString("url");
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing file, a network error or a body that is not
                    // JSON, ends in onFailure.
                    fileUrl = null;
                }
                // Copied into a final local so the main-thread runnable can capture it.
                final String done = fileUrl;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done == null) {
                            response.onFailure(toUserId, message);
                        } else {
                            // The message is changed on the main thread before onSuccess runs, so
                            // the callback already sees the file URL as content.
                            message.setContent(done);
                            message.setUpload(true);
                            response.onSuccess(toUserId, message);
                        }
                    }
                });
            }
        }).start();
    }
}
