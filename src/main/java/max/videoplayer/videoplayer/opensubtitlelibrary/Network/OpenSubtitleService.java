/*
 * Retrofit interface that posts XML-RPC requests to /xml-rpc and returns the reply as
 * MaxVideoMethodResponse. One overload sends a prepared body, and the other sends a
 * MaxVideoMethodCall for the converter to serialize.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Network;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodCall;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OpenSubtitleService {
    @POST("/xml-rpc")
    Call<MaxVideoMethodResponse> sendRequest(@Body RequestBody methodBody);

    @POST("/xml-rpc")
    Call<MaxVideoMethodResponse> sendRequest(@Body MaxVideoMethodCall methodCall);
}
