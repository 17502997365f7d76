package com.hihonor.hos_sdk_base.ipc.manager;

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback;
import com.hihonor.hos_sdk_base.ipc.base.RemoteCallResultService;
import com.hihonor.hos_sdk_base.ipc.model.CallResult;
import com.hihonor.hos_sdk_base.ipc.model.HosRequest;
import com.hihonor.hos_sdk_base.ipc.model.HosResponse;
import com.hihonor.hos_sdk_base.ipc.model.RequestCommand;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One request to the HOS manager service: enqueue answers the callback, execute waits for the
 * answer (the request's timeout, else DEFAULT_TIMEOUT_MS; none with ignoreTimeout).
 */
public class RealCall {
    /**
     * No answer came within the timeout.
     */
    public static final int ERROR_TIMEOUT = 1002;

    static final long DEFAULT_TIMEOUT_MS = 10_000L;

    private final HosRequest request;
    private final HosResponseCallback callback;

    public RealCall(HosRequest request, HosResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void enqueue() {
        send(callback);
    }

    public HosResponse execute() {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<HosResponse> answer = new AtomicReference<>();
        send(new HosResponseCallback() {
            @Override
            public void onResponse(HosResponse response) {
                answer.set(response);
                latch.countDown();
            }
        });
        try {
            if (request.isIgnoreTimeout()) {
                latch.await();
            } else {
                long timeout = request.getTimeout() > 0 ? request.getTimeout() : DEFAULT_TIMEOUT_MS;
                latch.await(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        HosResponse response = answer.get();
        return response != null ? response : new HosResponse(ERROR_TIMEOUT, "timeout", null);
    }

    private void send(final HosResponseCallback target) {
        RemoteCallResultService resultService = new RemoteCallResultService() {
            @Override
            public void callResult(String requestId, CallResult callResult) {
                if (target != null) {
                    target.onResponse(new HosResponse(callResult.getCode(), callResult.getMsg(), callResult.getData()));
                }
            }
        };
        RequestCommand command = new RequestCommand(request.getMethod(), request.getParams(), resultService.asBinder(), request.isZipExpected());
        HosServiceConnection.instance.send(command);
    }
}
