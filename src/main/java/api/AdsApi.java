package api;

import ads.AdsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The promo API's calls.
 */
public interface AdsApi {
    /**
     * Asks for the promoted apps and articles shown to the app with the given package name.
     */
    @GET("getAds")
    Call<AdsResponse> getAds(@Query("packageName") String packageName);
}
