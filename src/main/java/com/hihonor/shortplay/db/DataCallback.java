package com.hihonor.shortplay.db;

/**
 * The answer of a query of the short plays' local database: its result, or the error that ended
 * it (told as onError and, unless a caller takes onError itself, as onFailure).
 */
public interface DataCallback<T> {
    void onSuccess(T result);

    default void onError(Throwable error) {
        onFailure(error);
    }

    default void onFailure(Throwable error) {
    }
}
