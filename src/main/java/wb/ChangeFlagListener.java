package wb;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import max.videoplayer.videoplayer.MaxVideoMainActivity;

/**
 * Watches the change flag of the Realtime Database: whenever it is delivered, the main screen
 * reads the update node again, which refreshes the stored copy of the update values.
 */
public class ChangeFlagListener implements ValueEventListener {
    public MaxVideoMainActivity activity;

    /**
     * Keeps the main screen that reads the update node.
     */
    public ChangeFlagListener(MaxVideoMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks the main screen to read the update node again.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        activity.checkMaxPlayerUpdate();
    }

    /**
     * A failed read is only logged.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("FireBaseRealtime", "Failed to read the change flag. " + error.getMessage());
    }
}
