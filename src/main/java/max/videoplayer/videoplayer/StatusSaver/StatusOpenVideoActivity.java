/*
 * Shows status videos from the intent in a swipeable pager, plays the tapped page in an inline
 * looping VideoView, and offers save, share, repost and set-as on the current page. onCreate reads
 * the "images" list, sets the static saveFolder under the cache directory, and builds the inner
 * VideoPagerAdapter, which reads that same statuses list for its count and page content, before
 * wiring the menu. Tapping a page shows videoContainer and starts playback; the back key or the
 * back-play button hides it and stops playback. A successful save copies the video and opens the
 * zoomable player on the copy.
 */
package max.videoplayer.videoplayer.StatusSaver;

import android.view.WindowManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.ads.MediaScanListener;
import app.status.FileUtils;
import app.ads.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

public class StatusOpenVideoActivity extends AppCompatActivity  {
    /**
     * Inner adapter that reads statuses directly, so it must be created after statuses is
     * assigned.
     */
    public VideoPagerAdapter adapter;


    public LinearLayout saveLayout;
    public LinearLayout shareLayout;
    public LinearLayout repostLayout;

    public LinearLayout setAsLayout;
    public LinearLayout menuLayout;

    public ImageView playButton;

    /**
     * Taken from the intent's "images" extra; the pages, the page count and every action index
     * into it.
     */
    public ArrayList<StatusModel> statuses = new ArrayList();
    public int currentIndex = 0;

    public ImageView backButton;

    /**
     * Static and separate from the image viewer's field of the same name; onCreate replaces the
     * default with a folder under the cache directory.
     */
    public static String saveFolder = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";

    public ArrayList<String> scannedPaths = new ArrayList();

    /**
     * Holds the inline player; its visibility decides whether back closes the player or the whole
     * screen.
     */
    public RelativeLayout videoContainer;


    /**
     * Hides the inline player and stops playback, the same as a first back press.
     */
    public ImageView backPlayButton;
    /**
     * A single VideoView shared by all pages; each page tap reloads it with that page's path.
     */
    public VideoView videoView;

    @Override

    public void onBackPressed() {
        // Close the inline player first, otherwise leave the screen
        if (this.videoContainer.getVisibility() == View.VISIBLE) {
            this.videoContainer.setVisibility(View.GONE);
            // stopPlayback ends playback, so the hidden view does not keep playing.
            this.videoView.stopPlayback();
            return;
        }
      // Reached only when the player is hidden, so leaving the screen takes a second back press
      // while a video is open.
      super.onBackPressed();
    }


     public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_status_viewr);

        // Builds <cache>/<app_name>/<app_name> and stores it in saveFolder; mkdirs creates any
        // missing parents.
        File file = new File(getCacheDir().getPath() + "/" + getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file.getPath() + "/" + getString(R.string.app_name) + "/");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        saveFolder = file2.getPath();
        this.viewPager = findViewById(R.id.viewPager);
        this.videoContainer = findViewById(R.id.ll_video_play);
        this.backPlayButton = findViewById(R.id.iv_back_ply);
        this.videoView =  findViewById(R.id.vv_video);
        // The player area starts hidden, and a tap on a page shows it.
        this.videoContainer.setVisibility(View.GONE);
        this.backPlayButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if ( StatusOpenVideoActivity.this.videoContainer.getVisibility() == View.VISIBLE) {
                    StatusOpenVideoActivity.this.videoContainer.setVisibility(View.GONE);
                    StatusOpenVideoActivity.this.videoView.stopPlayback();
                }
            }
        });
        // getParcelableArrayListExtra returns null without the "images" extra, and getCount would
        // then throw when the pager reads the page count.
        this.statuses = getIntent().getParcelableArrayListExtra("images");
        this.currentIndex = getIntent().getIntExtra("currentposition", 0);
        getIntent().getBooleanExtra("type", false);
        // Built with the application context, which is used only to get the layout inflater; Glide
        // and the click callbacks use the activity itself.
        this.adapter = new VideoPagerAdapter(getApplicationContext());
        this.viewPager.setAdapter(this.adapter);
        // Jumps to the tapped entry; the page-change listener is added after this call, so this
        // first selection does not pass through it.
        this.viewPager.setCurrentItem(this.currentIndex);
        this.playButton = findViewById(R.id.iv_play);
        this.backButton = findViewById(R.id.iv_back);
        this.menuLayout = findViewById(R.id.lv_menus);
        this.saveLayout = findViewById(R.id.lv_save);
        this.shareLayout = findViewById(R.id.lv_share);
        this.repostLayout = findViewById(R.id.lv_repost);
        this.setAsLayout = findViewById(R.id.lv_setas);
        // The scanner callbacks only log, and on finish they reset scannedPaths to a new empty
        // list.
        new MediaScanner(this, new MediaScanListener() {

            @Override
            public void onScanFinished(String[] strArr) {
                System.out.println("====>>>> MediaScan ===>>> All ");
               StatusOpenVideoActivity.this.scannedPaths.clear();
                StatusOpenVideoActivity.this.scannedPaths = new ArrayList<>();
            }

            @Override
            public void onFileScanned(String str, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + str);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // isVideo defaults to false and the Parcel constructor never sets it, so entries
                // read from the intent hide the button unless something later sets the flag.
                if (StatusOpenVideoActivity.this.statuses.get(i).isVideo) {
                   StatusOpenVideoActivity.this.playButton.setVisibility(View.VISIBLE);
                } else {
                   StatusOpenVideoActivity.this.playButton.setVisibility(View.GONE);
                }
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < StatusOpenVideoActivity.this.statuses.size(); i++) {
                    arrayList.add(StatusOpenVideoActivity.this.statuses.get(i).path);
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                StatusOpenVideoActivity.this.finish();
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // RESULT_OK is set before the copy is tried, so it stands even if the copy fails.
                StatusOpenVideoActivity.this.setResult(RESULT_OK);
                StatusOpenVideoActivity ViewerActivity = StatusOpenVideoActivity.this;
                // Works out a target name in saveFolder; that name is not passed to copyToCache,
                // which gets only the source path.
                File file = new File(ViewerActivity.statuses.get(ViewerActivity.viewPager.getCurrentItem()).path);
                File file2 = new File(saveFolder);
                File file3 = new File(file2, file.getName());
                // Prefix a timestamp when a file with that name already exists
                if (file3.exists()) {
                    // For example, with clip.mp4 already present the name becomes
                    // <millis>_clip.mp4; only one prefixed name is tried.
                    file3 = new File(file2, new Date().getTime() + "_" + file.getName());
                }
                new File(file2, file3.getName());
                StatusOpenVideoActivity StatusOpenVideoActivity = StatusOpenVideoActivity.this;
                // Any result other than "false" is treated as the path of the copy: it is scanned,
                // played and repeated in the list below.
                String copyToCache = FileUtils.copyToCache(StatusOpenVideoActivity, StatusOpenVideoActivity.statuses.get(StatusOpenVideoActivity.viewPager.getCurrentItem()).path);
                // A copy that failed ("false") is reported and nothing is played.
                if ("false".equals(copyToCache)) {
                    Toast.makeText(StatusOpenVideoActivity.this.getApplicationContext(), "Failed to save", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Indexes the copy in the media store; the empty callback means nothing waits for
                // the scan.
                MediaScannerConnection.scanFile(StatusOpenVideoActivity.this.getApplicationContext(), new String[]{copyToCache}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {


                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                Toast.makeText(StatusOpenVideoActivity.this.getApplicationContext(), "Save Sucessfully", Toast.LENGTH_SHORT).show();
                // Unlike the image viewer, this screen stays open after a save and runs
                // animateMenu.
                StatusOpenVideoActivity.this.animateMenu();
                // The list holds the copy's path once per status: with three statuses it is [copy,
                // copy, copy], all the same path.
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < StatusOpenVideoActivity.this.statuses.size(); i++) {
                    arrayList.add(copyToCache);
                }
                // The player screen receives the copy as "path" and the list as "list"; a failure
                // to start it is only logged.
                try {
                    Intent intent = new Intent(StatusOpenVideoActivity.this.getApplicationContext(), MaxVideoZoomablePlayerScreenActivity2.class);
                    intent.putExtra("path", copyToCache);
                    intent.putExtra("list", arrayList);
                    StatusOpenVideoActivity.this.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Context applicationContext = StatusOpenVideoActivity.this.getApplicationContext();
                StatusOpenVideoActivity ViewerActivity = StatusOpenVideoActivity.this;
                // Shares the current entry's path, passing true where the image viewer passes
                // false.
                FileUtils.shareMedia(applicationContext, true, ViewerActivity.statuses.get(ViewerActivity.viewPager.getCurrentItem()).path);
                StatusOpenVideoActivity.this.animateMenu();
            }
        });
        this.repostLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                      // Any exception is shown to the user as WhatsApp being missing; animateMenu
                      // runs either way.
                      FileUtils.shareToWhatsApp(StatusOpenVideoActivity.this.getApplicationContext(), true,  StatusOpenVideoActivity.this.statuses.get( StatusOpenVideoActivity.this.viewPager.getCurrentItem()).path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText( StatusOpenVideoActivity.this.getApplicationContext(), "Whatsapp not installed in your device", Toast.LENGTH_SHORT).show();
                }
                 StatusOpenVideoActivity.this.animateMenu();
            }
        });
        this.setAsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // Every status on this screen is a video; isVideo only holds the grid's check mark.
                    String mimeType = "video/*";
                    if (StatusOpenVideoActivity.this.statuses.get(StatusOpenVideoActivity.this.viewPager.getCurrentItem()).path.startsWith("content")) {
                        // A status is a document URI already; it is handed on as it is.
                        intent.setDataAndType(Uri.parse(StatusOpenVideoActivity.this.statuses.get(StatusOpenVideoActivity.this.viewPager.getCurrentItem()).path), mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT < 24) {
                        // Below API 24 a plain file URI is used and no read grant is added.
                        intent.setDataAndType(Uri.fromFile(new File( StatusOpenVideoActivity.this.statuses.get( StatusOpenVideoActivity.this.viewPager.getCurrentItem()).path)), mimeType);
                    } else {
                        // From API 24 the file is wrapped by FileProvider under
                        // <package>.fileProvider; getUriForFile throws for a file outside the
                        // provider's configured paths, and the catch only prints the error.
                        String str =  StatusOpenVideoActivity.this.getPackageName() + ".fileProvider";
                        intent.setDataAndType(FileProvider.getUriForFile( StatusOpenVideoActivity.this.getApplicationContext(), str, new File( StatusOpenVideoActivity.this.statuses.get( StatusOpenVideoActivity.this.viewPager.getCurrentItem()).path)), mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The type is sent both as the intent's type and as the "mimeType" extra.
                    intent.putExtra("mimeType", mimeType);
                    StatusOpenVideoActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 StatusOpenVideoActivity.this.animateMenu();
            }
        });
    }

    /**
     * Starts the prepared player and turns on looping; its signature fits OnPreparedListener, so
     * it can be passed as a method reference.
     */
    public static void playLooped(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }

    /**
     * Runs fab_scale_down on the menu, then posts a call 295 ms later that sets the menu VISIBLE.
     * The Handler uses the calling thread's looper, which is the main thread for the click
     * handlers.
     */
    public void animateMenu() {
        this.menuLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_down));
        new Handler().postDelayed(new Runnable() {

            public void run() {
                StatusOpenVideoActivity.this.menuLayout.setVisibility(View.VISIBLE);
            }
        }, 295);
    }

    /**
     * One page per status. As an inner class it reads the activity's statuses, videoContainer and
     * videoView directly, and each page's tap loads that page's path into the shared player.
     */
    public class VideoPagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;
        /**
         * playIcon and playContainer are overwritten by each instantiateItem call, so they point
         * at the most recently built page, not the current one.
         */
        public ImageView playIcon;
        public RelativeLayout playContainer;

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the inflated page view as its key, so a page matches its key
            // by identity.
            return view == obj;
        }

        public VideoPagerAdapter(Context context2) {
            this.context = context2;
        }

        @Override // PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, final int i) {
            // The inflater is fetched again on each call, from the context passed to the
            // constructor.
            this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            View inflate = this.inflater.inflate(R.layout.viewpager_item, viewGroup, false);
            this.playIcon = (ImageView) inflate.findViewById(R.id.vw_play);
            this.playContainer = (RelativeLayout) inflate.findViewById(R.id.play);
            // The click handler captures i, so a tap plays the status this page was built for.
            this.playContainer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Runs only while the player is hidden; a tap while it is showing does
                    // nothing.
                    if (StatusOpenVideoActivity.this.videoContainer.getVisibility() == View.GONE) {
                        StatusOpenVideoActivity.this.videoContainer.setVisibility(View.VISIBLE);

                        String str = StatusOpenVideoActivity.this.statuses.get(i).path;
                        if (StatusOpenVideoActivity.this.videoView != null && StatusOpenVideoActivity.this.videoView.isPlaying()) {
                            StatusOpenVideoActivity.this.videoView.pause();
                            Log.e("Tag", "pause()" + str);
                        }

                            // The previous clip is stopped first, so only the newly set URI plays.
                            StatusOpenVideoActivity.this.videoView.stopPlayback();
                            StatusOpenVideoActivity.this.videoView.seekTo(0);
                            StatusOpenVideoActivity.this.videoView.setOnPreparedListener(StatusOpenVideoActivity::playLooped);
                            // fitVideoAspect starts looped playback and scales the view once the
                            // video's size is known.
                            StatusOpenVideoActivity.this.videoView.setOnPreparedListener(StatusOpenVideoActivity.this::fitVideoAspect);


                            // Uri.parse takes the stored path as it is, whether it is a content
                            // URI string or a file path.
                            StatusOpenVideoActivity.this.videoView.setVideoURI(Uri.parse(str));
                            StatusOpenVideoActivity.this.videoView.requestFocus();
                            StatusOpenVideoActivity.this.videoView.start();

                    }

                }
            });

             // Glide loads this status's path into the page's image view, with the request tied to
             // the activity.
             Glide.with(StatusOpenVideoActivity.this).load(StatusOpenVideoActivity.this.statuses.get(i).path).into(this.playIcon);
            ((ViewPager) viewGroup).addView(inflate);
            return inflate;
        }

        /**
         * obj is the view that instantiateItem returned; the cast requires the viewpager_item root
         * to be a RelativeLayout.
         */
        @Override // PagerAdapter
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            ((ViewPager) viewGroup).removeView((RelativeLayout) obj);
        }

        @Override // PagerAdapter
        public int getCount() {
            // Reads the live statuses list, so the page count follows that list's current size.
            return StatusOpenVideoActivity.this.statuses.size();
        }
    }

    // Scales the video view so the video keeps its aspect ratio
    public void fitVideoAspect(MediaPlayer mediaPlayer) {
        // Runs as the OnPreparedListener, so playback starts and loops here before the scaling
        // below.
        mediaPlayer.start();
        mediaPlayer.setLooping(true);

        float videoWidth =  mediaPlayer.getVideoWidth();
        float videoHeight =  mediaPlayer.getVideoHeight();
        // Float division never throws: a zero height gives Infinity or NaN here, and that value
        // carries into the scale values below.
        float videoProportion = videoWidth / videoHeight;

        float screenWidth =  this.videoView.getWidth();
        float screenHeight =  this.videoView.getHeight();
        float screenProportion = screenWidth / screenHeight;

         // f compares the two aspect ratios. A 1280x720 video (1.78) in a 1080x1920 view (0.5625)
         // gives f of about 3.16, so X is scaled 3.16 and Y stays 1. A 720x1440 video (0.5) in the
         // same view gives f of about 0.89, so Y becomes about 1.125.
         float f = videoProportion / screenProportion;
        // One axis is scaled per call; the other is reset to 1.
        if (f >= 1.0f) {
            this.videoView.setScaleX(f);
            this.videoView.setScaleY(1.0f);
        } else {
            this.videoView.setScaleX(1.0f);
            this.videoView.setScaleY(1.0f / f);
        }
    }
}
