/*
 * Runs the music screen: a seven-page ViewPager of audio and video fragments, a side drawer menu,
 * and a sliding-up now-playing panel whose buttons drive the shared PlayerManager singleton. The
 * current song and queues live in static fields of AdDisplayHelper and PlayerManager; this
 * activity reads them to paint the mini bar and the expanded panel, and writes to them when the
 * user plays, pauses, or toggles repeat and shuffle. Between onResume and onPause it is registered
 * with EventCenter, whose playback events call back into updatePlayerUi or updateSeekBar. Top-bar
 * and selection-menu buttons act on whichever fragment sits at currentTab, so the page indices
 * used in onClick and onBackPressed must match TabPagerAdapter. Equalizer settings are read as
 * JSON from default preferences in onCreate and written back in onStop.
 */
package max.videoplayer.videoplayer.Activity;

import app.audio2.AlbumsFragment;
import app.audio2.AudioFolderFragment;
import app.audio2.AudioListFragment;
import app.audio2.AudioListFragment2;
import app.audio2.AudioTracksFragment;
import app.audio2.DelayedRefresh;
import app.audio2.HideProgressRunnable;
import app.audio2.PlaylistFragment;
import app.audio2.RefreshLoaderRunnable;
import app.audio2.RefreshRunnable;
import app.audio2.VideoFolderFragment;
import app.dialogs.SortDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import model.SongInfo;

import equalizer.PlayerGlobals;
import equalizer.SavedSettings;
import equalizer.TrackState;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.DurationFormatter;
import app.ads.NativeAdManager;

import video.favorites.FavoriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoSlider;
import max.videoplayer.videoplayer.Equalizer.MaxVideoEqualizerActivity;
import max.videoplayer.videoplayer.Equalizer.Visaulizer.MaxVideoCircleLineVisualizerMaxVideo;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;
import max.videoplayer.videoplayer.Utils.MaxVideoVerticalScrollLayout;

import player.AdDisplayHelper;
import player.AlbumInfoFormatter;
import player.EventCenter;
import player.PlayerManager;

public class MaxVideoMusicTabActivity extends AppCompatActivity implements View.OnClickListener, EventCenter.Listener, MaxVideoSlider.OnValueChangedListener {
    /**
     * Shared Glide options: cache both source and decoded images on disk, and request the original
     * size, since Integer.MIN_VALUE is Glide's marker for "no resizing".
     */
    public final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public ListView navList;
    public CardView folderCard;
    public DrawerLayout drawerLayout;
    /**
     * Placeholder request for the default album-art drawable, passed as the thumbnail of each real
     * album-art load so a picture shows while the song's art is loading.
     */
    public RequestBuilder<Drawable> albumArtRequest;
    public ImageView favoriteButton, equalizerButton, searchButton, tintButton, selectAllButton;
    public MaxVideoCircleImageView bottomAlbumArt;
    public ImageView slideAlbumArt, midAlbumBg, playButton, pauseButton, previousButton, repeatButton;
    public ImageView nextButton, shuffleButton, bottomPlayButton, bottomPauseButton, bottomPreviousButton, bottomNextButton;
    public RoundedImageView musicIcon;
    public ImageView scrollTint;
    public TextView slideTitleText, slideArtistText, songTitleText, titleText, songSubtitleText, songTimeText, totalTimeText;
    public TextView artistText;
    public ImageView shareIcon, menuButton;
    public RelativeLayout openPanelView, topViewOne, topViewTwo;
    public MaxVideoCircleLineVisualizerMaxVideo visualizer;
    public FavoriteDatabase favoriteDb;
    public CardView albumCard, artistCard, songsCard;
    public LinearLayout selectionMenu, copyButton, cutButton, deleteButton, shareButton2, infoButton;

    public AlbumsFragment albumFragment;
    public AudioTracksFragment artistFragment;
    public AudioListFragment audioListFragment;
    public AudioListFragment2 favoriteFragment;
    public PlaylistFragment playlistFragment;
    public AudioFolderFragment audioFolderFragment;
    public VideoFolderFragment allFragment;
    /**
     * Built once in onCreate and restarted on the mini bar's round album art whenever playback is
     * shown as running; updatePlayerUi clears it when paused.
     */
    public RotateAnimation rotateAnimation;

    public SlidingUpPanelLayout slidingPanel;
    /**
     * Tracked by the panel listener (true only in EXPANDED, false in COLLAPSED) and read by
     * onBackPressed, so a back press first collapses the panel instead of leaving the screen.
     */
    public boolean panelExpanded = false;
    public MaxVideoSlider seekBar;
    /**
     * Set through onValueChanged from the slider; while true, updateSeekBar leaves the thumb alone
     * so progress events do not pull it out from under the user's finger.
     */
    public boolean userSeeking = false;
    /**
     * Index of the page the ViewPager shows, updated only by onPageSelected. It starts at 0, the
     * Favorite page, which matches the pager's first page. Every tab-specific branch in onClick,
     * the sort callback and onBackPressed dispatches on this value.
     */
    public int currentTab = 0;
    public MaxVideoVerticalScrollLayout articleSlider;

    public int thumbSize = 50, defaultSize = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; it must be set before setContentView so the first layout pass
        // already uses the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.max_hd_activity_music_tab);

        albumArtRequest = Glide.with(getApplicationContext()).load(R.drawable.ic_max_hd_bg_default_album_art).apply(requestOptions);
        menuButton = findViewById(R.id.iv_menu);
        equalizerButton = findViewById(R.id.iv_equalizer);
        drawerLayout = findViewById(R.id.drawer_layout);
        albumCard = findViewById(R.id.cd_album);
        artistCard = findViewById(R.id.cd_artist);
        songsCard = findViewById(R.id.cd_songs);
        folderCard = findViewById(R.id.cd_folder);
        shareIcon = findViewById(R.id.iv_music_share);

        slidingPanel = findViewById(R.id.sliding_layout);
        bottomAlbumArt = findViewById(R.id.img_bottom_slideone);
        slideAlbumArt = findViewById(R.id.img_bottom_slidetwo);
        slideTitleText = findViewById(R.id.txt_playesongname_slidetoptwo);
        slideArtistText = findViewById(R.id.txt_songartistname_slidetoptwo);
        titleText = findViewById(R.id.txt_playesongname);
        artistText = findViewById(R.id.txt_songartistname);

        bottomPlayButton = findViewById(R.id.bottombar_play);
        bottomPreviousButton = findViewById(R.id.bottombar_previous);
        bottomPauseButton = findViewById(R.id.bottombar_pause);
        bottomNextButton = findViewById(R.id.bottombar_next);
        musicIcon = findViewById(R.id.iv_music_icon);
        midAlbumBg = findViewById(R.id.image_songAlbumbg_mid);
        playButton = findViewById(R.id.iv_sp_play);
        pauseButton = findViewById(R.id.iv_sp_pause);
        previousButton = findViewById(R.id.iv_sp_previous);
        repeatButton = findViewById(R.id.iv_sp_repeat);
        nextButton = findViewById(R.id.iv_sp_next);
        shuffleButton = findViewById(R.id.iv_sp_shuffle);
        navList = findViewById(R.id.nvlistview);
        topViewOne = findViewById(R.id.slidepanelchildtwo_topviewone);
        topViewTwo = findViewById(R.id.slidepanelchildtwo_topviewtwo);
        openPanelView = findViewById(R.id.slipannel_open_lv);
        songTitleText = findViewById(R.id.tv_view_song_title);
        songSubtitleText = findViewById(R.id.tv_view_song_subtitle);
        songTimeText = findViewById(R.id.tv_view_song_time);
        seekBar = findViewById(R.id.seekbar_view);
        totalTimeText = findViewById(R.id.tv_view_song_totle_time);
        favoriteButton = findViewById(R.id.iv_favorite);

        searchButton = findViewById(R.id.iv_search);
        tintButton = findViewById(R.id.iv_tint);
        selectAllButton = findViewById(R.id.iv_selection_all);
        selectionMenu = findViewById(R.id.lv_selectionMenu);
        copyButton = findViewById(R.id.lv_copy);
        cutButton = findViewById(R.id.lv_cut);
        deleteButton = findViewById(R.id.lv_delete);
        shareButton2 = findViewById(R.id.lv_share);
        infoButton = findViewById(R.id.lv_info);
        articleSlider = findViewById(R.id.articleSlider);
        scrollTint = findViewById(R.id.scroll_layout_tint);

        // The dimension resource is converted to pixels for this device, so thumbSize holds a
        // pixel count, not the raw dp value.
        thumbSize = (int) getResources().getDimension(R.dimen._50sdp);


        // Pivot at 0.5 of the view's own width and height, so the album art spins around its
        // centre from 0 to 360 degrees; the linear interpolator keeps the speed constant with no
        // easing at each turn.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5 * 1000); // one full turn every 5 seconds
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        visualizer = findViewById(R.id.blast);
        visualizer.setDrawLine(true);

        // One favorites store for the activity, used by the favorite button and by updatePlayerUi
        // to choose the heart icon for the current song's path.
        favoriteDb = new FavoriteDatabase(this);

        LinearLayout googleAdContainer = findViewById(R.id.lv_googlebanner);
        AdManager.loadBanner(MaxVideoMusicTabActivity.this, googleAdContainer);

        seekBar.setBackgroundColor(getResources().getColor(R.color.colormain));
        seekBar.setValue(0);
        navList.setAdapter(new NavMenuAdapter());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The panel can only be dragged open once a MediaPlayer exists; the open-panel tap in
        // onClick re-checks the same condition, because playback may have started since onCreate.
        slidingPanel.setTouchEnabled(PlayerManager.getInstance().mediaPlayer != null);
        // Panel state drives the layout: collapsed shows the mini bar header (topViewOne),
        // expanded shows the full player header (topViewTwo), and the visualizer is only active
        // when the panel is at least partly visible.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsing hides the expanded play and pause buttons, switches the visualizer
                // off and, if the Favorite page was in multi-select mode, leaves that mode and
                // restores the normal top bar through setSelectionMode(false).
                if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    panelExpanded = false;
                    topViewOne.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    topViewTwo.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.GONE);
                    visualizer.active = false;
                    try {
                        // favoriteFragment's adapter may not be bound yet; the catch keeps a
                        // collapse from crashing in that case.
                        if (favoriteFragment.selectionMode) {
                            favoriteFragment.selectionMode = false;
                            setSelectionMode(false);
                            favoriteFragment.adapter.clearSelection();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    // Dragging switches the visualizer on before the panel finishes opening, so
                    // the bars are already moving when it becomes fully expanded.
                    visualizer.active = true;
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    // On expand the now-playing views are refreshed from
                    // AdDisplayHelper.currentSong; a null current song throws inside the try and
                    // is only logged, leaving the previous texts in place.
                    panelExpanded = true;
                    topViewOne.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    topViewTwo.setVisibility(View.VISIBLE);
                    visualizer.active = true;
                    try {
                        SongInfo song = AdDisplayHelper.currentSong;
                        updateNowPlaying("content://media/external/audio/media/" + song.id + "/albumart", song.title, song.artist);
                        // Running playback ends with the pause buttons visible, the play button
                        // hidden and the art spinning; a missing player or a paused one shows the
                        // play buttons instead. Within each branch the later visibility call on
                        // playButton is the one that takes effect.
                        if (PlayerManager.getInstance().mediaPlayer != null && !PlayerManager.getInstance().isPaused) {
                            playButton.setVisibility(View.VISIBLE);
                            bottomPauseButton.setVisibility(View.VISIBLE);
                            bottomPlayButton.setVisibility(View.GONE);
                            bottomAlbumArt.startAnimation(rotateAnimation);
                            pauseButton.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                        } else {
                            playButton.setVisibility(View.GONE);
                            bottomPauseButton.setVisibility(View.GONE);
                            bottomPlayButton.setVisibility(View.VISIBLE);
                            pauseButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The article slider flips only while the panel is collapsed or being dragged;
                // EXPANDED and every other state stop it, so it does not animate behind the full
                // player.
                if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) || newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
                    try {
                        articleSlider.startFlipping();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        articleSlider.stopFlipping();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A loaded native ad is placed into native_ad_container; a failure is ignored and the
        // container stays as the layout defines it.
        NativeAdManager.getInstance(this).loadNativeAd(this, new AdCallback() {
            @Override
            public void onSuccess(Object ad) {
                Activity gActivity = MaxVideoMusicTabActivity.this;
                Log.e("Tag", "onAdLoaded");
                if (ad != null) {
                    NativeAdManager.getInstance(gActivity)
                            .populateNativeAdView(gActivity, (LinearLayout) findViewById(R.id.native_ad_container), (NativeAd) ad);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });

        // Equalizer state is kept as JSON under the "equalizer" key of the default preferences. On
        // first run the "{}" default yields a TrackState whose fields keep their defaults, and
        // onStop writes the same four fields back in the same mapping.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Gson gson = new Gson();
        // Field mapping between the stored JSON and the live settings: endTrack to audioTrack,
        // offset to index, startTrack to selectedTrack, buffer to buffer. onStop reverses this
        // mapping exactly, so changing one side means changing both.
        TrackState state = gson.fromJson(prefs.getString("equalizer", "{}"), TrackState.class);
        SavedSettings settings = new SavedSettings();
        settings.audioTrack = state.endTrack;
        settings.index = state.offset;
        settings.selectedTrack = state.startTrack;
        settings.buffer = state.buffer;

        // PlayerGlobals is static, so these values are visible to the equalizer screen and any
        // other code reading it, and they are replaced each time this activity is created.
        PlayerGlobals.showControls = true;
        PlayerGlobals.autoHide = true;
        PlayerGlobals.endTrack = state.endTrack;
        PlayerGlobals.position = state.offset;
        PlayerGlobals.startTrack = state.startTrack;
        PlayerGlobals.buffer = state.buffer;
        PlayerGlobals.saved = settings;

        menuButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);
        albumCard.setOnClickListener(this);
        artistCard.setOnClickListener(this);
        songsCard.setOnClickListener(this);
        folderCard.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        bottomPreviousButton.setOnClickListener(this);
        bottomPauseButton.setOnClickListener(this);
        bottomNextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        openPanelView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tintButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton2.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        seekBar.setOnValueChangedListener(this);

        // The menu button opens the drawer instead of going through onClick
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Restores the repeat toggle from the stored repeat mode, where 1 means on, and mirrors it
        // into PlayerManager.repeat as 1 or 0 so playback follows the button the user sees.
        repeatButton.setSelected(AdDisplayHelper.getRepeatMode(getApplicationContext()) == 1);

        PlayerManager.repeat = repeatButton.isSelected() ? 1 : 0;
        AlbumInfoFormatter.applyIconState(getApplicationContext(), repeatButton, repeatButton.isSelected());
        // Shuffle is read from the "DMPlayer" preferences under the key "shuffel" (spelled as
        // stored); PlayerManager.shuffleEnabled is set from it so the player and the button start
        // in agreement.
        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
        shuffleButton.setSelected(prefs1.getBoolean("shuffel", false));

        PlayerManager.shuffleEnabled = shuffleButton.isSelected();
        AlbumInfoFormatter.applyIconState(getApplicationContext(), shuffleButton, shuffleButton.isSelected());

        // Building the adapter also creates all seven fragments and stores them in this activity's
        // fields, so those fields are only set once this line has run.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(tabPagerAdapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page is recorded; scroll callbacks are ignored, so currentTab
                // changes when the pager settles on a page, not while it is being swiped.
                currentTab = position;
            }



        });


        // The article slider flips while the drawer is open and stops when it closes, in addition
        // to the panel-based start and stop above.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                try {
                    articleSlider.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                try {
                    articleSlider.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregister listeners
        unregisterListeners();

        // Stop the visualizer
        visualizer.active = false;
        // Playback is stopped on destroy only when it is already paused; a song that is still
        // playing keeps going after this screen is gone.
        if (PlayerManager.getInstance().isPaused) {
            PlayerManager.getInstance().stopPlayback(getApplicationContext(),true,true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback events are only received while the activity is in the foreground; onResume
        // registers them again.
        super.onPause();
        // Unregister listeners and stop the visualizer
        unregisterListeners();
        visualizer.active = false;

        try {
            articleSlider.stopFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Increments a counter kept on the shared PlayerManager instance each time this screen
        // resumes.
        PlayerManager.getInstance().resumeCount++;
        initializeListeners();

        try {
            Context context = getApplicationContext();
            // With no current song in memory, the last played song is restored from JSON under
            // "lastplaysong". An empty stored string makes Gson return null, so currentSong stays
            // null and the UI refresh below is skipped.
            if (AdDisplayHelper.currentSong == null) {
                SharedPreferences prefs = context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE);
                String songString = prefs.getString("lastplaysong", "");
                SongInfo lastSongInfo = new Gson().fromJson(songString, SongInfo.class);

                AdDisplayHelper.currentSong = lastSongInfo;
            }

            // updatePlayerUi(false) paints the panel for the restored or current song; passing
            // false means a null song would not trigger its early return, so the null check here
            // is what protects that call.
            if (AdDisplayHelper.currentSong != null) {
                try {
                    // Update UI elements to show the currently playing song
                    updatePlayerUi(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Re-applies the visualizer state after a resume because onPause switched it off; for
            // any panel state other than COLLAPSED or EXPANDED the value is left as onPause set
            // it.
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                visualizer.active = false;
            } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                visualizer.active =true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the equalizer settings on every stop, so changes made in other screens through
        // PlayerGlobals.saved are persisted even if the activity is not destroyed.
        if (PlayerGlobals.saved != null) {
            TrackState state = new TrackState();
            SavedSettings saved = PlayerGlobals.saved;
            state.endTrack = saved.audioTrack;
            state.offset = saved.index;
            state.startTrack = saved.selectedTrack;
            state.buffer = saved.buffer;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            Gson gson = new Gson();
            String json = gson.toJson(state);
            prefs.edit().putString("equalizer", json).apply();
        }
    }

    @Override
    public void onValueChanged(Object... args) {
        // The slider passes a Boolean as its first argument, true while the user is dragging; a
        // non-Boolean value would throw a ClassCastException here.
        userSeeking = (Boolean) args[0];
    }

    @Override
    public void onClick(View view) {
        // Every button shares this handler, which branches on the view id. The menu button never
        // reaches it because its listener is replaced in onCreate, and an unmatched id falls
        // through to the final return.
        int i = view.getId();
        if (i == R.id.bottombar_play) {
            DurationFormatter.animateTap(view);
            PlayerManager.getInstance().playSong(AdDisplayHelper.currentSong);
            return;
        } else if (i == R.id.bottombar_pause) {
            DurationFormatter.animateTap(view);
            PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
            return;
        } else if (i == R.id.bottombar_previous) {
            DurationFormatter.animateTap(bottomPreviousButton);
            PlayerManager.getInstance().playPrevious();
            return;
        } else if (i == R.id.bottombar_next) {
            try {
                PlayerManager.getInstance().playNext(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DurationFormatter.animateTap(bottomNextButton);
            return;
        } else if (i == R.id.slipannel_open_lv) {
            // Rechecks whether a MediaPlayer exists before opening the panel; with none the user
            // gets a toast and the panel stays closed and not draggable.
            slidingPanel.setTouchEnabled(PlayerManager.getInstance().mediaPlayer != null);
            if (PlayerManager.getInstance().mediaPlayer != null) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else {
                Toast.makeText(this, "Play Music first!", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (i == R.id.cd_album) {
            // A card tap for an index that differs from currentTab switches the pager to that
            // page. A tap when it already matches runs the fragment's action.
            if (currentTab != 2) {
                ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(2);
            } else {
                albumFragment.showAlbums();
            }
            return;
        } else if (i == R.id.cd_artist) {
            if (currentTab != 3) {
                ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(3);
            } else {
                artistFragment.showAlbumList();
            }
            return;
        } else if (i == R.id.cd_folder) {
            // When the Folder page is already showing, handleBackPressed lets the fragment step
            // back from an opened folder to its folder list.
            if (currentTab != 5) {
                ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(5);
            } else {
                audioFolderFragment.handleBackPressed();
            }
            return;
        } else if (i == R.id.cd_songs) {
            // The Audio card only switches pages; tapping it while the Audio page is already
            // showing does nothing.
            if (currentTab != 4) {
                ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(4);
            }
            return;
        } else if (i == R.id.iv_equalizer) {
            // The equalizer screen receives the current player's audio session id so it can attach
            // its effects; without a player a fixed id is passed instead.
            if (PlayerManager.getInstance().mediaPlayer != null) {
                startActivity(new Intent(getApplicationContext(), MaxVideoEqualizerActivity.class).putExtra("audio_session_id", PlayerManager.getInstance().mediaPlayer.getAudioSessionId()));
            } else {
                startActivity(new Intent(getApplicationContext(), MaxVideoEqualizerActivity.class).putExtra("audio_session_id", 555));
            }
            return;
        } else if (i == R.id.iv_music_share) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("audio/*");
                PlayerManager.getInstance();
                Uri uri;
                String object = AdDisplayHelper.currentSong.path;
                File fileWithinMyDir = new File(object);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", fileWithinMyDir);//with raw file path
                } else {
                    uri = Uri.fromFile(fileWithinMyDir);
                }
                // Grants the receiving app read access to the content URI; without it the target
                // could not open the shared file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (i == R.id.iv_favorite) {
            PlayerManager.getInstance();
            // toggleFavorite decides the new state: true means the song is now a favorite and the
            // filled heart is shown. On false the song's path is removed and the empty heart is
            // shown.
            if (favoriteDb.toggleFavorite(AdDisplayHelper.currentSong)) {
                favoriteButton.setImageResource(R.drawable.ic_max_hd_favorite);
                ArrayList<SongInfo> data = favoriteDb.loadFavorites(this);
                for (int ss = 0; ss < data.size(); ss++) {
                    System.out.println("Favorite Path ======>>>>  " + data.get(ss).path);
                }
            } else {
                PlayerManager.getInstance();
                favoriteDb.removeFavorite(AdDisplayHelper.currentSong.path);
                favoriteButton.setImageResource(R.drawable.ic_max_hd_un_favorite);
            }
            try {
                // Refreshes the Favorite page so it reflects the change at once; if that fragment
                // is not ready the exception is only logged.
                favoriteFragment.refreshList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (i == R.id.iv_search) {
                Context applicationContext = getApplicationContext();
                Intent verifyIntent = new Intent(applicationContext, MaxVideoSearchMusicActivity.class);
                startActivity(verifyIntent);
            return;
        } else if (i == R.id.iv_tint) {
            // After a sort is chosen the dialog calls back here, and the page at currentTab at
            // that moment reloads its list on the UI thread. Pages 4, 5 and 6 also leave
            // multi-select mode first, since a reordered list would no longer match the old
            // selection.
            SortDialog.SortCallback callback = new SortDialog.SortCallback() {
                @Override
                public void onSortApplied(Dialog sortDialog) {
                    switch (currentTab) {
                        case 0:
                            favoriteFragment.refreshList();
                            break;
                        case 1:
                            playlistFragment.loadPlaylists();
                            break;
                        case 2:
                            albumFragment.getActivity().runOnUiThread(new HideProgressRunnable(albumFragment));
                            break;
                        case 3:
                            artistFragment.getActivity().runOnUiThread(new RefreshLoaderRunnable(artistFragment));
                            break;
                        case 4:
                            audioListFragment.selectionMode = false;
                            audioListFragment.getActivity().runOnUiThread(new RefreshRunnable(audioListFragment));
                            break;
                        case 5:
                            audioFolderFragment.selectionMode = false;
                            audioFolderFragment.getActivity().runOnUiThread(new DelayedRefresh(audioFolderFragment));
                            break;
                        case 6:
                            allFragment.selectionMode = false;
                            allFragment.getActivity().runOnUiThread(() ->allFragment.reloadVideos());
                            break;
                    }
                    // The dialog is dismissed after the reload is posted, including when
                    // currentTab matches no case and nothing reloads.
                    sortDialog.dismiss();
                }
            };
            SortDialog dialogFragment = new SortDialog(callback);
            dialogFragment.show(getSupportFragmentManager(), "");
            return;
        } else if (i == R.id.iv_selection_all) {
            System.out.println("fragmentcount ======>>>>" + currentTab);
            // Select everything unless all items are already selected, then clear the selection
            if (currentTab == 0) {
                // isRemove becomes true as soon as any non-null item is unselected. Example: with
                // three songs of which two are selected, all three become selected; with all three
                // already selected, the selection is cleared. An empty list also leads to the
                // clear branch.
                boolean isRemove = false;
                for (int i2 = 0; i2 < favoriteFragment.songs.size(); i2++) {
                    if (favoriteFragment.songs.get(i2) != null && !favoriteFragment.songs.get(i2).selected) {
                        isRemove = true;
                    }
                }
                if (isRemove) {
                    for (int i2 = 0; i2 < favoriteFragment.songs.size(); i2++) {
                        if (favoriteFragment.songs.get(i2) != null) {
                            favoriteFragment.songs.get(i2).selected = true;
                        }
                    }
                    favoriteFragment.adapter.notifyDataSetChanged();
                } else {
                    favoriteFragment.adapter.clearSelection();
                }
            } else if (currentTab == 4) {
                boolean isRemove = false;
                for (int i2 = 0; i2 < audioListFragment.audioList.size(); i2++) {
                    if (audioListFragment.audioList.get(i2) != null && !audioListFragment.audioList.get(i2).selected) {
                        isRemove = true;
                    }
                }
                if (isRemove) {
                    for (int i2 = 0; i2 < audioListFragment.audioList.size(); i2++) {
                        if (audioListFragment.audioList.get(i2) != null) {
                            audioListFragment.audioList.get(i2).selected = true;
                        }
                    }
                    audioListFragment.adapter.notifyDataSetChanged();
                } else {
                    audioListFragment.adapter.resetSelection();
                }
            } else if (currentTab == 5) {
                // On the Folder page the action targets what is on screen: the songs of the folder
                // at selectedAlbumIndex when the song list is visible, otherwise the folder list
                // itself. Each item is wrapped in its own try, so a null entry is skipped with a
                // logged error.
                if (audioFolderFragment.songList.getVisibility() == View.VISIBLE) {
                    boolean isRemove = false;
                    for (int i2 = 0; i2 < audioFolderFragment.albums.get(audioFolderFragment.selectedAlbumIndex).songs.size(); i2++) {
                        try {
                            if (!audioFolderFragment.albums.get(audioFolderFragment.selectedAlbumIndex).songs.get(i2).selected) {
                                isRemove = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isRemove) {
                        for (int i2 = 0; i2 < audioFolderFragment.albums.get(audioFolderFragment.selectedAlbumIndex).songs.size(); i2++) {
                            try {
                                audioFolderFragment.albums.get(audioFolderFragment.selectedAlbumIndex).songs.get(i2).selected = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        audioFolderFragment.songAdapter.notifyDataSetChanged();
                    } else {
                        audioFolderFragment.songAdapter.clearSelection();
                    }

                } else {
                    boolean isRemove = false;
                    for (int i2 = 0; i2 < audioFolderFragment.albums.size(); i2++) {
                        if (audioFolderFragment.albums.get(i2) != null && !audioFolderFragment.albums.get(i2).selected) {
                            isRemove = true;
                        }
                    }
                    if (isRemove) {
                        for (int i2 = 0; i2 < audioFolderFragment.albums.size(); i2++) {
                            if (audioFolderFragment.albums.get(i2) != null) {
                                audioFolderFragment.albums.get(i2).selected = true;
                            }
                        }
                        audioFolderFragment.albumAdapter.notifyDataSetChanged();
                    } else {
                        audioFolderFragment.albumAdapter.clearSelection();
                    }
                }
            } else if (currentTab == 6) {
                // The Video page handles select-all itself through toggleSelectAll.
                allFragment.toggleSelectAll();
            }
            return;
        } else if (i == R.id.lv_copy) {
            // Copy, cut, delete, share and info are only forwarded for pages 0, 4, 5 and 6, the
            // pages with multi-select; on other pages these buttons do nothing. Cut is sent as
            // "menu_move".
            if (currentTab == 0) {
                favoriteFragment.handleMenuAction("menu_copy");
            } else if (currentTab == 4) {
                audioListFragment.handleMenuAction("menu_copy");
            } else if (currentTab == 5) {
                audioFolderFragment.handleMenuAction("menu_copy");
            } else if (currentTab == 6) {
                allFragment.handleMenuAction("menu_copy");
            }
            return;
        } else if (i == R.id.lv_cut) {
            if (currentTab == 0) {
                favoriteFragment.handleMenuAction("menu_move");
            } else if (currentTab == 4) {
                audioListFragment.handleMenuAction("menu_move");
            } else if (currentTab == 5) {
                audioFolderFragment.handleMenuAction("menu_move");
            } else if (currentTab == 6) {
                allFragment.handleMenuAction("menu_move");
            }
            return;
        } else if (i == R.id.lv_delete) {
            if (currentTab == 0) {
                favoriteFragment.handleMenuAction("menu_delete");
            } else if (currentTab == 4) {
                audioListFragment.handleMenuAction("menu_delete");
            } else if (currentTab == 5) {
                audioFolderFragment.handleMenuAction("menu_delete");
            } else if (currentTab == 6) {
                allFragment.handleMenuAction("menu_delete");
            }
            return;
        } else if (i == R.id.lv_share) {
            if (currentTab == 0) {
                favoriteFragment.handleMenuAction("menu_share");
            } else if (currentTab == 4) {
                audioListFragment.handleMenuAction("menu_share");
            } else if (currentTab == 5) {
                audioFolderFragment.handleMenuAction("menu_share");
            } else if (currentTab == 6) {
                allFragment.handleMenuAction("menu_share");
            }
            return;
        } else if (i == R.id.lv_info) {
            if (currentTab == 0) {
                favoriteFragment.handleMenuAction("menu_info");
            } else if (currentTab == 4) {
                audioListFragment.handleMenuAction("menu_info");
            } else if (currentTab == 5) {
                audioFolderFragment.handleMenuAction("menu_info");
            } else if (currentTab == 6) {
                allFragment.handleMenuAction("menu_info");
            }
            return;
        } else if (i == R.id.iv_sp_play) {
            // The expanded panel's play and pause buttons act on AdDisplayHelper.currentSong just
            // like the mini bar buttons; the visible button state is updated later through the
            // EventCenter callbacks.
            DurationFormatter.animateTap(view);
            PlayerManager.getInstance().playSong(AdDisplayHelper.currentSong);
            return;
        } else if (i == R.id.iv_sp_pause) {
            DurationFormatter.animateTap(view);
            PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
            return;
        } else if (i == R.id.iv_sp_previous) {
            DurationFormatter.animateTap(previousButton);
            try {
                PlayerManager.getInstance().playPrevious();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (i == R.id.iv_sp_next) {
            PlayerManager.getInstance().playNext(false);
            DurationFormatter.animateTap(nextButton);
            return;
        } else if (i == R.id.iv_sp_repeat) {
            DurationFormatter.animateTap(repeatButton);
            // The new selected state is written to three places that must agree: the button,
            // PlayerManager.repeat as 1 or 0, and the stored repeat mode that onCreate reads back.
            view.setSelected(!view.isSelected());
            PlayerManager.repeat = view.isSelected() ? 1 : 0;
            AdDisplayHelper.setRepeatMode(getApplicationContext(),(view.isSelected()) ? 1 : 0);
            AlbumInfoFormatter.applyIconState(getApplicationContext(), (ImageView) view, view.isSelected());
            return;
        } else if (i == R.id.iv_sp_shuffle) {
            DurationFormatter.animateTap(shuffleButton);
            view.setSelected(!view.isSelected());
            // Shuffle is mirrored into PlayerManager.shuffleEnabled and stored through
            // AdDisplayHelper, then the shuffled queue is prepared.
            PlayerManager.shuffleEnabled = (view.isSelected());
            AdDisplayHelper.setShuffle(getApplicationContext(), view.isSelected());
            PlayerManager manager = PlayerManager.getInstance();
            ArrayList<SongInfo> songInfList = AdDisplayHelper.queue;
            // Build a shuffled copy of the queue the first time it is needed
            if (AdDisplayHelper.shuffledQueue.isEmpty()) {
                // The shuffle works on a copy, so AdDisplayHelper.queue keeps its order; a
                // shuffled queue that already has entries is left as it is, so this runs only
                // while that list is empty.
                ArrayList<SongInfo> list = new ArrayList<>(songInfList);
                int size = list.size();
                Random random = new Random();
                random.nextInt();
                for (int i3 = 0; i3 < size; i3++) {
                    // Each position i3 is swapped with a random index from i3 to size minus 1,
                    // which gives every ordering the same chance. With four songs, position 0
                    // draws from 0 to 3, position 1 from 1 to 3, and so on; an empty queue skips
                    // the loop.
                    int change = i3 + random.nextInt(size - i3);
                    SongInfo tmpSongInfo = list.get(i3);
                    list.set(i3, list.get(change));
                    list.set(change, tmpSongInfo);
                }
                AdDisplayHelper.shuffledQueue = (list);
            }
            // The icon is updated for both directions; turning shuffle off keeps the shuffled
            // queue already built.
            AlbumInfoFormatter.applyIconState(getApplicationContext(), (ImageView) view, view.isSelected());
            return;
        } else {
            return;
        }
    }

    /**
     * Must cover the same five event types as initializeListeners; it runs in both onPause and
     * onDestroy, so unregistering is done twice on a normal exit.
     */
    public void unregisterListeners() {
        EventCenter.getInstance().unregister(this, EventCenter.PLAY_STATE);
        EventCenter.getInstance().unregister(this, EventCenter.PAUSED);
        EventCenter.getInstance().unregister(this, EventCenter.PLAYING);
        EventCenter.getInstance().unregister(this, EventCenter.SONG_CHANGED);
        EventCenter.getInstance().unregister(this, EventCenter.PROGRESS);
    }

    /**
     * Registered from onResume, so after every resume this activity receives play state, pause,
     * playing, song change and progress events in onEvent.
     */
    private void initializeListeners() {
        EventCenter.getInstance().register(this, EventCenter.PLAY_STATE);
        EventCenter.getInstance().register(this, EventCenter.PAUSED);
        EventCenter.getInstance().register(this, EventCenter.PLAYING);
        EventCenter.getInstance().register(this, EventCenter.SONG_CHANGED);
        EventCenter.getInstance().register(this, EventCenter.PROGRESS);
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order: close the drawer, then collapse the panel, then let
        // the current page consume the press, and only then leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (panelExpanded) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }

        // Let the current tab handle the back press before leaving the screen
        boolean consumed = false;

        // On the Favorite page a back press first leaves multi-select mode, restoring the top bar
        // and clearing the marks; only a second press goes on to finish.
        if (currentTab == 0) {
            if (favoriteFragment.selectionMode) {
                favoriteFragment.selectionMode = false;

                try {
                    ((MaxVideoMusicTabActivity) favoriteFragment.getActivity()).setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    favoriteFragment.adapter.clearSelection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                consumed = true;
            }

            if (consumed) return;

        } else if (currentTab == 1) {
            // On the Playlists page, while a playlist's songs are shown in place of the playlist
            // list, back returns to that list and reloads the playlists first if songsChanged is
            // set.
            if (playlistFragment.rootLayout.getVisibility() != View.VISIBLE) {
                if (playlistFragment.songsChanged) {
                    playlistFragment.loadPlaylists();
                }
                playlistFragment.songsLayout.setVisibility(View.GONE);
                playlistFragment.addSongButton.setVisibility(View.GONE);
                playlistFragment.createPlaylistButton.setVisibility(View.VISIBLE);
                playlistFragment.rootLayout.setVisibility(View.VISIBLE);
                consumed = true;
            }
            if (consumed) return;

        } else if (currentTab == 2) {
            // Pages 2, 3 and 5 report through their return value whether they consumed the press,
            // for example by stepping back from a single album, artist or folder to the full list.
            boolean result = albumFragment.showAlbums();
            if (result) return;

        } else if (currentTab == 3) {
            boolean result = artistFragment.showAlbumList();
            if (result) return;

        } else if (currentTab == 4) {
            if (audioListFragment.selectionMode) {
                audioListFragment.selectionMode = false;

                try {
                    ((MaxVideoMusicTabActivity) audioListFragment.getActivity()).setSelectionMode(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioListFragment.clearSelection();
                consumed = true;

            }

            if (consumed) return;

        } else if (currentTab == 5) {
            boolean result = audioFolderFragment.handleBackPressed();
            if (result) return;

        } else {
            // On the Video page the fragment gets the press first; if it does not consume it, the
            // activity finishes here. Either way the method returns, so the shared finish below
            // only runs for this page if an exception was thrown.
            try {
                // Any currentTab outside 0 to 6 also reaches this branch, does nothing, and
                // returns.
                if (currentTab == 6 && !allFragment.handleBack()) {
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK, getIntent()
                            .putExtra("selectedFragment", 0));
                    finish();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Leaves with no transition animation and returns selectedFragment 0 to the caller, which
        // the main screen can use to pick its page.
        overridePendingTransition(0, 0);
        setResult(RESULT_OK, getIntent()
                .putExtra("selectedFragment", 0));

        finish();
    }

    /**
     * Shows art, title and artist in both the mini bar and the panel, and always puts the mini bar
     * into its playing look, so it should only be called when playback is running or about to show
     * as such.
     */
    public void updateNowPlaying(String albumArt, String title, String artist) {
        Glide.with(getApplicationContext()).load(albumArt).thumbnail(albumArtRequest).into(bottomAlbumArt);
        Glide.with(getApplicationContext()).load(albumArt).thumbnail(albumArtRequest).into(slideAlbumArt);
        Glide.with(getApplicationContext()).load(albumArt).thumbnail(albumArtRequest).into(musicIcon);

        try {
            // A missing player makes this throw, which is caught; the visualizer then keeps
            // whatever audio session it had before.
            if (PlayerManager.getInstance().mediaPlayer.getAudioSessionId() != -1) {
                visualizer.setAudioSessionId(PlayerManager.getInstance().mediaPlayer.getAudioSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomAlbumArt.startAnimation(rotateAnimation);

        slideTitleText.setText(title);
        slideArtistText.setText(artist);
        titleText.setText(title);
        artistText.setText(artist);

        bottomPlayButton.setVisibility(View.GONE);
        bottomPauseButton.setVisibility(View.VISIBLE);
    }

    public final void updatePlayerUi(boolean isPlaying) {
        PlayerManager manager = PlayerManager.getInstance();
        SongInfo song = AdDisplayHelper.currentSong;
        // Returns early only for a null song during a reported play; a null song with isPlaying
        // false continues, so callers that pass false check currentSong first, as onResume does.
        if (song == null && isPlaying) return;

        // The paused branch shows the play buttons, stops the spinning art and releases the
        // visualizer's audio capture; the playing branch does the reverse and reattaches the
        // visualizer to the player's current audio session.
        if (PlayerManager.getInstance().isPaused) {
            bottomPauseButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            bottomPlayButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            bottomAlbumArt.clearAnimation();
            if (visualizer.audioVisualizer != null) visualizer.audioVisualizer.release();

        } else {
            bottomPlayButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);

            bottomPauseButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);

            bottomAlbumArt.startAnimation(rotateAnimation);
            try {
                if (PlayerManager.getInstance().mediaPlayer.getAudioSessionId() != -1) {
                    visualizer.setAudioSessionId(PlayerManager.getInstance().mediaPlayer.getAudioSessionId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SongInfo currentSong = AdDisplayHelper.currentSong;

        titleText.setText(currentSong.title);
        artistText.setText(currentSong.artist);
        slideTitleText.setText(currentSong.title);
        slideArtistText.setText(currentSong.artist);
        songTitleText.setText(currentSong.title);
        songSubtitleText.setText(currentSong.artist);

        // Album art is loaded from the media store's per-song art URI and drawn into three views:
        // the mini bar, the panel header and the panel's large icon.
        String imageUrl = "content://media/external/audio/media/" + currentSong.id + "/albumart";

        Glide.with(getApplicationContext()).load(imageUrl).thumbnail(albumArtRequest).into(bottomAlbumArt);
        Glide.with(getApplicationContext()).load(imageUrl).thumbnail(albumArtRequest).into(slideAlbumArt);
        Glide.with(getApplicationContext()).load(imageUrl).thumbnail(albumArtRequest).into(musicIcon);

        // The heart icon follows the favorites store for this path, so the button stays correct
        // when the song changes without the user tapping it.
        if (favoriteDb.isFavorite(song.path)) {
            favoriteButton.setImageResource(R.drawable.ic_max_hd_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_max_hd_un_favorite);
        }

        if (totalTimeText != null) {
            try {
                // The duration text is split into minutes and seconds: 245 gives 4 and 5, shown as
                // "4:05". Zero shows "-:--", and non-numeric text leaves the previous total time
                // in place.
                long total = Long.valueOf(currentSong.duration);
                if (total != 0) {
                    long minutes = total / 60;
                    long seconds = total % 60;
                    String totalTimeString = String.format("%d:%02d", minutes, seconds);
                    totalTimeText.setText(totalTimeString);
                } else {
                    totalTimeText.setText("-:--");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        updateSeekBar(currentSong);
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        if (eventType == EventCenter.PLAYING || eventType == EventCenter.PAUSED || eventType == EventCenter.PLAY_STATE) {
            // isPlaying is true only for a PLAY_STATE event whose second argument is true; PLAYING
            // and PAUSED events always pass false, and updatePlayerUi then reads the paused flag
            // from PlayerManager to choose the buttons.
            boolean isPlaying = eventType == EventCenter.PLAY_STATE && (Boolean) args[1];
            updatePlayerUi(isPlaying);

        } else if (eventType == EventCenter.SONG_CHANGED) {
            PlayerManager manager = PlayerManager.getInstance();
            SongInfo song = AdDisplayHelper.currentSong;
            // A song change only moves the slider and elapsed time; titles and art are refreshed
            // by the play-state events. PROGRESS events match neither branch here.
            updateSeekBar(song);
        }

        PlayerManager.getInstance().mediaPlayer.getAudioSessionId();
    }

    public final void updateSeekBar(SongInfo song) {
        if (seekBar != null) {
            if (!userSeeking) {
                // progress is scaled to a 0 to 100 slider value and truncated, so 0.375 becomes
                // 37.
                seekBar.setValue((int) (song.progress * 100));
            }

            // position is split the same way as the total time: 125 gives "2:05". This text
            // updates even while the user is dragging the thumb.
            String readablePosition = String.format("%d:%02d", (song.position / 60), (song.position % 60));
            songTimeText.setText(readablePosition);

        }
    }

    /**
     * Static accessor used by the drawer adapter's click handler to close the drawer of the given
     * activity.
     */
    public static DrawerLayout getDrawerLayout(MaxVideoMusicTabActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Fills the drawer list. Rows are matched to labels and icons by position, and each click
     * handler switches on that same position.
     */
    public class NavMenuAdapter extends BaseAdapter implements ListAdapter {

        /**
         * labels must have the same length as iconIds, since getCount uses iconIds.length and each
         * row reads labels at the same position.
         */
        public String[] labels= new String[]{
                "Folder",
                "Gallery",
                "Music",
                "MP3 Cutter",
                "Status Saver",
                "My Creation",
                "Rate"
        };

        public int[] iconIds = new int[]{
                R.drawable.ic_max_hd_folder_fill,
                R.drawable.ic_max_hd_photo_fill,
                R.drawable.ic_max_hd_music_fill,
                R.drawable.ic_max_hd_mp3_cutter_fill,
                R.drawable.ic_max_hd_status_saver_fill,
                R.drawable.ic_max_hd_my_creation_fill,
                R.drawable.ic_max_hd_rate
        };

        public LayoutInflater inflater;

        public NavMenuAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The row's item is its icon resource id; the click handler uses the position
            // directly, not this value.
            return iconIds[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A recycled row is reused as is, and its texts, icon and click listener are
            // overwritten below, so the listener always uses the current position.
            if (view == null) {
                view = inflater.inflate(R.layout.max_hd_nev_adepter,null);
            }

            try {

                ImageView iconImg = (ImageView) view.findViewById(R.id.iv_arrayimage);
                TextView titleText = (TextView) view.findViewById(R.id.tv_imagename);

                titleText.setText(labels[position]);
                iconImg.setImageResource(iconIds[position]);


                view.setOnClickListener(v -> {
                    Intent i = MaxVideoMusicTabActivity.this.getIntent();
                    switch (position) {

                        // Positions 0, 1 and 3 open the main activity with the matching
                        // selectedFragment page and close this screen; position 3 also sets that
                        // page as the result before finishing.
                        case 0:
                            startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class)
                                    .putExtra("selectedFragment", 0));
                            finish();
                            break;

                        case 1:
                            startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class)
                                    .putExtra("selectedFragment", 1));
                            finish();
                            break;

                        // "Music" is this screen, so it only closes the drawer.
                        case 2:
                            getDrawerLayout(MaxVideoMusicTabActivity.this).closeDrawer(Gravity.START);
                            break;
                        case 3:
                            startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class)
                                    .putExtra("selectedFragment", 3));
                            finish();
                            Intent j = getIntent();
                            j.putExtra("selectedFragment", 3);
                            setResult(RESULT_OK, j);
                            finish();
                            break;
                        // Status Saver opens on top of this screen and leaves the drawer as it is;
                        // My Creation and Rate close the drawer after starting their screen.
                        case 4:
                            startActivity(new Intent(getApplicationContext(), MaxVideoStatusSaverActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("backboolena", true));
                            getDrawerLayout(MaxVideoMusicTabActivity.this).closeDrawer(Gravity.START);
                            break;
                        case 6:
                            Intent intento = new Intent(Intent.ACTION_VIEW);
                            intento.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                            startActivity(intento);
                            getDrawerLayout(MaxVideoMusicTabActivity.this).closeDrawer(Gravity.START);
                            break;

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Maps pager positions to the activity's fragment fields: 0 Favorite, 1 Playlists, 2 Album, 3
     * Artist, 4 Audio, 5 Folder, 6 Video. These indices are the currentTab values checked
     * throughout the activity.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * pageCount must equal the cases in getPageTitle and getItem. Any other position gets the title "All" and a
         * null fragment.
         */
        public int pageCount = 7;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            // Each fragment field is assigned here, in the adapter's constructor, so the
            // activity's onClick and onBackPressed rely on this adapter having been built in
            // onCreate.
            albumFragment = new AlbumsFragment();
            artistFragment = new AudioTracksFragment();
            audioListFragment = new AudioListFragment();
            favoriteFragment = new AudioListFragment2();
            playlistFragment = new PlaylistFragment();
            audioFolderFragment = new AudioFolderFragment();
            allFragment =new VideoFolderFragment();
            // The Video page is a VideoFolderFragment given the "audioFolder" flag set to true in
            // its arguments.
            Bundle args = new Bundle();
            args.putBoolean("audioFolder", true);
            allFragment.setArguments(args);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Favorite";
                case 1:
                    return "Playlists";
                case 2:
                    return "Album";
                case 3:
                    return "Artist";
                case 4:
                    return "Audio";
                case 5:
                    return "Folder";
                case 6:
                    return "Video";
            }
            return "All";
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance each time for a position, so the activity fields
            // and the fragments in the pager are the same objects.
            switch (position) {
                case 0:
                    return favoriteFragment;
                case 1:
                    return playlistFragment;
                case 2:
                    return albumFragment;
                case 3:
                    return artistFragment;
                case 4:
                    return audioListFragment;
                case 5:
                    return audioFolderFragment;
                case 6:
                    return allFragment;
            }
            return null;
        }
    }

    /**
     * true swaps the top bar for the selection tools: equalizer, search and sort hidden,
     * select-all and the copy/cut/delete/share/info menu shown. false restores the normal bar.
     * Called by the fragments and by the activity when multi-select starts or ends.
     */
    public void setSelectionMode(final boolean mode) {
        try {
            if (mode) {
                equalizerButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                tintButton.setVisibility(View.GONE);
                selectionMenu.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);

            } else {
                selectionMenu.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                equalizerButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                tintButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
