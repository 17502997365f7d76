package unnamed;

import com.hihonor.shortplay.net.response.RequestBaseResponse;

import retrofit2.Response;

/**
 * The error of a short-play server answer: -1 when it succeeded, else the server's result code,
 * or the HTTP status when the answer has none.
 */
public final class ResponseCodeUtil {
    private ResponseCodeUtil() {
    }

    public static int getErrorCode(Response<? extends RequestBaseResponse<?>> response) {
        RequestBaseResponse<?> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            return -1;
        }
        if (body != null && body.getResultCode() != null) {
            return body.getResultCode();
        }
        return response.code();
    }
}
