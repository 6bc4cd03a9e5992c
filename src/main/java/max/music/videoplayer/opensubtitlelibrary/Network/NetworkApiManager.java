/*
 * Builds a Retrofit implementation of OpenSubtitleService that posts XML-RPC bodies to the
 * OpenSubtitles API. An OkHttp interceptor rebuilds each outgoing request with a text/xml
 * Content-Type, keeping its method and body. The resulting client goes to Retrofit, which tries
 * SimpleXML conversion before FallbackConverterFactory. Each call to createService builds a new
 * client and service.
 */
package max.music.videoplayer.opensubtitlelibrary.Network;

import java.io.IOException;

import converter.FallbackConverterFactory;

import http.InterceptorChain;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Manager class for API communication.
 */
public class NetworkApiManager {

    /**
     * Method used to initialize communication with server
     * @return Initialized service
     */
    public static OpenSubtitleService createService() {
        // Define the interceptor, set the XML content type header
        // Add the interceptor to OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The cast throws ClassCastException if OkHttp passes a chain that is not an
                // InterceptorChain.
                InterceptorChain interceptorChain = (InterceptorChain) chain;
                Request originalRequest = interceptorChain.request;

                // header() replaces any Content-Type already set rather than adding a second one.
                Request.Builder builder = originalRequest.newBuilder()
                        .header("Content-Type", "text/xml")
                        .method(originalRequest.method(), originalRequest.body());

                Request newRequest = builder.build();
                return interceptorChain.proceed(newRequest);
            }
        });
        OkHttpClient client = builder.build();

        // Retrofit asks converter factories in the order they were added, so SimpleXML gets the
        // first chance at each body type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.opensubtitles.org")
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addConverterFactory(new FallbackConverterFactory())
                .build();
        return retrofit.create(OpenSubtitleService.class);
    }
}
