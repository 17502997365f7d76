package com.hihonor.shortplay.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hihonor.shortplay.account.AccountInfoHolder;
import com.hihonor.shortplay.account.IAccount;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.PreferenceUtil;

/**
 * The short plays' calls to their content server: a JSON body posted to the server address of the
 * SDK's environment (key_server_api) under the operation's path, with the account's token; the
 * answer is read back as the caller's response class and handed over on the main thread, null
 * when there is no server, no answer or no readable body.
 */
public final class ShortPlayHttp {
    private static final String TAG = "ShortPlayHttp";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private static final Gson GSON = new Gson();

    private ShortPlayHttp() {
    }

    public interface ResultCallback<T> {
        void onResult(T result, int httpCode);
    }

    public static <T> void post(String path, Object body, Class<T> type, ResultCallback<T> callback) {
        ThreadHelper.executeOnWork(() -> {
            T result = null;
            int httpCode = 0;
            String server = ContextHolder.getContext() == null ? ""
                    : PreferenceUtil.getString(ContextHolder.getContext(), "key_server_api");
            if (TextUtils.isEmpty(server)) {
                LogUtil.e(TAG, path + ": no server configured");
            } else {
                Request.Builder request = new Request.Builder()
                        .url(server.endsWith("/") ? server + path : server + "/" + path)
                        .post(RequestBody.create(GSON.toJson(body), JSON));
                String token = AccountInfoHolder.SingletonHolder.INSTANCE.getToken();
                if (!TextUtils.isEmpty(token)) {
                    request.header("Authorization", IAccount.SHORT_PLAY_ACCOUNT_TOKEN_PREFIX + token);
                }
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    httpCode = response.code();
                    if (response.isSuccessful() && response.body() != null) {
                        result = GSON.fromJson(response.body().string(), type);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, path + " failed", e);
                }
            }
            final T answer = result;
            final int code = httpCode;
            ThreadHelper.postOnUi(() -> callback.onResult(answer, code));
        });
    }
}
