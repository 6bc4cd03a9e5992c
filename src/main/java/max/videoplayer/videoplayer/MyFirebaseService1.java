/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification part into a system
 * notification that opens MaxVideoMainActivity. An optional "picture" entry in the data payload is
 * downloaded on the spot and, if that works, replaces the big-text style with a big-picture style.
 * On Android O and newer, the channel whose ID the builder uses is created before each post. Every
 * notification is posted with the same ID, so each new one replaces the one before.
 */
package max.videoplayer.videoplayer;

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
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import androidx.core.app.NotificationCompat;

public class MyFirebaseService1 extends FirebaseMessagingService {

    /**
     * Builds and shows a notification for every incoming message that carries a notification
     * part. A data-only message has no notification part and is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //handle notification
        RemoteMessage.Notification mn = remoteMessage.getNotification();
        if (mn == null) {
            return;
        }

        Map<String, String> payload = remoteMessage.getData();

        Log.d("FROM" , remoteMessage.getFrom());


        Intent intent = new Intent(this,MaxVideoMainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent for
        // the same activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // This channel ID must match NOTIFICATION_CHANNEL_ID below, or the notification is not
        // shown on Android O and newer.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"max.videoplayer.videoplayerFCM_ID");
        notificationBuilder.setContentTitle(mn.getTitle());
        notificationBuilder.setContentText(mn.getBody());
        notificationBuilder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(mn.getBody());
        // Big-text style is the fallback, and it is kept unless a picture loads below.
        notificationBuilder.setStyle(bigTextStyle);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultSound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_max_hd_notification));

        notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        // The lights, vibration and sound set on the builder apply before Android O. From O
        // onward, the channel's settings decide these instead.
        notificationBuilder.setLights(Color.RED,1000,300);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setSmallIcon(R.drawable.ic_max_hd_notification);

        // Big Picture Style
        try {
            // A missing or empty "picture" entry skips the download and keeps the text style.
            String picture_url = payload.get("picture");
            if(picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                // The download blocks the thread that delivers the message, and try-with-resources
                // closes the stream even if decoding throws.
                try (InputStream pictureStream = url.openConnection().getInputStream()) {
                    Bitmap bigPicture = BitmapFactory.decodeStream(pictureStream);
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bigPicture);
                    bigPictureStyle.setSummaryText(mn.getBody());
                    notificationBuilder.setStyle(bigPictureStyle);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "max.videoplayer.videoplayerFCM_ID";
            String CHANNEL_NAME = "max.videoplayer.videoplayerFCM";
            String CHANNEL_DESC = "max.videoplayer.videoplayerFirebase Cloud Messaging";
            // Creating a channel that already exists does not change its importance, lights or
            // vibration, so these values take effect only the first time.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = notificationBuilder.build();
        // The fixed ID 0 means a new message overwrites the notification already shown.
        notificationManager.notify(0, notification);
    }

    /**
     * Refreshed tokens are ignored, and nothing here stores or sends them.
     */
    @Override
    public void onNewToken(String str) {
    }
}
