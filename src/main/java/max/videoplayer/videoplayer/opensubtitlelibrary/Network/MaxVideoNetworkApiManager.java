package max.videoplayer.videoplayer.opensubtitlelibrary.Network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Manager class for API communication.
 */
public class MaxVideoNetworkApiManager {

    /**
     * Method used to initialize communication with server. The server's base URL is the system
     * property "subtitles.api.url" when set, else the public subtitle service.
     * @return Initialized service
     */
    public static OpenSubtitleService getService() {
        // Define the interceptor, set the XML content type header
        // Add the interceptor to OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // header() replaces any existing Content-Type. The method and body are carried
                // over unchanged.
                Request.Builder builder = originalRequest.newBuilder()
                        .header("Content-Type", "text/xml")
                        .method(originalRequest.method(), originalRequest.body());

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("subtitles.api.url", "https://api.opensubtitles.org"))
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                // Callbacks touch the screen, so they run on the main thread (Retrofit's Android
                // default, stated here so that it holds on any VM).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(OpenSubtitleService.class);
    }
}
