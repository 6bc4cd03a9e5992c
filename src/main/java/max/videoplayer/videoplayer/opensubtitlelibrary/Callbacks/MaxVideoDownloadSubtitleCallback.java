/*
 * Turns the server's answer to a download request into a MaxVideoDownloadedSubtitle and hands it
 * to the OnDownload listener. Retrofit calls onResponse or onFailure, and only the first returned
 * value's struct is read. An answer with no values, or a failed request, is reported through
 * onError instead.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks;

import android.util.Log;

import java.util.List;

import callback.BaseCallback;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoDownloadedSubtitle;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the response of a subtitle download request
 */
public class MaxVideoDownloadSubtitleCallback extends BaseCallback {

    /**
     * Defines the callback methods
     */
    public interface OnDownload extends CallbackError {

        /**
         * Called when the subtitle is downloaded
         */
        void onSubtitleDownloaded(MaxVideoDownloadedSubtitle subtitle);

    }

    public final OnDownload listener;

    public MaxVideoDownloadSubtitleCallback(OnDownload listener){
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MaxVideoMethodResponse> call, Response<MaxVideoMethodResponse> response) {
        List<Value> values = parseValues(response);

        // A null list and an empty list are both treated as errors, so the listener gets onError
        // and never a subtitle.
        if (values == null || values.size() == 0){
            Log.e(toString(), "Not found values in response");
            listener.onError();
        } else {

            List<MaxVideoMember> subtitleData = values.get(0).getStruct().getMembers();
            MaxVideoDownloadedSubtitle subtitle = null;

            // Scans the struct's members in order for the one named "data", and the break keeps
            // the first match. If no member has that name, subtitle stays null and the listener
            // receives null.
            for (int i = 0; i < subtitleData.size(); i++){
                MaxVideoMember member = subtitleData.get(i);
                if (member.getName().equals("data")){
                    subtitle = new MaxVideoDownloadedSubtitle(member.getValue().getString());
                    break;
                }
            }

            listener.onSubtitleDownloaded(subtitle);
        }

    }

    @Override
    public void onFailure(Call<MaxVideoMethodResponse> call, Throwable t) {
        // The message is logged only when there is one, but the listener is told of the failure
        // either way.
        if (t != null && t.getMessage() != null){
            Log.e(toString(), t.getMessage());
        }
        listener.onError();
    }
}
