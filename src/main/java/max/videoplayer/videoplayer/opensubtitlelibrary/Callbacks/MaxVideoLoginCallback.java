package max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks;

import android.util.Log;

import java.util.List;

import callback.BaseCallback;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;

import retrofit2.Call;
import retrofit2.Response;

public class MaxVideoLoginCallback extends BaseCallback {

    /**
     * Defines the callback methods
     */
    public interface OnLogin extends CallbackError {

        /**
         * Called when token is received
         * @param token The token received
         */
        void onLoggedIn(String token);

    }

    /**
     * Not final, so the listener can be swapped after construction.
     */
    public OnLogin listener;

    public MaxVideoLoginCallback(OnLogin listener){
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<MaxVideoMethodResponse> call, Throwable t) {
        String errorMessage = "";
        if (t != null && t.getMessage() != null){
            errorMessage = t.getMessage();
        }
        // Logs an empty message when t or its message is null, so onError always follows.
        Log.e(toString(), errorMessage);
        listener.onError();
    }

    @Override
    public void onResponse(Call<MaxVideoMethodResponse> call, Response<MaxVideoMethodResponse> response) {
        List<MaxVideoMember> members = parseMembers(response);

        //Find the member with name 'token'
        for (int i = 0; i < members.size(); i++){
            // Exact, case-sensitive match; the first token member wins and later ones are ignored.
            if (members.get(i).getName().equals("token")){
                listener.onLoggedIn(members.get(i).getValue().getString());
                return;
            }
        }

        //This will only execute if token is not in the members list
        Log.e(toString(), "No token found on response");
        listener.onError();

    }
}
