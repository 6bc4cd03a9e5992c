/*
 * Keeps a started service alive while AdDisplayHelper.currentSong is set, showing that song in an
 * ongoing notification and, once onStartCommand has registered one, in a RemoteControlClient. The
 * first onStartCommand with a song registers the media-button receiver and the remote client, then
 * calls showNotification. Later audioStateChanged events from EventCenter rebuild the
 * notification, or stop the service once the current song is null. Song data comes from the static
 * AdDisplayHelper.currentSong and the paused flag from PlayerManager, so each rebuild shows
 * whatever those hold at that moment. onDestroy reverses the registrations made in onCreate and
 * onStartCommand and cancels notification id 25.
 */
package max.videoplayer.videoplayer.AudioPlayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import model.SongInfo;

import androidx.core.app.NotificationCompat;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import player.AdDisplayHelper;
import player.AlbumInfoFormatter;
import player.EventCenter;
import player.PlayerManager;

/**
 * Mirrors AdDisplayHelper.currentSong into a notification and a lock-screen remote control. It
 * also pauses playback on a ringing call or on permanent audio focus loss. Only audioStateChanged
 * events are acted on; audioProgressChanged is subscribed to but falls through onEvent.
 */
public class MaxVideoMusicPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, EventCenter.Listener {

    /**
     * Set in onCreate and used afterwards for the remote client, the media-button receiver and
     * audio focus.
     */
    public AudioManager audioManager;
    public PhoneStateListener phoneStateListener;
    /**
     * Created lazily by the first onStartCommand that finds a song. While it is null,
     * showNotification skips the lock-screen metadata and the focus request, and onDestroy skips
     * its unregister block.
     */
    public RemoteControlClient remoteClient;
    /**
     * Static one-shot flag that onAudioFocusChange reads and clears. Nothing in this class sets it
     * to true.
     */
    public static boolean ignoreNextFocusChange = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding and is driven only through startService and
        // onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Both ids are registered, but onEvent acts only on audioStateChanged. onDestroy
        // unregisters the same two ids.
        EventCenter.getInstance().register(this, EventCenter.audioProgressChanged);
        EventCenter.getInstance().register(this, EventCenter.audioStateChanged);
        try {
            // The listener pauses only when PlayerManager reports that the current song is its
            // track and it is not already paused. A ringing call during a stopped or different
            // track does nothing, and nothing resumes playback when the call ends.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (PlayerManager.getInstance().isCurrentSong(AdDisplayHelper.currentSong) && !PlayerManager.getInstance().isPaused) {
                            PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // Any exception in this block is only logged, so the service still starts, just
            // without pausing on calls.
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }

        super.onCreate();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (remoteClient != null) {
            // The metadata is cleared before the client is unregistered, so the title and artwork
            // are removed from the lock screen.
            RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
            metadataEditor.clear();
            metadataEditor.apply();

            audioManager.unregisterRemoteControlClient(remoteClient);
            // A new ComponentName built from the same package and class as the one registered in
            // onStartCommand, so it names the same receiver.
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getApplicationContext(), MaxVideoMusicPlayerReceiver.class.getName()));
            // Focus is abandoned only inside this branch, because showNotification requests focus
            // only when remoteClient exists.
            audioManager.abandonAudioFocus(this);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Id 25 matches the id that showNotification passes to notify and startForeground.
            notificationManager.cancel(25);
        }

        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                // LISTEN_NONE stops call-state callbacks for this listener. Any failure is logged
                // so the EventCenter unregistering below still runs.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }

        EventCenter.getInstance().unregister(this, EventCenter.audioProgressChanged);
        EventCenter.getInstance().unregister(this, EventCenter.audioStateChanged);
    }

    /**
     * Has no callers in this class and does nothing.
     */
    public void onEventIgnored(Object... args) {
        //ignored
    }

    @Override
    public void onEvent(int id, Object... args) {
        // Any other id, audioProgressChanged included, falls through with no effect, so progress
        // ticks never rebuild the notification.
        if (id == EventCenter.audioStateChanged) {
            SongInfo audioInfo = AdDisplayHelper.currentSong;
            if (audioInfo != null) {
                showNotification(audioInfo);
            } else {
                // With no current song there is nothing to show, so the service stops itself and
                // onDestroy then cancels the notification.
                stopSelf();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The flag is reset before returning, so only the first callback after it is set is
        // skipped, whatever focusChange that callback carries.
        if (ignoreNextFocusChange) {
            ignoreNextFocusChange = false;
            return;
        }
        // Only permanent loss pauses. Transient loss, ducking and regained focus are ignored, and
        // nothing resumes playback.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (PlayerManager.getInstance().isCurrentSong(AdDisplayHelper.currentSong) && !PlayerManager.getInstance().isPaused) {
                PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            SongInfo audioInfo = AdDisplayHelper.currentSong;
            if (audioInfo == null) {
                // stopSelf is posted to the UI thread rather than called inline. START_STICKY is
                // still returned, so a restart by the system checks currentSong again.
                AlbumInfoFormatter.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                });
                return Service.START_STICKY;
            }
            ComponentName remoteComponentName = new ComponentName(getApplicationContext(), MaxVideoMusicPlayerReceiver.class.getName());
            try {
                // The receiver and remote client are registered once per service instance. Later
                // start commands reuse them and only set the transport flags again.
                if (remoteClient == null) {
                    audioManager.registerMediaButtonEventReceiver(remoteComponentName);

                    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    mediaButtonIntent.setComponent(remoteComponentName);
                    PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                    remoteClient = new RemoteControlClient(mediaPendingIntent);
                    audioManager.registerRemoteControlClient(remoteClient);
                }
                // All six transport keys are advertised. Media-button broadcasts go to
                // MaxVideoMusicPlayerReceiver through the PendingIntent given to the client.
                remoteClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
            } catch (Exception e) {
                // A failure here is logged and the notification is still shown, only without
                // remote controls.
                Log.e("tmessages", e.toString());
            }
            showNotification(audioInfo);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed. That restart
        // calls this method with a null intent, which this method never reads.
        return START_STICKY;
    }

    @SuppressLint("NewApi")
    public final void showNotification(SongInfo audioInfo) {
        try {
            String name =
                    sanitizeText(audioInfo.title);
            String author = sanitizeText(audioInfo.artist);
            String album = sanitizeText(audioInfo.album);
            // Artwork is taken from currentsong, while the text comes from audioInfo. Both callers
            // in this class pass AdDisplayHelper.currentSong, so the two match for them.
            SongInfo currentsong = AdDisplayHelper.currentSong;
            String CHANNEL_ONE_ID = "Player Notification";
            String CHANNEL_ONE_NAME = "Mp3 Player";
            RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.max_hd_player_small_notification);
            RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.max_hd_player_big_notification);
            Intent notificationIntent = new Intent(this, MaxVideoMusicTabActivity.class);
            notificationIntent.setAction("openplayer");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Intent intent_notification_close = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_notification_close.setAction("max.videoplayer.videoplayer.musicplayer.close");
            // The close broadcast also serves as the delete intent, so removing the notification
            // sends the same action as the close button.
            final PendingIntent pending_intent_notification_close = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_notification_close, 0);

            // The notification is built with CHANNEL_ONE_ID here, but that channel is created
            // further down, before notify, on API 26 and above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
            builder.setSmallIcon(R.drawable.ic_max_hd_notification);
            builder.setContentIntent(intent);
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            builder.setDeleteIntent(pending_intent_notification_close);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setColor(getResources().getColor(R.color.colormain));
            builder.setContent(simpleContentView);
            builder.setOngoing(true);
            Notification mNotification = builder.build();
            // The expanded layout is assigned to the built Notification directly rather than
            // through the builder.
            mNotification.bigContentView = expandedView;

            // Both layouts get the same five click intents, so the collapsed and expanded views
            // send identical actions.
            setButtonIntents(simpleContentView);
            setButtonIntents(expandedView);
            Bitmap albumArt = null;
            if (currentsong != null) {
                // Null artwork selects the default album-art drawable below.
                albumArt = currentsong.getSmallAlbumArt(Application.appContext);
            }
            if (albumArt != null) {
                mNotification.contentView.setImageViewBitmap(R.id.player_album_art, albumArt);
                mNotification.bigContentView.setImageViewBitmap(R.id.player_album_art, albumArt);
            } else {
                mNotification.contentView.setImageViewResource(R.id.player_album_art, R.drawable.ic_max_hd_bg_default_album_art);
                mNotification.bigContentView.setImageViewResource(R.id.player_album_art, R.drawable.ic_max_hd_bg_default_album_art);
            }
            // Each build hides the progress bar and shows next and previous, in both layouts.
            mNotification.contentView.setViewVisibility(R.id.player_progress_bar, View.GONE);
            mNotification.contentView.setViewVisibility(R.id.player_next, View.VISIBLE);
            mNotification.contentView.setViewVisibility(R.id.player_previous, View.VISIBLE);

            mNotification.bigContentView.setViewVisibility(R.id.player_next, View.VISIBLE);
            mNotification.bigContentView.setViewVisibility(R.id.player_previous, View.VISIBLE);
            mNotification.bigContentView.setViewVisibility(R.id.player_progress_bar, View.GONE);

            // Exactly one of play and pause is visible: when paused the play button shows, when
            // playing the pause button shows.
            if (PlayerManager.getInstance().isPaused) {
                mNotification.contentView.setViewVisibility(R.id.player_pause, View.GONE);
                mNotification.contentView.setViewVisibility(R.id.player_play, View.VISIBLE);

                mNotification.bigContentView.setViewVisibility(R.id.player_pause, View.GONE);
                mNotification.bigContentView.setViewVisibility(R.id.player_play, View.VISIBLE);
            } else {
                mNotification.contentView.setViewVisibility(R.id.player_pause, View.VISIBLE);
                mNotification.contentView.setViewVisibility(R.id.player_play, View.GONE);

                mNotification.bigContentView.setViewVisibility(R.id.player_pause, View.VISIBLE);
                mNotification.bigContentView.setViewVisibility(R.id.player_play, View.GONE);
            }
            mNotification.contentView.setTextViewText(R.id.player_song_name, name);
            mNotification.contentView.setTextViewText(R.id.player_author_name, author);
            mNotification.bigContentView.setTextViewText(R.id.player_song_name, name);
            mNotification.bigContentView.setTextViewText(R.id.player_author_name, author);
            // Only the expanded layout has the album name.
            mNotification.bigContentView.setTextViewText(R.id.player_albumname, album);

            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above the notification is only posted with notify, so the service does
            // not become foreground. Below that, startForeground both posts it and makes the
            // service foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when getNotificationChannel returns null, so its
                // settings are applied the first time only.
                if (notificationManager.getNotificationChannel(CHANNEL_ONE_ID) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setDescription(" Play the background videoplayer");
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(25, mNotification);
            } else {
                startForeground(25, mNotification);
            }

            // Metadata and the focus request depend on the remote client, which only
            // onStartCommand creates. A rebuild triggered by an event before that does neither.
            if (remoteClient != null) {
                RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
                metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, author);
                metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, name);
                // getAlbumArt is called twice: once to test for null and once to fetch the bitmap
                // that is stored.
                if (currentsong != null && currentsong.getAlbumArt(Application.appContext) != null) {
                    metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, currentsong.getAlbumArt(Application.appContext));
                }
                metadataEditor.apply();
                // Focus is requested again on every rebuild that has a remote client, always with
                // this service as the listener.
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Replaces "<unknown>" in any letter case, and the empty string, with "unknown". For example
     * "Song A" is returned as is, while "<UNKNOWN>" becomes "unknown".
     */
    public String sanitizeText(String text) {
        if (!text.equalsIgnoreCase("<unknown>")) {
            if (!text.equalsIgnoreCase("")) {
                return text;
            } else {
                return "unknown";
            }
        } else {
            return "unknown";
        }
    }

    /**
     * Binds five buttons to broadcasts for MaxVideoMusicPlayerReceiver. Every PendingIntent uses
     * request code 0 and they stay distinct because their actions differ.
     */
    public void setButtonIntents(RemoteViews remoteViews) {
        try {
            Intent intent_previous = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_previous.setAction("max.videoplayer.videoplayer.musicplayer.previous");
            PendingIntent pending_intent_previous = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_previous, 0);
            remoteViews.setOnClickPendingIntent(R.id.player_previous, pending_intent_previous);

            Intent intent_notification_close = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_notification_close.setAction("max.videoplayer.videoplayer.musicplayer.close");
            PendingIntent pending_intent_notification_close = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_notification_close, 0);
            remoteViews.setOnClickPendingIntent(R.id.player_close, pending_intent_notification_close);

            Intent intent_pause = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_pause.setAction("max.videoplayer.videoplayer.musicplayer.pause");
            PendingIntent pending_intent_pause = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_pause, 0);
            remoteViews.setOnClickPendingIntent(R.id.player_pause, pending_intent_pause);

            Intent intent_next = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_next.setAction("max.videoplayer.videoplayer.musicplayer.next");
            PendingIntent pending_intent_next = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_next, 0);
            remoteViews.setOnClickPendingIntent(R.id.player_next, pending_intent_next);

            Intent intent_play = new Intent(getApplicationContext(), MaxVideoMusicPlayerReceiver.class);
            intent_play.setAction("max.videoplayer.videoplayer.musicplayer.play");
            PendingIntent pending_intent_play = PendingIntent.getBroadcast(getApplicationContext(), 0, intent_play, 0);
            remoteViews.setOnClickPendingIntent(R.id.player_play, pending_intent_play);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
