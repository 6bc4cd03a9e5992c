/*
 * Shows the My Creation screen: a three-page ViewPager of video, audio and image gallery fragments
 * under a custom tab bar, plus a native ad. onCreate reads the start page and back behaviour from
 * the intent, builds the adapter, wires the tabs and the page listener, then selects the start
 * page. Tab clicks move the pager. Both the click handler and onPageSelected restyle the tab bar
 * for the same page numbers (0 videos, 1 audios, 2 images), so any change to the styling must be
 * made in both places.
 */
package max.videoplayer.videoplayer.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.nativead.NativeAd;

import app.audio2.AudioFilesFragment;
import app.audio2.ImageGalleryFragment;
import app.audio2.VideoGalleryFragment;

import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;

import app.ads.AdCallback;
import app.ads.NativeAdManager;

public class MaxVideoMyCreationActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager pager;
    public TextView videosLabel, audiosLabel, imagesLabel;
    public RelativeLayout videosTab, audiosTab, imagesTab;
    public VideoGalleryFragment videoFragment;
    public AudioFilesFragment audioFragment;
    public ImageGalleryFragment imageFragment;
    /**
     * unselectedColor (white) is given to the label of the tab being shown, over its filled
     * background; selectedColor goes to the other two labels.
     */
    public int unselectedColor = Color.WHITE;
    public int selectedColor = Color.parseColor("#217AEB");
    /**
     * True when the "backboolena" extra asks for normal back navigation; when false, both system
     * back and the back icon open a fresh main screen.
     */
    public boolean backToMain = false;
    /**
     * Page to open first, from the "fragmentFLAG" extra; ViewPager clamps values outside 0 to 2.
     */
    public int startPage = 0;

    @Override
    public void onBackPressed() {
        if (backToMain) {
            // Hands the press to the back dispatcher, which runs any registered callbacks or else
            // the activity's default back handling.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // finishAffinity then finishes this activity and the activities below it in the task
            // that share its affinity, so back cannot return here.
            startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class));
            finishAffinity();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_audios_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_white_bg);
                audiosLabel.setTextColor(unselectedColor);
                videosLabel.setTextColor(selectedColor);
                audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_bg);
                imagesTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_image_white_bg);
                imagesLabel.setTextColor(selectedColor);
                pager.setCurrentItem(1);
                break;
            case R.id.rl_image_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_white_bg);
                audiosLabel.setTextColor(selectedColor);
                videosLabel.setTextColor(selectedColor);
                audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_white_bg);
                imagesTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_image_bg);
                imagesLabel.setTextColor(unselectedColor);
                pager.setCurrentItem(2);
                break;
            case R.id.rl_video_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_bg);
                audiosLabel.setTextColor(selectedColor);
                videosLabel.setTextColor(unselectedColor);
                audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_white_bg);
                imagesTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_image_white_bg);
                imagesLabel.setTextColor(selectedColor);
                pager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_activity_my_creation);

        startPage = getIntent().getIntExtra("fragmentFLAG", 0);
        System.out.println("MyCreationActivity1 ===== >>>>>>>>> "+startPage);

        try {
            backToMain = getIntent().getBooleanExtra("backboolena", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videosTab = (RelativeLayout) findViewById(R.id.rl_video_mycreation);
        audiosTab = (RelativeLayout) findViewById(R.id.rl_audios_mycreation);
        imagesTab = (RelativeLayout) findViewById(R.id.rl_image_mycreation);

        videosLabel = (TextView) findViewById(R.id.tv_video_mycreation);
        audiosLabel = (TextView) findViewById(R.id.tv_audios_mycreation);
        imagesLabel = (TextView) findViewById(R.id.tv_image_mycreation);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new MyCreationPagerAdapter(getSupportFragmentManager()));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 fall through to the images-tab reset below; page 2 styles every
                // tab itself and returns early.
                if (position == 0) {
                    videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_bg);
                    audiosLabel.setTextColor(selectedColor);
                    videosLabel.setTextColor(unselectedColor);
                    audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_white_bg);
                } else if (position == 1) {
                    videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_white_bg);
                    audiosLabel.setTextColor(unselectedColor);
                    videosLabel.setTextColor(selectedColor);
                    audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_bg);
                } else {
                    videosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_videos_white_bg);
                    audiosLabel.setTextColor(selectedColor);
                    videosLabel.setTextColor(selectedColor);
                    audiosTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_audio_white_bg);
                    imagesTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_image_bg);
                    imagesLabel.setTextColor(unselectedColor);
                    return;
                }

                imagesTab.setBackgroundResource(R.drawable.ic_max_hd_mycr_image_white_bg);
                imagesLabel.setTextColor(selectedColor);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same choice as onBackPressed, except that the main screen is started
                // with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing main
                // screen in the task.
                if (backToMain) {
                    onBackPressed();
                } else {
                    startActivity(new Intent(getApplicationContext(), MaxVideoMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finishAffinity();
                    finish();
                }
            }
        });

        // This call comes after the listener is added, so a start page other than 0 fires
        // onPageSelected and styles the tabs; for 0 the page does not change and the tab bar is
        // not restyled here.
        pager.setCurrentItem(startPage);

        videosTab.setOnClickListener(this);
        audiosTab.setOnClickListener(this);
        imagesTab.setOnClickListener(this);

        // Captured because inside the callback below, this refers to the callback object, not the
        // activity.
        MaxVideoMyCreationActivity activity = MaxVideoMyCreationActivity.this;
        NativeAdManager.getInstance(this).loadNativeAd(this, new AdCallback() {

            @Override

            public void onSuccess(Object nativeAd) {
                Log.e("Tag", "onAdLoaded");
                // Only a non-null ad is placed, into the lv_nativeads container; onFailure does
                // nothing, so the container stays as laid out.
                if (nativeAd != null) {
                    NativeAdManager.getInstance(activity).populateNativeAdView(
                            activity,
                            (LinearLayout) findViewById(R.id.lv_nativeads),
                            (NativeAd) nativeAd
                    );
                }


            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Fixed three-page adapter that hands out the activity's fragment fields; FragmentPagerAdapter
     * calls getItem only for a page the FragmentManager does not already hold.
     */
    public class MyCreationPagerAdapter extends FragmentPagerAdapter {

        public int pageCount = 3;

        /**
         * Creates the three fragments once per adapter and stores them in the activity's fields,
         * so getItem returns the same instances each time.
         */
        public MyCreationPagerAdapter(FragmentManager fm) {
            super(fm);
            videoFragment = new VideoGalleryFragment();
            audioFragment = new AudioFilesFragment();
            imageFragment = new ImageGalleryFragment();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return videoFragment;
                case 1:
                    return audioFragment;
                case 2:
                    return imageFragment;
                default:
                    // Not reached while pageCount stays 3.
                    return null;
            }
        }
    }

}
