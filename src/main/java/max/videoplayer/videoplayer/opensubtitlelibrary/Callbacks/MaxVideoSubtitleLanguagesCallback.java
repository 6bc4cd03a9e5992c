/*
 * Builds the list of subtitle languages from the server's answer and passes it to the
 * OnLanguagesExtract listener. Every returned value is read as a struct. Its ISO639 and
 * LanguageName members become the code and displayName of one MaxVideoSubtitleLanguage. A null
 * value list or a failed request gives onError instead.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import callback.BaseCallback;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Struct;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoSubtitleLanguage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This callback is called when fetching subtitle languages from the server
 */
public class MaxVideoSubtitleLanguagesCallback extends BaseCallback {

    /**
     * A fixed log tag used by both the success and the failure path.
     */
    private static final String TAG = "SubtitleLanguagesCallback";

    /**
     * Used to notify the result of extraction
     */
    public interface OnLanguagesExtract extends CallbackError {

        /**
         * Called when subtitle languages are extracted successfully
         */
        void onLanguagesExtracted(List<MaxVideoSubtitleLanguage> languages);

    }

    public OnLanguagesExtract listener;

    public MaxVideoSubtitleLanguagesCallback(OnLanguagesExtract extractListener){
        listener = extractListener;
    }
    @Override
    public void onResponse(Call<MaxVideoMethodResponse> call, Response<MaxVideoMethodResponse> response) {
        List<Value> values = parseValues(response);

        // Only null counts as an error: an empty value list yields onLanguagesExtracted with an
        // empty list.
        if (values == null){
            Log.e(TAG, "Not found values in response");
            listener.onError();
        } else {

            List<MaxVideoSubtitleLanguage> languages = new ArrayList<>();

            for (int i = 0; i < values.size(); i++){

                Struct struct = values.get(i).getStruct();
                List<MaxVideoMember> members = struct.getMembers();

                // One language is added per returned value, even when its struct has neither
                // member; this loop then leaves both of that language's fields untouched.
                MaxVideoSubtitleLanguage language = new MaxVideoSubtitleLanguage();

                for (int j = 0; j < members.size(); j++){

                    String memberValue = members.get(j).getValue().getString();
                    String memberName = members.get(j).getName();
                    // Other member names are ignored, and a repeated name keeps its last value.
                    // For example, the members ISO639="en" and LanguageName="English" give code
                    // "en" and displayName "English".
                    switch (memberName){
                        case "ISO639":
                            language.code = memberValue;
                            break;
                        case "LanguageName":
                            language.displayName = memberValue;
                            break;
                    }

                }

                languages.add(language);
            }

            listener.onLanguagesExtracted(languages);

        }
    }

    @Override
    public void onFailure(Call<MaxVideoMethodResponse> call, Throwable t) {

            Log.i(TAG, "Error extracting languages  " + "  --  " + t.toString());
            if(t.getMessage()!= null) {
                Log.e(TAG, t.getMessage());
            }
            // The listener may be null on this path, in which case the failure is only logged.
            if (listener != null) {
                listener.onError();
            }

    }
}
