package max.music.videoplayer.opensubtitlelibrary.Network;

import max.music.videoplayer.opensubtitlelibrary.Models.Network.MethodCall;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.MethodResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * OpenSubtitleAPI accessor
 */
public interface OpenSubtitleService {
    /**
     * Sends API request
     * @param methodCall MethodCall object representing request
     * @return Retrofit call to implement request processing by the instance of this service
     */
    @POST("/xml-rpc")
    Call<MethodResponse> sendRequest(@Body MethodCall methodCall);

    /**
     * Sends API request as a raw request body
     * @param xml request body containing XML request
     * @return Retrofit call to implement request processing by the instance of this service
     */
    @POST("/xml-rpc")
    Call<MethodResponse> sendRequest(@Body RequestBody xml);
}
