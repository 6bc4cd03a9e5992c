/*
 * Shows a swipeable full-screen pager of status images passed in through the intent, with save,
 * share, repost and set-as actions on whichever page is current. onCreate reads the "images" list
 * and start position, builds the pager from the entries' paths, creates the cache folder that
 * becomes the static saveFolder, and wires each menu button. Every action looks up its entry with
 * viewPager.getCurrentItem(), so the statuses list and the pager's pages must stay in the same
 * order. Share, repost and set-as end with animateMenu; a successful save opens the creations
 * screen and closes this one instead.
 */
package max.videoplayer.videoplayer.StatusSaver;

import android.view.WindowManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import adapter.ImagePagerAdapter;

import app.ads.AdManager;
import app.ads.MediaScanListener;
import app.status.FileUtils;
import app.ads.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.R;

public class StatusOpenImageActivityDuplicate extends AppCompatActivity {
    /**
     * Built once in onCreate from the statuses' paths in list order, so a page index is also an
     * index into statuses.
     */
    public ImagePagerAdapter adapter;

    public LinearLayout saveLayout;
    public LinearLayout shareLayout;
    public LinearLayout repostLayout;

    public LinearLayout setAsLayout;
    public LinearLayout menuLayout;

    public ImageView playButton;

    /**
     * Replaced in onCreate by the intent's "images" list; each action indexes it with the pager's
     * current item.
     */
    public ArrayList<StatusModel> statuses = new ArrayList();
    /**
     * Start page from the "currentposition" extra, default 0; it is only used to set the pager's
     * first item.
     */
    public int currentIndex = 0;

    public ImageView backButton;

    /**
     * Static, so one value is shared by every instance of this class; onCreate overwrites the
     * default with a folder under the app's cache directory.
     */
    public static String saveFolder = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";

    /**
     * Emptied and replaced by a new list when the MediaScanner reports that its scan finished.
     */
    public ArrayList<String> scannedPaths = new ArrayList();

    // Builds the list of all status paths; the list is not used further
    public void collectPaths(View view) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i <this. statuses.size(); i++) {
            arrayList.add(this.statuses.get(i).path);
        }
    }


    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        // Set before setContentView so the window is full-screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_status_viewr);

        this.viewPager = findViewById(R.id.viewPager);

        // Creates <cache>/<app_name> and then <cache>/<app_name>/<app_name>; mkdirs also creates
        // any missing parents.
        File file = new File(getCacheDir().getPath() + "/" + getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file.getPath() + "/" + getString(R.string.app_name) + "/");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // The nested folder becomes saveFolder, the folder the save action works out its target
        // name in.
        saveFolder = file2.getPath();
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.ll_banner));
        ((RelativeLayout) findViewById(R.id.ll_video_play)).setVisibility(View.GONE);
        // The caller must supply the "images" extra: getParcelableArrayListExtra returns null when
        // it is missing, and the loop below would then throw.
        this.statuses = getIntent().getParcelableArrayListExtra("images");
        this.currentIndex = getIntent().getIntExtra("currentposition", 0);
        getIntent().getBooleanExtra("type", false);
        ArrayList<String> paths = new ArrayList<>();
        for (StatusModel status : this.statuses) {
            paths.add(status.path);
        }
        this.adapter = new ImagePagerAdapter(this, this.viewPager, paths);
        this.viewPager.setAdapter(this.adapter);
        // setCurrentItem comes after setAdapter because the pager needs its pages before it can
        // jump to currentIndex.
        this.viewPager.setCurrentItem(this.currentIndex);
        this.playButton = findViewById(R.id.iv_play);
        this.backButton = findViewById(R.id.iv_back);
        this.menuLayout = findViewById(R.id.lv_menus);
        this.saveLayout = findViewById(R.id.lv_save);
        this.shareLayout = findViewById(R.id.lv_share);
        this.repostLayout = findViewById(R.id.lv_repost);
        this.setAsLayout = findViewById(R.id.lv_setas);
        // The scanner's callbacks only log, and on finish they reset scannedPaths to a fresh empty
        // list.
        new MediaScanner(this, new MediaScanListener() {

            @Override
            public void onScanFinished(String[] strArr) {
                System.out.println("====>>>> MediaScan ===>>> All ");
                StatusOpenImageActivityDuplicate ImageViewerActivity = StatusOpenImageActivityDuplicate.this;
                ImageViewerActivity.scannedPaths.clear();
                StatusOpenImageActivityDuplicate.this.scannedPaths = new ArrayList<>();
            }

            @Override
            public void onFileScanned(String str, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + str);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override

            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
               StatusOpenImageActivityDuplicate.this.playButton.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }
        });
        this.playButton.setOnClickListener(this::collectPaths);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
               StatusOpenImageActivityDuplicate.this.finish();
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
               // RESULT_OK is set before the copy is tried, so the caller receives it even when
               // the copy fails and this screen stays open.
               StatusOpenImageActivityDuplicate.this.setResult(RESULT_OK);
                StatusOpenImageActivityDuplicate ImageViewerActivity = StatusOpenImageActivityDuplicate.this;
                // Only the current entry's file name is used here, to work out a target name
                // inside saveFolder.
                File file = new File(ImageViewerActivity.statuses.get(ImageViewerActivity.viewPager.getCurrentItem()).path);
                File file2 = new File(saveFolder);
                File file3 = new File(file2, file.getName());
                // Prefix a timestamp when a file with that name already exists
                if (file3.exists()) {
                    // For example, with a.jpg already in saveFolder the name becomes
                    // <millis>_a.jpg; only one prefixed name is tried.
                    file3 = new File(file2, new Date().getTime() + "_" + file.getName());
                }
                // file4 has the same folder and name as file3 and serves only as the path handed
                // to the media scanner.
                File file4 = new File(file2, file3.getName());
                // copyToCache receives only the source path, not the name worked out above, and a
                // failed copy is recognised by its result being the string "false".
                StatusOpenImageActivityDuplicate StatusOpenImageActivityDuplicate = StatusOpenImageActivityDuplicate.this;
                // A copy that failed keeps this screen open and says so.
                if ("false".equals(FileUtils.copyToCache(StatusOpenImageActivityDuplicate, StatusOpenImageActivityDuplicate.statuses.get(StatusOpenImageActivityDuplicate.viewPager.getCurrentItem()).path))) {
                    Toast.makeText(StatusOpenImageActivityDuplicate.this.getApplicationContext(), "Failed to save", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Indexes file4's path in the media store; the callback is empty, so nothing waits
                // for the scan to finish.
                MediaScannerConnection.scanFile(StatusOpenImageActivityDuplicate.this.getApplicationContext(), new String[]{file4.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {


                    @Override

                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                Toast.makeText(StatusOpenImageActivityDuplicate.this.getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

                // Opens the creations screen with fragmentFLAG 2; finish() then closes this
                // viewer, so back does not return to it.
                StatusOpenImageActivityDuplicate.this.startActivity(new Intent(StatusOpenImageActivityDuplicate.this.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 2));

                StatusOpenImageActivityDuplicate.this.finish();
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Context applicationContext = StatusOpenImageActivityDuplicate.this.getApplicationContext();
                StatusOpenImageActivityDuplicate StatusOpenImageActivityDuplicate = StatusOpenImageActivityDuplicate.this;
                // Shares the current entry's path, passing false where the video screen passes
                // true.
                FileUtils.shareMedia(applicationContext, false, StatusOpenImageActivityDuplicate.statuses.get(StatusOpenImageActivityDuplicate.viewPager.getCurrentItem()).path);
                StatusOpenImageActivityDuplicate.this.animateMenu();
            }
        });
        this.repostLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // Any exception from shareToWhatsApp is reported as WhatsApp being missing;
                    // animateMenu runs either way.
                    FileUtils.shareToWhatsApp(StatusOpenImageActivityDuplicate.this.getApplicationContext(), false, StatusOpenImageActivityDuplicate.this.statuses.get(StatusOpenImageActivityDuplicate.this.viewPager.getCurrentItem()).path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(StatusOpenImageActivityDuplicate.this.getApplicationContext(), "Whatsapp not installed in your device", Toast.LENGTH_SHORT).show();
                }
               StatusOpenImageActivityDuplicate.this.animateMenu();
            }
        });
        this.setAsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // ATTACH_DATA asks another app to take the image and attach it somewhere; the
                    // chooser lists the apps that accept it.
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.addCategory("android.intent.category.DEFAULT");
                    if (StatusOpenImageActivityDuplicate.this.statuses.get(StatusOpenImageActivityDuplicate.this.viewPager.getCurrentItem()).path.startsWith("content")) {
                        // A status is a document URI already; it is handed on as it is.
                        intent.setDataAndType(Uri.parse(StatusOpenImageActivityDuplicate.this.statuses.get(StatusOpenImageActivityDuplicate.this.viewPager.getCurrentItem()).path), "image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT < 24) {
                        // Below API 24 a plain file URI is used and no read grant is added.
                        intent.setDataAndType(Uri.fromFile(new File(StatusOpenImageActivityDuplicate.this.statuses.get(StatusOpenImageActivityDuplicate.this.viewPager.getCurrentItem()).path)), "image/jpeg");
                    } else {
                        // From API 24 the file is wrapped by FileProvider under the authority
                        // <package>.fileProvider; getUriForFile throws IllegalArgumentException
                        // for a file outside the provider's configured paths.
                        String str = StatusOpenImageActivityDuplicate.this.getPackageName() + ".fileProvider";
                        intent.setDataAndType(FileProvider.getUriForFile(StatusOpenImageActivityDuplicate.this.getApplicationContext(), str, new File(StatusOpenImageActivityDuplicate.this.statuses.get(StatusOpenImageActivityDuplicate.this.viewPager.getCurrentItem()).path)), "image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The MIME type is sent both as the intent's type and as the "mimeType" extra.
                    intent.putExtra("mimeType", "image/jpeg");
                    StatusOpenImageActivityDuplicate.this.startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e) {
                    // A failure is only printed, with no message to the user, and animateMenu
                    // still runs afterwards.
                    e.printStackTrace();
                }
                StatusOpenImageActivityDuplicate.this.animateMenu();
            }
        });
    }

    /**
     * Plays fab_scale_down on the menu, then posts a call 295 ms later that sets the menu VISIBLE.
     * The Handler binds to the calling thread's looper, which is the main thread for the click
     * handlers that call this.
     */
    public void animateMenu() {
        this.menuLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_down));
        new Handler().postDelayed(() -> menuLayout.setVisibility(View.VISIBLE), 295);
    }

}
