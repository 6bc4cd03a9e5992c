package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the promo API. The server's base URL is a setting: the system
 * property {@code promo.api.url}. Callbacks run on the main thread, where the callers change
 * views.
 */
public class ApiClient {
    /**
     * Name of the system property that holds the promo API's base URL.
     */
    public static final String BASE_URL_PROPERTY = "promo.api.url";

    /**
     * Returns a Retrofit client on the configured base URL that reads JSON bodies with Gson and
     * hands its callbacks to the main looper.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
