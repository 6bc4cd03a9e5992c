/*
 * Feeds push messages straight into the messaging service's onMessageReceived and reads back,
 * through the shadowed NotificationManager, the notification the service posts. Its title and text
 * come from the message's notification part; the message data can add a big picture when it
 * carries a picture URI.
 */
package max.videoplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push message becomes a notification that opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each call sets up a new service; the channel must exist before the notification is read, and
     * the notification is fetched by id 0.
     */
    private static Notification receive(Map<String, String> data) {
        MyFirebaseService1 service = Robolectric.setupService(MyFirebaseService1.class);
        service.onMessageReceived(new RemoteMessage("sender", data, new RemoteMessage.Notification("New videos", "Ten new clips are in")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("max.videoplayer.videoplayerFCM_ID"));
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void messageBuildsNotificationOpeningMainScreen() {
        Notification notification = receive(new HashMap<>());
        assertEquals("New videos", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new clips are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("max.videoplayer.videoplayerFCM_ID", notification.getChannelId());
        // With the auto-cancel flag set, tapping the notification also dismisses it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content PendingIntent's saved intent names the main activity, so a tap opens the
        // main screen.
        assertEquals(MaxVideoMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Without a picture key the notification carries no big picture.
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pictureInDataGivesBigPictureNotification() throws Exception {
        // An 8x8 PNG in a temp file gives the service an image it can load from a file URI, with
        // no network needed.
        File picture = temp.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, String> data = new HashMap<>();
        // The picture value is a file: URI pointing at that PNG.
        data.put("picture", picture.toURI().toString());
        Notification notification = receive(data);
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        // In the big-picture form the message body is also set as the summary text.
        assertEquals("Ten new clips are in", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }
}
