/*
 * Turns an incoming push message into a posted system notification. f first fills the message's m
 * field from the raw bundle k when it is missing, and returns without posting if none can be made.
 * It then caches a string-only data map in l and builds the notification from fields a and b with
 * a tap intent to MainActivity. When the data holds a "picture" URL, it downloads that image and
 * switches the notification style before posting. On API 26 and later it creates the channel
 * before notifying; h has an empty body.
 */
package max.music.videoplayer;

import a0.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import fa.d0_2;
import fa.e0_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import k0.i_2;
import k0.j_2;
import k0.k_2;

import max.videoplayer.videoplayer.R;

public class MyFirebaseService1 extends FirebaseMessagingService {
    @Override
    public void f(e0_2 remoteMessage) {

        // m is filled only when d0_2.l accepts the bundle; otherwise it stays null and the method
        // returns at the next check.
        if (remoteMessage.m == null) {

            if (d0_2.l(remoteMessage.k)) {
                remoteMessage.m = new e0_2.b(new d0_2(remoteMessage.k), null);
            }
        }
        e0_2.b remoteNotification = remoteMessage.m;
        if (remoteNotification == null) {
            return;
        }
        // Built once and cached in l. Only String values are kept, and reserved keys are dropped,
        // so {"gcm.n.e":"1","picture":"x"} leaves just "picture".
        if (remoteMessage.l == null) {
            Bundle data = remoteMessage.k;
            a<String, String> arrayMap = new a<>();
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String str = key;
                    if (!str.startsWith("google.") && !str.startsWith("gcm.") && !str.equals("from") && !str.equals("message_type") && !str.equals("collapse_key")) {
                        arrayMap.put(str, (String) value);
                    }
                }
            }
            remoteMessage.l = arrayMap;
        }


        Map<String, String> data2 = remoteMessage.l;

        Log.d("FROM", remoteMessage.k.getString("from"));
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(this, MainActivity.class);
        // The request code and intent are the same every time, so FLAG_UPDATE_CURRENT reuses and
        // updates the same PendingIntent.
        int NOTIFICATION_ID = 0;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Must match the id of the channel created on API 26 and later, or the notification is
        // posted to a channel that does not exist.
        String CHANNEL_ID = "max.videoplayer.videoplayerFCM_ID";
// The id of the channel.

        k_2 mBuilder = new k_2(this, CHANNEL_ID);
        mBuilder.d(remoteNotification.a);
        mBuilder.c(remoteNotification.b);
        // Auto-cancel when tapped
        mBuilder.e(Notification.FLAG_AUTO_CANCEL, true);
        j_2 bigTextStyle = new j_2();
        bigTextStyle.d(remoteNotification.b);
        mBuilder.i(bigTextStyle);
        mBuilder.h(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.g = pendingIntent;
        mBuilder.f(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        mBuilder.p = getResources().getColor(R.color.colorAccent);
        mBuilder.g(Color.RED, 1000, 300);
        // The object in field t is changed directly to set vibrate defaults and the icon.
        Notification notification = mBuilder.t;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.icon = R.drawable.ic_notification;


        try {
            String picture_url = data2.get("picture");

            // A null or empty value keeps the text style. The download runs synchronously before
            // posting, so a slow server delays the notification.
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                Bitmap bigPicture;
                try (InputStream in = url.openConnection().getInputStream()) {
                    // If the stream cannot be decoded, decodeStream returns null and a null image
                    // is set into the style.
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                i_2 bigPictureStyle = new i_2();
                bigPictureStyle.d = bigPicture;
                bigPictureStyle.b = k_2.b(remoteNotification.b);
                bigPictureStyle.c = true;
                mBuilder.i(bigPictureStyle);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; creating one again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = "max.videoplayer.videoplayerFCM";
            String description = "max.videoplayer.videoplayerFirebase Cloud Messaging";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);

            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            mNotifyMgr.createNotificationChannel(mChannel);
        }
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        mNotifyMgr.notify(0, mBuilder.a());
    }

    @Override
    public void h(String s) {

    }
}
