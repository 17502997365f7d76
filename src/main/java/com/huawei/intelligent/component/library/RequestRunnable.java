package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardHttpURLConnection;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request of a HiboardHttpURLConnection, run on the thread pool: it opens the
 * connection, sends the body of a POST and hands the status and the response body to the
 * handler, which routes them to success or failure. A cancelled request tells the handler
 * nothing more than that it was cancelled.
 */
public class RequestRunnable implements Runnable {
    private static final String TAG = "RequestRunnable";

    private static final int BUFFER_SIZE = 4096;

    private final HiboardHttpURLConnection client;

    private final String body;

    private final ResponseHandlerInterface handler;

    private volatile boolean isAbolished;

    private volatile boolean isDone;

    private volatile HttpURLConnection connection;

    public RequestRunnable(HiboardHttpURLConnection client, String body, ResponseHandlerInterface handler) {
        this.client = client;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (isAbolished) {
            return;
        }
        try {
            connection = client.initHttpUrlConnection();
            if (connection == null) {
                onFailure(-1, "no connection");
                return;
            }
            if (body != null && connection.getDoOutput()) {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String response = readBody(code < HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getInputStream() : connection.getErrorStream());
            if (!isAbolished) {
                handler.sendResponseMessage(code, response);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "request failed: " + e.getClass().getSimpleName());
            onFailure(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            isDone = true;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Tells the handler that the request failed, unless it was cancelled.
     *
     * @param code    the failure code (-1 where no status came back)
     * @param message what failed
     */
    public void onFailure(int code, String message) {
        if (!isAbolished) {
            handler.sendFailureMessage(code, message);
        }
    }

    /**
     * Cancels the request; a running one is disconnected where mayInterrupt allows.
     *
     * @param mayInterrupt whether a running request may be broken off
     * @return whether the request was cancelled now
     */
    public boolean cancel(boolean mayInterrupt) {
        if (isAbolished || isDone) {
            return false;
        }
        isAbolished = true;
        HttpURLConnection running = connection;
        if (mayInterrupt && running != null) {
            running.disconnect();
        }
        handler.sendCancelMessage();
        return true;
    }

    public boolean isAbolished() {
        return isAbolished;
    }

    public boolean isDone() {
        return isDone;
    }
}
