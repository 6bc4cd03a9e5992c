/*
 * Runs the music section: a seven-page ViewPager of fragments, a sliding-up panel that is a mini
 * player when collapsed and a full player with a circle visualizer when expanded, a drawer list of
 * other sections, and a toolbar that swaps to file actions while a fragment is in selection mode.
 * Playback state comes from the PlayerManager singleton and the static PlayerState. EventCenter
 * events observed between onResume and onPause reach refreshPlayerUi or updateSeekBar through
 * onPlayerEvent. One onClick dispatches on view id and, for tab actions, on currentTab. Repeat and
 * shuffle flags live in the "DMPlayer" preferences; equalizer values are loaded in onCreate and
 * saved in onStop.
 */
package max.music.videoplayer.Activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import cc.ControlIconHelper;
import cc.EventCenter;
import cc.PlayerManager;
import cc.PlayerState;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import dc.FavoriteStore;

import e4.f_2;

import ec.ChoiceDialog;

import f1.c0_2;
import f1.h0_2;
import f1.m_2;
import f1.z_2;

import gd.SongInfo;

import i3.b;
import i3.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import kd.AdManager;
import kd.ClickAnimator;

import max.music.videoplayer.AudioPlayer.Slider;
import max.music.videoplayer.Equalizer.EqualizerActivity;
import max.music.videoplayer.Equalizer.Visaulizer.CircleLineVisualizer;
import max.music.videoplayer.LockLib1.uses.SafeActivity;
import max.music.videoplayer.MainActivity;
import max.music.videoplayer.Slidinguppanelhelper.SlidingUpPanelLayout;
import max.music.videoplayer.Utils.CircleImageView;
import max.music.videoplayer.Utils.VerticalScrollLayout;
import max.videoplayer.videoplayer.R;

import n.j_2;

import o3.k_2;

import vc.EqualizerPreset;
import vc.EqualizerSettings;
import vc.EqualizerState;

import zc.AlbumClearTask;
import zc.ArtistClearTask;
import zc.AudioClearTask;
import zc.AlbumFragment;
import zc.ArtistFragment;
import zc.AudioFragment;
import zc.FavoriteFragment;
import zc.FolderClearTask;
import zc.FolderFragment;
import zc.PlaylistFragment;
import zc.VideoClearTask;
import zc.VideoFragment;

/**
 * The activity is its own click listener for most toolbar, player and menu views, its own
 * EventCenter observer for player events, and the listener registered on the seek bar. The
 * fragment fields below are filled by TabPagerAdapter's constructor, so onClick and onBackPressed
 * can reach each page directly through them.
 */
public class MusicTabActivity extends j_2 implements View.OnClickListener, EventCenter.EventListener, Slider.OnValueChangedListener {
    public LinearLayout cutMenu;
    public LinearLayout copyMenu;
    public LinearLayout deleteMenu;
    public LinearLayout shareMenu;
    public LinearLayout infoMenu;
    public ImageView menuIcon;
    public ImageView equalizerIcon;
    public RelativeLayout slideTopViewOne;
    public RelativeLayout slideTopViewTwo;
    public RelativeLayout slideOpenLayout;
    public DrawerLayout drawerLayout;
    public FavoriteFragment favoriteFragment;
    public AudioFragment audioFragment;
    public AlbumFragment albumFragment;
    public ArtistFragment artistFragment;
    public PlaylistFragment playlistFragment;
    public FolderFragment folderFragment;
    public VideoFragment videoFragment;
    public CardView albumCard, artistCard, songsCard, folderCard;
    public ImageView shareButton;
    public SlidingUpPanelLayout slidingPanel;
    public CircleImageView bottomAlbumArt;
    public ImageView bottomAlbumArtTwo;
    public TextView songTitle, artistName;
    public TextView slideSongTitle, slideArtistName;
    public ImageView playButton, prevButton, pauseButton, nextButton;
    public ImageView slidePlay, slidePause, slidePrev, repeatButton,slideNext, shuffleButton;
    public ListView navList;
    /**
     * Set to true when the panel reaches EXPANDED and to false when it reaches COLLAPSED; DRAGGING
     * leaves it unchanged. onBackPressed reads it to collapse the panel before any tab-specific
     * back handling runs.
     */
    public boolean slidePanelOpen = false;
    /**
     * Page index from 0 to 6, in the order TabPagerAdapter uses (0 Favorite, 1 Playlists, 2 Album,
     * 3 Artist, 4 Audio, 5 Folder, 6 Video). It is written by the pager callback and by the card
     * clicks, and it picks the fragment for back, select-all, the tint dialog and the copy, cut,
     * delete, share and info menu actions.
     */
    public int currentTab = 0;
    /**
     * Built once when the activity is constructed and passed as the argument to the chain that
     * creates albumArtRequest in onCreate.
     */
    public final f_2 glideOptions = new f_2().d(k_2.a_4).h(Integer.MIN_VALUE, Integer.MIN_VALUE).e();
    /**
     * Created in onCreate from the default album art drawable and glideOptions. Every album art
     * load in updateNowPlaying and refreshPlayerUi passes it through A(...) before targeting an
     * image view.
     */
    public h_2<Drawable> albumArtRequest;
    public RoundedImageView musicIcon;
    /**
     * One continuous spin of bottomAlbumArt. It is started when a song plays or the panel expands,
     * and refreshPlayerUi clears it when playback is paused.
     */
    public RotateAnimation rotateAnimation;
    /**
     * Starts at 50 but is overwritten in onCreate with the _50sdp dimension converted to pixels;
     * albumArtDefaultSize keeps the literal 50.
     */
    public int albumArtSize = 50;
    public int albumArtDefaultSize = 50;
    public ImageView midAlbumBg;
    public TextView tvViewSongTitle;
    public TextView tvViewSongSubtitle;
    public TextView tvViewSongTime;
    public Slider seekBar;
    public TextView tvViewSongTotalTime;
    public ImageView favoriteButton;
    /**
     * Created in onCreate and keyed by file path: the favorite button click adds or removes the
     * current song, and refreshPlayerUi picks the filled or outlined icon from isFavorite.
     */
    public FavoriteStore favoriteStore;
    public ImageView searchButton,tintButton,selectAllButton;
    public LinearLayout selectionMenu;
    /**
     * Flipping is started while the panel is collapsed or dragging and in the drawer listener's c
     * callback. It is stopped for other panel states, in the drawer listener's d callback, and in
     * onPause. Every call is wrapped in try so a failure only prints a stack trace.
     */
    public VerticalScrollLayout articleSlider;
    public ImageView scrollTint;

    /**
     * Binds all views, configures the spin animation and visualizer, loads ads, and restores the
     * equalizer, repeat and shuffle settings before creating the pager. The panel and pager
     * listeners registered here depend on the fragment fields, which the TabPagerAdapter
     * constructor assigns near the end of this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_music_tab);
        // The request is built once here and reused for every album art load instead of being
        // rebuilt per song.
        albumArtRequest = b.e(getApplicationContext())
                .j(R.drawable.bg_default_album_art)
                .a(glideOptions);
        menuIcon = findViewById(R.id.iv_menu);
        equalizerIcon = findViewById(R.id.iv_equalizer);
        drawerLayout = findViewById(R.id.drawer_layout);
        albumCard = findViewById(R.id.cd_album);
        artistCard = findViewById(R.id.cd_artist);
        songsCard = findViewById(R.id.cd_songs);
        folderCard = findViewById(R.id.cd_folder);
        shareButton=findViewById(R.id.iv_music_share);
        slidingPanel = findViewById(R.id.sliding_layout);
        bottomAlbumArt = findViewById(R.id.img_bottom_slideone);
        bottomAlbumArtTwo=findViewById(R.id.img_bottom_slidetwo);
        slideSongTitle =findViewById(R.id.txt_playesongname_slidetoptwo);
        slideArtistName =findViewById(R.id.txt_songartistname_slidetoptwo);
        songTitle = findViewById(R.id.txt_playesongname);
        artistName = findViewById(R.id.txt_songartistname);
        playButton = findViewById(R.id.bottombar_play);
        prevButton = findViewById(R.id.bottombar_previous);
        pauseButton = findViewById(R.id.bottombar_pause);
        nextButton = findViewById(R.id.bottombar_next);
        musicIcon = findViewById(R.id.iv_music_icon);
        midAlbumBg = findViewById(R.id.image_songAlbumbg_mid);
        slidePlay = findViewById(R.id.iv_sp_play);
        slidePause = findViewById(R.id.iv_sp_pause);
        slidePrev = findViewById(R.id.iv_sp_previous);
        repeatButton = findViewById(R.id.iv_sp_repeat);
        slideNext = findViewById(R.id.iv_sp_next);
        shuffleButton = findViewById(R.id.iv_sp_shuffle);
        navList = findViewById(R.id.nvlistview);
        slideTopViewOne = findViewById(R.id.slidepanelchildtwo_topviewone);
        slideTopViewTwo = findViewById(R.id.slidepanelchildtwo_topviewtwo);
        slideOpenLayout = findViewById(R.id.slipannel_open_lv);
        tvViewSongTitle = findViewById(R.id.tv_view_song_title);
        tvViewSongSubtitle = findViewById(R.id.tv_view_song_subtitle);
        tvViewSongTime = findViewById(R.id.tv_view_song_time);
        seekBar=findViewById(R.id.seekbar_view);
        tvViewSongTotalTime = findViewById(R.id.tv_view_song_totle_time);

        favoriteButton = findViewById(R.id.iv_favorite);
        searchButton = findViewById(R.id.iv_search);
        tintButton = findViewById(R.id.iv_tint);
        selectAllButton = findViewById(R.id.iv_selection_all);
        selectionMenu= findViewById(R.id.lv_selectionMenu);
        copyMenu=findViewById(R.id.lv_copy);
        cutMenu=findViewById(R.id.lv_cut);
        deleteMenu=findViewById(R.id.lv_delete);
        shareMenu=findViewById(R.id.lv_share);
        infoMenu=findViewById(R.id.lv_info);

        articleSlider=findViewById(R.id.articleSlider);
        scrollTint=findViewById(R.id.scroll_layout_tint);

        // getDimension returns pixels as a float; the int cast truncates, so 131.25 px becomes
        // 131.
        albumArtSize = (int) getResources().getDimension(R.dimen._50sdp);

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5f and 0.5f spin the art around its own
        // center, one full 360 degree turn every 5000 ms with a linear interpolator.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(5000L);
        rotateAnimation.setRepeatMode(-1);
        // A repeat count of -1 is Animation.INFINITE, so the art keeps turning until
        // clearAnimation is called in refreshPlayerUi.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The visualizer field is declared further down the class but must be bound here, because
        // the panel listener, onPause, onResume and refreshPlayerUi all dereference it.
        visualizer = findViewById(R.id.blast);

        visualizer.setDrawLine(true);

        favoriteStore=new FavoriteStore(this);
        LinearLayout adContainer = findViewById(R.id.lv_googlebanner);
        AdManager.loadBanner(this,adContainer);
        seekBar.setBackgroundColor(getResources().getColor(R.color.colormain));
        seekBar.setValue(0);
        // The drawer list uses MenuAdapter, whose rows each get their own click listener instead
        // of a list item listener.
        navList.setAdapter(new MenuAdapter());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel can be dragged only once PlayerManager holds a player. The slipannel_open_lv
        // click in onClick runs the same check again, so touch becomes enabled after something has
        // started playing.
        if (PlayerManager.getInstance().player != null) {
            slidingPanel.setTouchEnabled(true);
        } else {
            slidingPanel.setTouchEnabled(false);
        }

        // onPanelSlide is empty. All state handling happens in onPanelStateChanged, which keys on
        // the new state only.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
            }
            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState newState) {
                // On collapse the mini bar comes back, the expanded view and its play and pause
                // buttons are hidden, the visualizer stops drawing, and any favorites selection is
                // abandoned so the toolbar returns to its normal icons.
                if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    slidePanelOpen = false;
                    slideTopViewOne.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    slideTopViewTwo.setVisibility(View.GONE);
                    slidePlay.setVisibility(View.GONE);
                    slidePause.setVisibility(View.GONE);
                    visualizer.active=false;
                    // An exception from the favorite fragment or its adapter is printed, and the
                    // visibility changes above have already been applied.
                    try {
                        if (favoriteFragment.selectionMode){
                            favoriteFragment.selectionMode = false;
                            setControlsVisible(false);
                            favoriteFragment.adapter.clearSelection();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(newState.equals((SlidingUpPanelLayout.PanelState.DRAGGING))){
                    visualizer.active=true;
                } else if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    slidePanelOpen = true;
                    slideTopViewOne.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    slideTopViewTwo.setVisibility(View.VISIBLE);
                    visualizer.active=true;
                    try {
                        PlayerManager.getInstance();
                        SongInfo song = PlayerState.currentSong;
                        // The album art URI is the external audio media content URI with the song
                        // id and an albumart segment appended. If PlayerState.currentSong is null
                        // the field read throws, and the catch below skips the button setup.
                        updateNowPlaying("content://media/external/audio/media/" + song.id + "/albumart", song.title, song.artist);
                        // The branch depends only on whether a player object exists, not on its
                        // paused flag. In the first branch slidePlay is set VISIBLE and then GONE,
                        // so the net result is pause shown and play hidden on both bars.
                        if (PlayerManager.getInstance().player != null) {
                            slidePlay.setVisibility(View.VISIBLE);
                            pauseButton.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            bottomAlbumArt.startAnimation(rotateAnimation);
                            slidePause.setVisibility(View.VISIBLE);
                            slidePlay.setVisibility(View.GONE);
                        } else {
                            // With no player, slidePlay ends VISIBLE and both pause buttons are
                            // hidden, so the expanded view offers play.
                            slidePlay.setVisibility(View.GONE);
                            pauseButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                            slidePause.setVisibility(View.GONE);
                            slidePlay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Flipping runs for COLLAPSED and DRAGGING and stops for every other state,
                // including EXPANDED.
                if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)||newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)){
                    try {
                        articleSlider.startFlipping();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try {
                        articleSlider.stopFlipping();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // The native ad container is loaded with false as the third argument.
        LinearLayout adContainer1 = findViewById(R.id.native_ad_container);
        AdManager.loadNative(this,adContainer1, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The key "equalizer" is the one onStop writes. The "{}" default is used when nothing has
        // been saved yet, so the preset's fields keep their initial values.
        EqualizerPreset equalizerPreset = new Gson().b(sharedPreferences.getString("equalizer", "{}"), EqualizerPreset.class) ;
        EqualizerSettings equalizerSettings = new EqualizerSettings();
        equalizerSettings.reverbPreset = equalizerPreset.reverbPreset;
        equalizerSettings.presetPosition = equalizerPreset.presetPosition;
        equalizerSettings.bassStrength = equalizerPreset.bassStrength;
        equalizerSettings.bandLevels = equalizerPreset.bandLevels;
        // The equalizer is marked enabled and initialized on every launch, whatever was stored,
        // and the same values are placed both in the static EqualizerState fields and in the
        // EqualizerSettings object that onStop reads back.
        EqualizerState.enabled=true;
        EqualizerState.initialized=true;
        EqualizerState.reverbPreset = equalizerPreset.reverbPreset;
        EqualizerState.presetPosition = equalizerPreset.presetPosition;
        EqualizerState.bassStrength = equalizerPreset.bassStrength;
        EqualizerState.bandLevels = equalizerPreset.bandLevels;
        EqualizerState.settings = equalizerSettings;
        menuIcon.setOnClickListener(this);
        equalizerIcon.setOnClickListener(this);
        albumCard.setOnClickListener(this);
        artistCard.setOnClickListener(this);
        songsCard.setOnClickListener(this);
        folderCard.setOnClickListener(this);
        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        slidePlay.setOnClickListener(this);
        slidePause.setOnClickListener(this);
        slidePrev.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        slideNext.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        slideOpenLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tintButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        copyMenu.setOnClickListener(this);
        cutMenu.setOnClickListener(this);
        deleteMenu.setOnClickListener(this);
        shareMenu.setOnClickListener(this);
        infoMenu.setOnClickListener(this);
        // The activity registers itself as the seek bar's value listener; its onSliderChanged has
        // an empty body.
        seekBar.setOnValueChangedListener(this);
        // This replaces the activity listener set on menuIcon a few lines above, so menu icon
        // clicks call the drawer's q with GravityCompat.START instead of reaching onClick.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.q(GravityCompat.START);
            }
        });

        boolean z = false;
        ImageView imageView = this.repeatButton;
        Context applicationContext = getApplicationContext();
        ArrayList<SongInfo> arrayList = PlayerState.songs;
        // A stored repeat value of 1 selects the button; any other value, including the 0 default,
        // leaves it unselected. The selection is then copied into PlayerManager.repeatMode as 1 or
        // 0 so playback follows the restored setting.
        if (applicationContext.getSharedPreferences("DMPlayer", 0).getInt("repeat", 0) == 1) {
            z = true;
        }
        imageView.setSelected(z);
        PlayerManager.getInstance();
        PlayerManager.repeatMode = this.repeatButton.isSelected() ? 1 : 0;
        ControlIconHelper.updateIcon(getApplicationContext(), this.repeatButton, this.repeatButton.isSelected());
        // Shuffle is kept as a boolean under the key "shuffel", the same key onClick writes, and
        // is mirrored into PlayerManager.shuffle before the icon is refreshed.
        this.shuffleButton.setSelected(getApplicationContext().getSharedPreferences("DMPlayer", 0).getBoolean("shuffel", false));
        PlayerManager.getInstance();
        PlayerManager.shuffle = this.shuffleButton.isSelected();
        ControlIconHelper.updateIcon(getApplicationContext(), this.shuffleButton, this.shuffleButton.isSelected());
        // The adapter's constructor assigns all seven fragment fields, so from here on the
        // listeners above and onClick can dereference them.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(s());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(tabPagerAdapter);
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
        // Of the three callbacks only c has a body; it stores its position argument in currentTab,
        // which every tab-dependent branch in this class reads.
        viewPager.b(new ViewPager.h_2() {
            @Override
            public void a(int i, float f, int i2) {
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void c(int position) {
               MusicTabActivity musicTabActivity = MusicTabActivity.this;
                      musicTabActivity.currentTab = position;
            }
        });
        // Only c and d have bodies: c starts the article slider flipping and d stops it, each
        // inside a try that prints any failure.
        this.drawerLayout.a(new DrawerLayout.c() {
            @Override
            public void a(int i) {
            }

            @Override
            public void b(View view, float f) {
            }

            @Override
            public void c(View view) {
                try {
                    articleSlider.startFlipping();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void d(View view) {
                try {
                    articleSlider.stopFlipping();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Points all three album art views at the given URI, attaches the visualizer to the player's
     * audio session, restarts the spin, writes the title and artist on both bars, and switches the
     * mini bar to show pause. It does not check playback state, so callers are expected to call it
     * only for a song that is playing.
     */
    public void updateNowPlaying(String albumArtUrl, String songTitle, String songArtist) {
        b.e(getApplicationContext()).k(albumArtUrl).A(albumArtRequest).x(bottomAlbumArt);
        b.e(getApplicationContext()).k(albumArtUrl).A(albumArtRequest).x(bottomAlbumArtTwo);
        b.e(getApplicationContext()).k(albumArtUrl).A(albumArtRequest).x(musicIcon);
        // With no player, getAudioSessionId throws; the catch prints it and the method still goes
        // on to update the text and buttons. A session id of -1 is never passed to the visualizer.
        try {
            if (PlayerManager.getInstance().player.getAudioSessionId() != -1) {
                visualizer.setAudioSessionId(PlayerManager.getInstance().player.getAudioSessionId());
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    bottomAlbumArt.startAnimation(rotateAnimation);
        slideSongTitle.setText(songTitle);
        slideArtistName.setText(songArtist);
        this.songTitle.setText(songTitle);
        artistName.setText(songArtist);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }
    /**
     * Player events are unregistered before teardown, and the visualizer is deactivated so it
     * stops drawing.
     */
    @Override
    public void onDestroy() {
        unregisterEvents();
        visualizer.active=false;
        // Only a paused player is stopped here; a player that is still playing is left running
        // after the activity is destroyed.
        if (PlayerManager.getInstance().paused) {
            PlayerManager.getInstance().stopPlayer(getApplicationContext(), true, true);
        }
        super.onDestroy();
    }
    /**
     * Removes exactly the five event types that onResume adds. Any event added to one list must be
     * added to the other, or the activity stays registered after it pauses.
     */
    public void unregisterEvents() {
        EventCenter eventCenter = EventCenter.getInstance();
        eventCenter.removeObserver(this, EventCenter.PLAYER_RESET);
        eventCenter.removeObserver(this, EventCenter.PLAY_STATE_CHANGED);
        eventCenter.removeObserver(this, EventCenter.PLAYBACK_STARTED);
        eventCenter.removeObserver(this, EventCenter.PROGRESS_CHANGED);
        eventCenter.removeObserver(this, EventCenter.PLAYER_UPDATED);
    }
    /**
     * Together with onResume this limits event delivery to the resumed state. Drawing and flipping
     * stop while the activity is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterEvents();
        visualizer.active=false;
        try {
            articleSlider.stopFlipping();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // resumeCount grows by one on every resume of this activity.
        PlayerManager.getInstance().resumeCount++;
        // These five registrations are undone by unregisterEvents in onPause and onDestroy.
        // onPlayerEvent handles PLAYBACK_STARTED, PLAY_STATE_CHANGED, PLAYER_RESET and
        // PROGRESS_CHANGED.
        EventCenter.getInstance().addObserver(this, EventCenter.PLAYER_RESET);
        EventCenter.getInstance().addObserver(this, EventCenter.PLAY_STATE_CHANGED);
        EventCenter.getInstance().addObserver(this, EventCenter.PLAYBACK_STARTED);
        EventCenter.getInstance().addObserver(this, EventCenter.PROGRESS_CHANGED);
        EventCenter.getInstance().addObserver(this, EventCenter.PLAYER_UPDATED);
        try {
            Context applicationContext = getApplicationContext();
            // If no song is in memory, the last played song saved as JSON under "lastplaysong" in
            // the "DMPlayer" preferences is restored, so the bars show it after a restart.
            if (PlayerState.currentSong == null) {
                PlayerState.currentSong = (SongInfo) new Gson().b(applicationContext.getSharedPreferences("DMPlayer", 0).getString("lastplaysong", ""), SongInfo.class);
            }
            // refreshPlayerUi runs only when a song was found, and false is passed because a song
            // is known to exist.
            if (PlayerState.currentSong != null) {
                try {
                    refreshPlayerUi(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // The visualizer is turned on only when the panel is expanded and off when collapsed; for
        // other states it keeps the value it already had.
        try {
            if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
                visualizer.active=false;
            }else if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
                visualizer.active=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes the current equalizer settings back under "equalizer" in default preferences so the
     * next onCreate restores them. Nothing is written when EqualizerState.settings is null.
     */
    @Override
    public void onStop() {
        super.onStop();
        EqualizerSettings equalizerSettings = EqualizerState.settings;
        if (equalizerSettings != null) {
            EqualizerPreset equalizerPreset = new EqualizerPreset();
            equalizerPreset.reverbPreset = equalizerSettings.reverbPreset;
            equalizerPreset.presetPosition = equalizerSettings.presetPosition;
            equalizerPreset.bassStrength = equalizerSettings.bassStrength;
            equalizerPreset.bandLevels = equalizerSettings.bandLevels;

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            Gson gson = new Gson();
            // apply queues the write in the background instead of blocking onStop as commit would.
            defaultSharedPreferences.edit().putString("equalizer", gson.f(equalizerPreset)).apply();
        }
    }
    /**
     * Back presses are handled in a fixed order: the drawer first, then an expanded panel, then
     * the current tab. Only when the tab has nothing to undo does the activity finish with
     * RESULT_OK (-1) and a selectedFragment extra of 0.
     */
    @Override
    public void onBackPressed(){
        View drawer = drawerLayout.f(GravityCompat.START);
        // When f returns a view for GravityCompat.START and n reports true for it, the press only
        // calls c with START and goes no further.
        if (drawer != null && drawerLayout.n(drawer)) {
            drawerLayout.c(GravityCompat.START);
        } else{
            // An expanded panel is collapsed first, and its COLLAPSED handler then clears any
            // favorites selection.
            if (slidePanelOpen) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                boolean isBackSet = false;
                int i = currentTab;
                // On the Favorite tab the first press leaves selection mode, restores the toolbar
                // and clears the checks; a second press finishes the activity.
                if (i == 0) {
                    if (favoriteFragment.selectionMode){
                        favoriteFragment.selectionMode=false;
                        try {
                            ((MusicTabActivity) favoriteFragment.g()).setControlsVisible(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            favoriteFragment.adapter.clearSelection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isBackSet=true;
                    }
                    if (!isBackSet){
                        overridePendingTransition(0, 0);
                        // RESULT_OK is -1; overridePendingTransition(0, 0) before finish removes
                        // the exit animation.
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==1){
                    // When the playlist list is hidden, a playlist's songs are on screen, so back
                    // clears any selection and swaps the song list and toolbar back to the
                    // playlist list and toolbar instead of leaving.
                    if (playlistFragment.playlistsView.getVisibility() != View.VISIBLE) {
                        if (playlistFragment.selectionMode) {
                            playlistFragment.clearSelection();
                        }
                        playlistFragment.songsView.setVisibility(View.GONE);
                        playlistFragment.songsToolbar.setVisibility(View.GONE);
                        playlistFragment.playlistsToolbar.setVisibility(View.VISIBLE);
                        playlistFragment.playlistsView.setVisibility(View.VISIBLE);
                        isBackSet=true;
                    }else{
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==2){
                    // Album, Artist and Folder tabs give handleBack the first chance; the activity
                    // finishes only when it returns false.
                    if(!albumFragment.handleBack()){
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==3){
                    if(!artistFragment.handleBack()){
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==4){
                    // On the Audio tab the first press leaves selection mode and reloads the list
                    // to drop the checks; a second press finishes the activity.
                    if (audioFragment.selectionMode) {
                        audioFragment.selectionMode = false;
                        try {
                            ((MusicTabActivity) audioFragment.g()).setControlsVisible(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        audioFragment.reload();
                        isBackSet=true;
                    }
                    if (!isBackSet){
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==5){
                    if(!folderFragment.handleBack()){
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }else if (i==6){
                    // For the Video tab, an exception from handleBack is treated like false: it is
                    // printed and the activity still finishes, so back always leaves this tab when
                    // there is nothing to undo.
                    try {
                        if (!videoFragment.handleBack()) {
                            overridePendingTransition(0, 0);
                            setResult(-1, getIntent().putExtra("selectedFragment", 0));
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        overridePendingTransition(0, 0);
                        setResult(-1, getIntent().putExtra("selectedFragment", 0));
                        finish();
                    }
                }
            }
        }
    }
    /**
     * Fills the drawer list from two parallel arrays, one icon and one title per row, and gives
     * each row a click listener chosen by its position.
     */
    public class MenuAdapter extends BaseAdapter implements ListAdapter {
        /**
         * iconIds and titles must stay the same length and order, since getCount reads only
         * iconIds and getView indexes both arrays with the same position.
         */
        public int[] iconIds = new int[]{
                R.drawable.ic_folder_fill,
                R.drawable.ic_photo_fill,
                R.drawable.ic_music_fill,
                R.drawable.ic_mp3_cutter_fill,
                R.drawable.ic_status_saver_fill,
                R.drawable.ic_vault_fill,
                R.drawable.ic_my_creation_fill,
                R.drawable.ic_rate,

        };
        public String[] titles = new String[]{"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver","Vault","My Creation","Rate"};
        /**
         * Looked up from the activity when the adapter is created in onCreate, after the activity
         * has its context.
         */
        public LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            // Returns 8, the length of iconIds.
            return this.iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return this.iconIds[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused and only inflated when none is supplied. Its text, icon and
            // click listener are rebound below, so a recycled row cannot keep another position's
            // action.
            if (v == null) {
                v = this.inflater.inflate(R.layout.nev_adepter, null);
            }
            try {
                ImageView imageView = v.findViewById(R.id.iv_arrayimage);
                ((TextView) v.findViewById(R.id.tv_imagename)).setText(this.titles[position]);
                imageView.setImageResource(this.iconIds[position]);
                // A new listener is created on every bind and captures the final position, which
                // the switch maps to a target.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = MusicTabActivity.this.getIntent();
                        switch (position) {
                            // Rows 0 and 1 start MainActivity with selectedFragment 0 or 1 and
                            // finish this activity, so back from there does not return here.
                            case 0:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 0));
                                MusicTabActivity.this.finish();
                                return;
                            case 1:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 1));
                                MusicTabActivity.this.finish();
                                return;
                            // Row 2 is the Music entry; it only calls the drawer's c with
                            // GravityCompat.START, since the music section is already on screen.
                            case 2:
                                MusicTabActivity.this.drawerLayout.c(GravityCompat.START);
                                return;
                            // Row 3 starts MainActivity with selectedFragment 3, and also puts 3
                            // in this activity's intent and sets it as the RESULT_OK result.
                            case 3:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 3));
                                MusicTabActivity.this.finish();
                                intent.putExtra("selectedFragment", 3);
                                MusicTabActivity.this.setResult(-1, intent);
                                MusicTabActivity.this.finish();
                                return;
                            // Rows 4 and 5 start their activities without finishing, so back
                            // returns to this screen.
                            case 4:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), StatusSaverActivity.class));

                                return;
                            case 5:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), SafeActivity.class));

                                return;
                            case 6:
                                MusicTabActivity.this.startActivity(new Intent(MusicTabActivity.this.getApplicationContext(), MyCreationActivity.class).putExtra("backboolena",true));
                                MusicTabActivity.this.drawerLayout.c(GravityCompat.START);

                                return;
                            // Row 7 starts an ACTION_VIEW intent on the app's listing URL, then
                            // calls the drawer's c with GravityCompat.START.
                            case 7:
                                Intent intent1 = new Intent("android.intent.action.VIEW");
                                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                                MusicTabActivity.this.startActivity(intent1);
                                MusicTabActivity.this.drawerLayout.c(GravityCompat.START);
                                return;

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
    }

    /**
     * Creates all seven fragments up front in its constructor and returns those same instances
     * from l, so the activity's fragment fields point at the pages that are actually shown.
     */
    public class TabPagerAdapter extends h0_2 {
        /**
         * The page count must match the positions handled by e and l; a position of 7 or more
         * would get the title "All" and a null fragment.
         */
        public int pageCount = 7;
        public TabPagerAdapter(c0_2 fragmentManager) {
            super(fragmentManager);
            albumFragment = new AlbumFragment();
            artistFragment = new ArtistFragment();
            audioFragment = new AudioFragment();
            favoriteFragment = new FavoriteFragment();
            playlistFragment =new PlaylistFragment();
            folderFragment =new FolderFragment();
            videoFragment=new VideoFragment();
            // The video page receives a bundle with audioFolder set to true through w0 before it
            // is attached to the pager.
            Bundle bundle = new Bundle();
            bundle.putBoolean("audioFolder", true);
            videoFragment.w0(bundle);
        }

        /**
         * The pager reads its page count from pageCount, which is 7.
         */
        @Override
        public int c() {
            return this.pageCount;
        }

        /**
         * The title order here (0 Favorite, 1 Playlists, 2 Album, 3 Artist, 4 Audio, 5 Folder, 6
         * Video) must match both l and the currentTab values used throughout the activity.
         */
        @Override
        public CharSequence e(int position) {
            if (position==0){
                return "Favorite";
            }else if (position == 3) {
                return "Artist";
            }else if (position == 2) {
                return "Album";
            }else if (position == 1) {
                return "Playlists";
            } else if (position == 4) {
                return "Audio";
            } else if (position == 5) {
                return "Folder";
            }else if (position == 6) {
                return "Video";
            }
            else {
                return "All";
            }
        }

        /**
         * Returns the fields assigned in the constructor rather than new instances, so calls made
         * through the activity fields reach the fragments on screen.
         */
        @Override
        public m_2 l(int position) {
            if (position==0){
                return favoriteFragment;
            }else if (position == 3) {
                return artistFragment;
            }else if (position == 2) {
                return albumFragment;
            }else if (position == 1) {
                return  playlistFragment;
            } else if (position == 4) {
                return audioFragment;
            } else if (position == 5) {
                return folderFragment;
            }else if (position == 6) {
                return  videoFragment;
            }
            else {
                return null;
            }

        }
    }

    /**
     * Single handler for every view registered with setOnClickListener(this). It dispatches on
     * view id, and for the selection, tint and file-action views also on currentTab, which decides
     * the fragment that receives the action.
     */
    @Override
    public void onClick(View view) {
        c0_2 fragmentManager = this.s();
        fragmentManager.K();
        z_2<?> fh = fragmentManager.q;
        if (fh != null) {
            fh.l.getClassLoader();
        }
        new ArrayList<>();
        switch (view.getId()) {
            // Any exception from playNext is printed, and the button still plays its click
            // animation afterwards.
            case R.id.bottombar_next:
                try {
                    PlayerManager.getInstance().playNext(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClickAnimator.animate(nextButton);
                return;
            // Play and pause each serve both the mini bar and the expanded panel button. Their
            // visibility is not changed here but through refreshPlayerUi when the resulting event
            // arrives.
            case R.id.bottombar_play:
            case R.id.iv_sp_play:
                ClickAnimator.animate(view);
                PlayerManager playManager = PlayerManager.getInstance();
                PlayerManager.getInstance();
                playManager.playAudio(PlayerState.currentSong);
                return;
            case R.id.bottombar_pause:
            case R.id.iv_sp_pause:
                ClickAnimator.animate(view);
                PlayerManager pauseManager = PlayerManager.getInstance();
                PlayerManager.getInstance();
                pauseManager.pauseAudio(PlayerState.currentSong);
                return;
            // Unlike the panel's previous button, this call to playPrevious is not wrapped in try.
            case R.id.bottombar_previous:
                ClickAnimator.animate(prevButton);
                PlayerManager.getInstance().playPrevious();
                return;
            // Each card jumps to its tab, or, when that tab is already showing, calls the
            // fragment's handleBack. For example, with currentTab 2 a tap on the album card calls
            // albumFragment.handleBack().
            case R.id.cd_album:
                if (currentTab != 2) {
                    currentTab = 2;
                    ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(2);
                } else {
                    this.albumFragment.handleBack();
                }
                return;
            case R.id.cd_artist:
                if (this.currentTab != 3) {
                    this.currentTab = 3;
                    ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(3);
                } else {
                    this.artistFragment.handleBack();
                }
                return;
            case R.id.cd_folder:
                if (currentTab != 5) {
                    this.currentTab = 5;
                    ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(5);
                } else {
                    this.folderFragment.handleBack();
                }
                return;
            // The songs card only switches to tab 4 and has no action when that tab is already
            // showing.
            case R.id.cd_songs:
                if (this.currentTab != 4) {
                    this.currentTab = 4;
                    ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(4);
                    return;
                }
                return;

            case R.id.iv_music_share:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    intent.setType("audio/*");
                    PlayerManager.getInstance();
                    String path = PlayerState.currentSong.path;
                    File file = new File(path);
                    Uri uri;
                    // Below API 24 a plain file URI is used; from 24 on the URI is produced by
                    // FileProvider.b with the app's provider authority.
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.b(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                    }
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which gives the
                    // receiving app read access to the provider URI.
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    startActivity(intent);
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }

            case R.id.iv_sp_next:
                PlayerManager.getInstance().playNext(false);
                ClickAnimator.animate(slideNext);
                return;
            case R.id.iv_sp_previous:
                ClickAnimator.animate(slidePrev);
                try {
                    PlayerManager.getInstance().playPrevious();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Toggles repeat, mirrors it into PlayerManager.repeatMode as 1 or 0, and persists it
            // as an int under "repeat" with commit, which writes synchronously. It is the same key
            // onCreate reads at startup.
            case R.id.iv_sp_repeat:
                ClickAnimator.animate(repeatButton);
                view.setSelected(!view.isSelected());
                PlayerManager.getInstance();
                PlayerManager.repeatMode = view.isSelected() ? 1 : 0;
                Context applicationContext = getApplicationContext();
                int selected = view.isSelected() ? 1 : 0;
                ArrayList<SongInfo> arrayList = PlayerState.songs;
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("DMPlayer", 0).edit();
                editor.putInt("repeat", selected);
                editor.commit();
                ControlIconHelper.updateIcon(getApplicationContext(), (ImageView) view, view.isSelected());
                return;
            // Toggles shuffle, mirrors it into PlayerManager.shuffle, and persists it under
            // "shuffel", then refreshes the icon.
            case R.id.iv_sp_shuffle:
                ClickAnimator.animate(shuffleButton);
                view.setSelected(!view.isSelected());
                PlayerManager.getInstance();
                PlayerManager.shuffle = view.isSelected();
                Context shuffleContext = getApplicationContext();
                boolean isSelcted = view.isSelected();
                ArrayList<SongInfo> allSongs = PlayerState.songs;
                SharedPreferences.Editor shuffleEditor = shuffleContext.getSharedPreferences("DMPlayer", 0).edit();
                shuffleEditor.putBoolean("shuffel", isSelcted);
                shuffleEditor.commit();
                PlayerManager.getInstance();
                ArrayList<SongInfo> sourceSongs = PlayerState.songs;
                // A shuffled order is built only when PlayerState.shuffledSongs is empty;
                // otherwise the existing order is kept, even after shuffle is turned off and on
                // again.
                if (PlayerState.shuffledSongs.isEmpty()) {
                    // Fisher-Yates shuffle of a copy of the song list
                    ArrayList shuffled = new ArrayList(sourceSongs);
                    int size = shuffled.size();
                    Random random = new Random();
                    random.nextInt();
                    for (int i = 0; i < size; i++) {
                        // The swap partner comes from the part of the list not yet fixed. With
                        // size 3, position 0 draws from 0 to 2, position 1 from 1 to 2, and
                        // position 2 can only swap with itself.
                        int nextInt = random.nextInt(size - i) + i;
                        SongInfo temp = (SongInfo) shuffled.get(i);
                        shuffled.set(i, (SongInfo) shuffled.get(nextInt));
                        shuffled.set(nextInt, temp);
                    }
                    // The copy is stored, so the order of PlayerState.songs itself is left
                    // unchanged.
                    PlayerState.shuffledSongs = shuffled;
                }
                ControlIconHelper.updateIcon(getApplicationContext(), (ImageView) view, view.isSelected());
                return;

            // The touch setting is refreshed first, so the panel becomes draggable after a player
            // has been created; without a player a toast is shown instead of opening the panel.
            case R.id.slipannel_open_lv:
                if (PlayerManager.getInstance().player != null) {
                    slidingPanel.setTouchEnabled(true);
                } else {
                    slidingPanel.setTouchEnabled(false);
                }
                if (PlayerManager.getInstance().player != null) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else {
                    Toast.makeText(this, "Play Music Frist!", Toast.LENGTH_SHORT).show();
                }
                return;
            // The equalizer activity receives the player's audio session id when a player exists.
            case R.id.iv_equalizer:
                if(PlayerManager.getInstance().player != null){
                    startActivity(new Intent(getApplicationContext(), EqualizerActivity.class).putExtra("audio_session_id", PlayerManager.getInstance().player.getAudioSessionId()));
                }
                else {
                    // Without a player the fixed value 555 is passed as the session id.
                    startActivity(new Intent(getApplicationContext(), EqualizerActivity.class).putExtra("audio_session_id", 555));
                }
                return;
            // The result of addFavorite decides the action: true means the song was added and the
            // icon fills. The added branch also prints each favorite path to standard output.
            case R.id.iv_favorite:
                PlayerManager.getInstance();
                if(favoriteStore.addFavorite(PlayerState.currentSong)){
                    favoriteButton.setImageResource(R.drawable.ic_favorite);
                    ArrayList<SongInfo> songInfoFavoriteList=favoriteStore.getFavorites(this);
                    for (int i = 0;i<songInfoFavoriteList.size();i++){
                        System.out.println("Favorite Path ======>>>>  "+songInfoFavoriteList.get(i).path);
                    }
                }else{
                    // The else branch removes the song by path and shows the outlined icon, so one
                    // button toggles the favorite state.
                    PlayerManager.getInstance();
                    favoriteStore.removeFavorite(PlayerState.currentSong.path);
                    favoriteButton.setImageResource(R.drawable.ic_un_favorite);
                }
                // The favorites page is reloaded in either case so it reflects the change.
                try {
                    favoriteFragment.reload();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            // Starts the music search screen without finishing this activity.
            case R.id.iv_search:
                    Context appCtx = getApplicationContext();
                    startActivity(new Intent(appCtx, SearchMusicActivity.class));
                    return;
            // Select-all acts on tabs 0, 4, 5 and 6 only; tabs 1, 2 and 3 ignore it.
            case R.id.iv_selection_all:
                System.out.println("fragmentcount ======>>>>"+currentTab);
                // Select every item if any is unchecked, otherwise clear the selection
                if (currentTab == 0) {
                    // For example, with three songs of which two are checked, the first loop finds
                    // the unchecked one and all three become checked; tapping again finds none
                    // unchecked and clears the selection. Null entries are skipped in both loops.
                    boolean hasUnchecked = false;
                    for (int i = 0; i < favoriteFragment.adapter.owner.songs.size(); i++) {
                        if (favoriteFragment.adapter.owner.songs.get(i) != null && !favoriteFragment.adapter.owner.songs.get(i).selected) {
                            hasUnchecked = true;
                        }
                    }
                    if (hasUnchecked) {
                        for (int i = 0; i < favoriteFragment.adapter.owner.songs.size(); i++) {
                            if (favoriteFragment.adapter.owner.songs.get(i) != null) {
                                favoriteFragment.adapter.owner.songs.get(i).selected = true;
                            }
                        }
                        favoriteFragment.adapter.a_4.b();
                    } else {
                        favoriteFragment.adapter.clearSelection();
                    }
                }else if (currentTab == 4) {
                    boolean hasUnchecked = false;
                    for (int i = 0; i < audioFragment.adapter.owner.songs.size(); i++) {
                        if (audioFragment.adapter.owner.songs.get(i) != null && !audioFragment.adapter.owner.songs.get(i).selected) {
                            hasUnchecked = true;
                        }
                    }
                    if (hasUnchecked) {
                        for (int i = 0; i < audioFragment.adapter.owner.songs.size(); i++) {
                            if (audioFragment.adapter.owner.songs.get(i) != null) {
                                audioFragment.adapter.owner.songs.get(i).selected = true;
                            }
                        }
                        audioFragment.adapter.a_4.b();
                    } else {
                        audioFragment.adapter.clearSelection();
                    }
                }else if (currentTab == 5) {
                    // On the Folder tab, the target depends on which list is showing: the songs of
                    // the folder at currentFolder when songsView is visible, otherwise the list of
                    // folders.
                    if (folderFragment.songsView.getVisibility() == View.VISIBLE) {
                        boolean hasUnchecked = false;
                        for (int i = 0; i < folderFragment.songAdapter.owner.folders.get(folderFragment.songAdapter.owner.currentFolder).songs.size(); i++) {
                            try {
                                if (!folderFragment.songAdapter.owner.folders.get(folderFragment.songAdapter.owner.currentFolder).songs.get(i).selected) {
                                    hasUnchecked = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Exceptions for single song entries are printed and the loop continues,
                        // so one bad entry does not stop the rest from being checked.
                        if (hasUnchecked) {
                            for (int i = 0; i < folderFragment.songAdapter.owner.folders.get(folderFragment.songAdapter.owner.currentFolder).songs.size(); i++) {
                                try {
                                    folderFragment.songAdapter.owner.folders.get(folderFragment.songAdapter.owner.currentFolder).songs.get(i).selected = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            folderFragment.songAdapter.a_4.b();
                        } else {
                            folderFragment.songAdapter.clearSelection();
                        }
                    } else {
                        boolean hasUnchecked = false;
                        for (int i = 0; i < folderFragment.folderAdapter.owner.folders.size(); i++) {
                            if (folderFragment.folderAdapter.owner.folders.get(i) != null && !folderFragment.folderAdapter.owner.folders.get(i).selected) {
                                hasUnchecked = true;
                            }
                        }
                        if (hasUnchecked) {
                            for (int i = 0; i < folderFragment.folderAdapter.owner.folders.size(); i++) {
                                if (folderFragment.folderAdapter.owner.folders.get(i) != null) {
                                    folderFragment.folderAdapter.owner.folders.get(i).selected = true;
                                }
                            }
                            folderFragment.folderAdapter.a_4.b();
                        } else {
                            folderFragment.folderAdapter.clearSelection();
                        }
                    }
                }else if(currentTab == 6) {
                    // The video page applies its own select-all logic through toggleSelectAll.
                    videoFragment.toggleSelectAll();
                }
                return;
            // Opens a ChoiceDialog whose confirm action resets the current tab, then dismisses the
            // dialog.
            case R.id.iv_tint:
                ChoiceDialog.OnConfirmListener confirmListener = new ChoiceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Audio, Folder and Video first leave selection mode and then queue their
                        // clear task on the UI thread. Album and Artist only queue a task,
                        // Playlists clears its selection, and Favorite reloads.
                        switch (currentTab) {
                            case 0:
                                favoriteFragment.reload();
                                break;
                            case 1:
                                playlistFragment.clearSelection();
                                break;
                            case 2:
                                albumFragment.g().runOnUiThread(new AlbumClearTask(albumFragment));
                                break;
                            case 3:
                                artistFragment.g().runOnUiThread(new ArtistClearTask(artistFragment));
                                break;
                            case 4:
                                audioFragment.selectionMode = false;
                                audioFragment.g().runOnUiThread(new AudioClearTask(audioFragment));
                                break;
                            case 5:
                                folderFragment.selectionMode = false;
                                folderFragment.g().runOnUiThread(new FolderClearTask(folderFragment));
                                break;
                            case 6:
                                videoFragment.selectionMode = false;
                                videoFragment.g().runOnUiThread(new VideoClearTask(videoFragment));
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                ChoiceDialog dialog = new ChoiceDialog(confirmListener);
                dialog.L0(s(), "");
                return;

            // The copy, cut, delete, share and info menus forward an action name to tabs 0, 4, 5
            // or 6; other tabs ignore them. Cut is sent as "menu_move".
            case R.id.lv_copy:
                if (currentTab == 0) {
                    favoriteFragment.onMenuAction("menu_copy");
                }else if(currentTab==4){
                    audioFragment.onMenuAction("menu_copy");
                }else if(currentTab==5){
                    folderFragment.onMenuAction("menu_copy");
                }else if(currentTab==6){
                    videoFragment.onMenuAction("menu_copy");
                }
                return;
            case R.id.lv_cut:
                if (currentTab == 0) {
                    favoriteFragment.onMenuAction("menu_move");
                }else if(currentTab==4){
                    audioFragment.onMenuAction("menu_move");
                }else if(currentTab==5){
                    folderFragment.onMenuAction("menu_move");
                }else if(currentTab==6){
                    videoFragment.onMenuAction("menu_move");
                }
                return;
            case R.id.lv_delete:
                if (currentTab == 0) {
                    favoriteFragment.onMenuAction("menu_delete");

                }else if(currentTab==4){
                    audioFragment.onMenuAction("menu_delete");

            }else if(currentTab==5){
                folderFragment.onMenuAction("menu_delete");
                } else if(currentTab==6){
                    videoFragment.onMenuAction("menu_delete");
                }
                return;
            case R.id.lv_share:
                if (currentTab == 0) {
                    favoriteFragment.onMenuAction("menu_share");
                }else if(currentTab==4){
                    audioFragment.onMenuAction("menu_share");
                }else if(currentTab==5){
                    folderFragment.onMenuAction("menu_share");
                }else if(currentTab==6){
                    videoFragment.onMenuAction("menu_share");
                }
                return;
            case R.id.lv_info:
                if (currentTab == 0) {
                    favoriteFragment.onMenuAction("menu_info");
                }else if(currentTab==4){
                    audioFragment.onMenuAction("menu_info");
                }else if(currentTab==5){
                    folderFragment.onMenuAction("menu_info");
                }else if(currentTab==6){
                    videoFragment.onMenuAction("menu_info");
                }
                return;

            default:
                return;
        }
    }


    /**
     * Switches the toolbar between its normal icons (equalizer, search, tint) and the selection
     * menu with select-all. Fragments call it, and the back handler passes false when leaving
     * selection mode.
     */
    public void setControlsVisible(boolean visible) {
        try {
            if (visible) {
                equalizerIcon.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                tintButton.setVisibility(View.GONE);
                selectionMenu.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
            } else {
                selectionMenu.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                equalizerIcon.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                tintButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * PLAYBACK_STARTED, PLAY_STATE_CHANGED and PLAYER_RESET redraw the whole player UI;
     * PROGRESS_CHANGED updates only the seek bar and time; PLAYER_UPDATED is registered but
     * matches neither branch.
     */
    @Override
    public void onPlayerEvent(int event, Object... args) {
        if (!(event == EventCenter.PLAYBACK_STARTED || event == EventCenter.PLAY_STATE_CHANGED || event == EventCenter.PLAYER_RESET)) {
            if (event == EventCenter.PROGRESS_CHANGED) {
                PlayerManager.getInstance();
                updateSeekBar(PlayerState.currentSong);
            }
        } else {
            // Only PLAYER_RESET passes args[1] as skipIfNoSong, so a reset event must carry at
            // least two arguments with a Boolean second. The other two events pass false.
            refreshPlayerUi(event == EventCenter.PLAYER_RESET && (Boolean) args[1]);
        }
        if (PlayerManager.getInstance().player != null) {
            PlayerManager.getInstance().player.getAudioSessionId();
        }
    }
    /**
     * Its active flag follows the panel state, and refreshPlayerUi attaches it to the player's
     * session or releases its audioVisualizer.
     */
    public CircleLineVisualizer visualizer;

    /**
     * Updates everything on both bars from PlayerState.currentSong. When skipIfNoSong is true and
     * there is no current song, it returns without changes; with false, a current song is required
     * because its fields are read without null checks.
     */
    public final void refreshPlayerUi(boolean skipIfNoSong) {
        PlayerManager.getInstance();
        SongInfo checkedSong = PlayerState.currentSong;
        if (checkedSong != null || !skipIfNoSong) {
            // While paused, play is shown on both bars, the spin stops, and the visualizer's audio
            // visualizer is released.
            if (PlayerManager.getInstance().paused) {
                pauseButton.setVisibility(View.GONE);
                slidePause.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                slidePlay.setVisibility(View.VISIBLE);
                bottomAlbumArt.clearAnimation();
                Visualizer audioVisualizer = visualizer.audioVisualizer;
                if (audioVisualizer != null) {
                    audioVisualizer.release();
                }
            } else {
                // While playing, pause is shown on both bars, the art spins, and the visualizer is
                // reattached to the player's session unless the id is -1.
                playButton.setVisibility(View.GONE);
                slidePlay.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                slidePause.setVisibility(View.VISIBLE);
                bottomAlbumArt.startAnimation(rotateAnimation);
                try {
                    if (PlayerManager.getInstance().player.getAudioSessionId() != -1) {
                        visualizer.setAudioSessionId(PlayerManager.getInstance().player.getAudioSessionId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PlayerManager.getInstance();
            SongInfo songInfo = PlayerState.currentSong;
            songTitle.setText(songInfo.title);
            artistName.setText(songInfo.artist);
            slideSongTitle.setText(songInfo.title);
            slideArtistName.setText(songInfo.artist);
            tvViewSongTitle.setText(songInfo.title);
            tvViewSongSubtitle.setText(songInfo.artist);
            // The URI is rebuilt from the song id so all three image views load the same art as
            // updateNowPlaying.
            String str = "content://media/external/audio/media/" + songInfo.id + "/albumart";
            b.e(getApplicationContext()).k(str).A(albumArtRequest).x(bottomAlbumArt);
            b.e(getApplicationContext()).k(str).A(albumArtRequest).x(bottomAlbumArtTwo);
            b.e(getApplicationContext()).k(str).A(albumArtRequest).x(musicIcon);
            // The favorite icon is recomputed by path on every refresh, so it follows a song
            // change.
            if (favoriteStore.isFavorite(checkedSong.path)) {
                favoriteButton.setImageResource(R.drawable.ic_favorite);
            }else
                favoriteButton.setImageResource(R.drawable.ic_un_favorite);

            if (tvViewSongTotalTime != null) {
                try {
                    // The duration is read as a count of seconds. For example, 245 gives "4:05",
                    // and 0 keeps the "-:--" placeholder; a NumberFormatException leaves the
                    // previous text.
                    Long valueOf = Long.valueOf(songInfo.duration);
                    String str2 = "-:--";
                    if (valueOf.longValue() != 0) {
                        str2 = String.format("%d:%02d", new Object[]{Long.valueOf(valueOf.longValue() / 60), Long.valueOf(valueOf.longValue() % 60)});
                    }
                    tvViewSongTotalTime.setText(str2);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
            // Progress is applied last so the elapsed time shown matches the song just loaded.
            updateSeekBar(songInfo);
        }
    }

    /**
     * Maps the song's progress fraction to the seek bar and formats its elapsed seconds as minutes
     * and seconds.
     */
    public final void updateSeekBar(SongInfo songInfo) {
        if (seekBar != null) {
            // The fraction is scaled by 100 and truncated, so a progress of 0.375 sets the bar to
            // 37.
            int i = (int) (songInfo.progress * 100.0f);
            seekBar.setValue(i);
            String str = "%d:%02d";
            // elapsedSeconds is split with integer division, so 75 seconds gives "1:15" and 5
            // seconds gives "0:05".
            tvViewSongTime.setText(String.format(str, new Object[]{Integer.valueOf(songInfo.elapsedSeconds / 60), Integer.valueOf(songInfo.elapsedSeconds % 60)}));
        }
    }

    /**
     * The body is empty, so value changes from the seek bar have no effect in this activity.
     */
    @Override
    public void onSliderChanged(Object... objArr) {
    }
}
