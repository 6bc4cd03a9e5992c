package max.videoplayer.videoplayer.videoplayer;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

/**
 * The floating player: a small window over other apps that plays the list FOLDER_ITEMS from
 * ITEM_POSITION, starting START_FROM milliseconds into that file, and goes on with the next file
 * when one ends. Its buttons pause/play, close the window, or open the file again in the full
 * screen player.
 */
public class MaxVideoDDFloatingViewService extends Service implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public WindowManager windowManager;
    public View floatingView;
    public TextureView textureView;
    public ImageView playPauseButton;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public ArrayList<String> items = new ArrayList<>();
    public int position;
    /** Where the file now loading starts, in milliseconds. */
    public int startFrom;

    /** The service is started, not bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Shows the window (once) and plays the list it is given. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringArrayListExtra("FOLDER_ITEMS") != null) {
            items = intent.getStringArrayListExtra("FOLDER_ITEMS");
            position = intent.getIntExtra("ITEM_POSITION", 0);
            if (floatingView == null) {
                showWindow();
            }
            play(position, intent.getIntExtra("START_FROM", 0));
        }
        return START_NOT_STICKY;
    }

    /** Adds the floating window with its video surface and buttons. */
    public void showWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.max_hd_floating_player, new FrameLayout(this), false);
        textureView = floatingView.findViewById(R.id.floating_texture);
        textureView.setSurfaceTextureListener(this);
        playPauseButton = floatingView.findViewById(R.id.floating_play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.ic_max_hd_music_play);
                } else {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.ic_max_hd_music_pause);
                }
            }
        });
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        floatingView.findViewById(R.id.floating_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaxVideoDDFloatingViewService.this, MaxVideoZoomablePlayerScreenActivity2.class);
                intent.putExtra("path", items.get(position));
                intent.putExtra("list", items);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                floatingView.getLayoutParams().width, floatingView.getLayoutParams().height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /** Loads the list's file at index and starts it at the given position once prepared. */
    public void play(int index, int from) {
        position = index;
        startFrom = from;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.fromFile(new File(items.get(index))));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /** Starts the prepared file at its start position. */
    @Override
    public void onPrepared(MediaPlayer player) {
        if (startFrom > 0) {
            player.seekTo(startFrom);
        }
        player.start();
        playPauseButton.setImageResource(R.drawable.ic_max_hd_music_pause);
    }

    /** Goes on with the next file; after the last one the window closes. */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (position < items.size() - 1) {
            play(position + 1, 0);
        } else {
            stopSelf();
        }
    }

    /** Shows the video on the window's texture once it can be drawn. */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Removes the window and releases the player. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
