package wb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;

import org.json.JSONObject;

import update.UpdateInfo;

/**
 * Reads the update node of the Realtime Database: stores its values as JSON in the preferences
 * "OldData"/"OldStoredData" (read back by the main screen and Application.loadOldData on the next
 * start) and applies them to Application.adConfig and Application.fullScreenCount.
 */
public class UpdateListener implements ValueEventListener {
    public MaxVideoMainActivity activity;

    /**
     * Keeps the main screen whose preferences receive the stored copy.
     */
    public UpdateListener(MaxVideoMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the node's children; a missing or non-numeric Status, Version_Code or
     * fullscreentotleCount throws and leaves the stored copy and the settings unchanged.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            String message = String.valueOf(dataSnapshot.child("Message").getValue());
            String newAppUrl = String.valueOf(dataSnapshot.child("New_App_Url").getValue());
            String newAppLogo = String.valueOf(dataSnapshot.child("New_App_Logo").getValue());
            String newAppTitle = String.valueOf(dataSnapshot.child("New_App_Title").getValue());
            int status = Integer.parseInt(String.valueOf(dataSnapshot.child("Status").getValue()));
            int versionCode = Integer.parseInt(String.valueOf(dataSnapshot.child("Version_Code").getValue()));
            int fullScreenCount = Integer.parseInt(String.valueOf(dataSnapshot.child("fullscreentotleCount").getValue()));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Message", message);
            jsonObject.put("New_App_Url", newAppUrl);
            jsonObject.put("new_app_logo", newAppLogo);
            jsonObject.put("new_app_title", newAppTitle);
            jsonObject.put("Status", status);
            jsonObject.put("Version_Code", versionCode);
            jsonObject.put("fullscreentotleCount", fullScreenCount);
            SharedPreferences.Editor editor = activity.getSharedPreferences("OldData", Context.MODE_PRIVATE).edit();
            editor.putString("OldStoredData", jsonObject.toString());
            editor.commit();

            Application.fullScreenCount = fullScreenCount;
            UpdateInfo updateInfo = new UpdateInfo(message, status, newAppUrl, versionCode);
            updateInfo.appLogo = newAppLogo;
            updateInfo.appTitle = newAppTitle;
            Application.adConfig = updateInfo;
            Log.d("FireBaseRealtime", "New Data  Status is: " + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed read is only logged.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("FireBaseRealtime", "Failed to read value. " + error.getMessage());
    }
}
