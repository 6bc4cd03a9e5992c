/*
 * Converts the server's answer to a subtitle search into a list of Subtitle objects and passes it
 * to the OnSearchSubtitle listener. Each returned value is read as a struct, and its members are
 * matched by name onto the fields of one Subtitle. A null value list or a failed request ends in
 * onError instead, and timeouts are logged separately from other failures.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import callback.BaseCallback;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Struct;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;

import retrofit2.Call;
import retrofit2.Response;

public class MaxVideoSearchSubtitleCallback extends BaseCallback {

    public interface OnSearchSubtitle extends CallbackError {

        /**
         * Called when subtitles are found
         */
        void onSubtitlesFound(List<Subtitle> subtitles);

    }

    public OnSearchSubtitle listener;

    public MaxVideoSearchSubtitleCallback(OnSearchSubtitle listener){
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MaxVideoMethodResponse> call, Response<MaxVideoMethodResponse> response) {
        Log.i(toString(), "Get a response for searching subtitles, parsing it");
        List<Value> values = parseValues(response);

        // Only a null list is an error here: an empty list passes through, and the listener
        // receives an empty result.
        if (values == null){
            Log.e(toString(), "Not found values in response");
            listener.onError();
        } else {

            // Sized to the number of values, since each value yields exactly one Subtitle, kept in
            // server order.
            ArrayList<Subtitle> subtitles = new ArrayList<>(values.size());

            for (int i = 0; i < values.size(); i++){

                Struct struct = values.get(i).getStruct();
                List<MaxVideoMember> members = struct.getMembers();

                // Fields whose member is absent stay null, and isDownloaded stays false.
                Subtitle sub = new Subtitle();
                String memberName, memberValue;
                
                for (int j = 0; j < members.size(); j++){

                    memberValue = members.get(j).getValue().getString();
                    memberName = members.get(j).getName();
                    
                    // Each member name listed below writes its value into one Subtitle field, and
                    // any other name is skipped. If a name repeats, the later member's value
                    // overwrites the earlier one. For example, a struct with only ISO639 and
                    // IDSubtitleFile members sets just languageName and subtitleId.
                    switch (memberName){
                        
                        case "ISO639":
                            sub.languageName = memberValue;
                            break;
                        case "LanguageName":
                            sub.releaseName = memberValue;
                            break;
                        case "SubFileName":
                            sub.fileFormat = memberValue;
                            break;
                        case "SubEncoding":
                            sub.downloadLink = memberValue;
                            break;
                        case "IDSubtitleFile":
                            sub.subtitleId = memberValue;
                            break;
                            
                    }
                    
                }

                subtitles.add(sub);
            }

            listener.onSubtitlesFound(subtitles);

        }
    }

    @Override
    public void onFailure(Call<MaxVideoMethodResponse> call, Throwable t) {
        t.printStackTrace();
        // When the cause is a SocketTimeoutException, it is logged as a slow connection. Any other
        // failure logs its message, or "Unknown error" when there is none, and both paths end in
        // onError.
        if (t.getCause() instanceof SocketTimeoutException){
            Log.e(toString(), "Slow network connection");
        } else {
            Log.i(toString(), "Error on searching subtitles");
            String msg = "Unknown error";
            if (t.getMessage() != null){
                msg = t.getMessage();
            }

            Log.e(toString(), msg);
        }
        listener.onError();
    }
}
