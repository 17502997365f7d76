package unnamed;

import retrofit2.Retrofit;

/**
 * The file download library's Retrofit: each task gives the whole URL (DownloadApi's @Url), so the
 * base URL is only a placeholder that no request uses.
 */
public final class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
