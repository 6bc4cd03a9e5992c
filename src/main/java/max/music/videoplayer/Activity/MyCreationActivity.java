/*
 * Hosts three pages, video, audio and image at positions 0, 1 and 2, in a ViewPager with a custom
 * tab row above it. onCreate reads the starting page and the back-behaviour flag from the intent,
 * wires the adapter, the page listener and the tab clicks, then shows the starting page and loads
 * a native ad. Tab styling is set in two places that give each position the same look: the
 * page-change listener for swipes, and onClick, which also moves the pager. The back arrow and
 * system back follow one rule: return normally when cameFromBack is set, otherwise restart
 * MainActivity and close this task's activities.
 */
package max.music.videoplayer.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import h3.LikePatternHelper;
import kd.AdManager;
import max.music.videoplayer.MainActivity;
import max.videoplayer.videoplayer.R;

import n.BaseActivity;

import zc.AudioFragment;
import zc.ImageFragment;
import zc.VideoFragment;

public class MyCreationActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout videoTab, audioTab, imageTab;
    public TextView videoTextView, audioTextView, imageTextView;
    public ViewPager viewPager;
    /**
     * The active tab's label gets unselectedColor (white) over its filled background, while
     * inactive labels get selectedColor, #217AEB.
     */
    public int unselectedColor = Color.WHITE, selectedColor = Color.parseColor("#217AEB");
    /**
     * When true, both back paths behave normally; when false, they open MainActivity instead.
     */
    public boolean cameFromBack = false;

    public int initialFragment = 0;

    /**
     * Single instances created by TabPagerAdapter's constructor and returned on every getItem
     * call.
     */
    public VideoFragment videoFragment;
    public AudioFragment audioFragment;
    public ImageFragment imageFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // full screen
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);


        // Starting page index. ViewPager clamps values outside 0 to 2 to the nearest page.
        initialFragment = getIntent().getIntExtra("fragmentFLAG", 0);

        // Prints the starting index to standard output.
        System.out.println(LikePatternHelper.startBuilder("MyCreationActivity1 ===== >>>>>>>>> ").append(initialFragment).toString());

        try {
            // A missing extra defaults to false, so back then goes to MainActivity.
            cameFromBack = getIntent().getBooleanExtra("backboolena", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoTab = findViewById(R.id.rl_video_mycreation);
        audioTab = findViewById(R.id.rl_audios_mycreation);
        imageTab = findViewById(R.id.rl_image_mycreation);

        videoTextView = findViewById(R.id.tv_video_mycreation);
        audioTextView = findViewById(R.id.tv_audios_mycreation);
        imageTextView = findViewById(R.id.tv_image_mycreation);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected tab gets its filled background and an unselectedColor label; the
                // other two get white backgrounds and selectedColor labels.
                if (i == 0) {
                    videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_bg);
                    audioTextView.setTextColor(selectedColor);
                    videoTextView.setTextColor(unselectedColor);
                    audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_white_bg);
                    imageTab.setBackgroundResource(R.drawable.ic_mycr_image_white_bg);
                    imageTextView.setTextColor(selectedColor);

                } else if (i == 1) {
                    videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_white_bg);
                    audioTextView.setTextColor(unselectedColor);
                    videoTextView.setTextColor(selectedColor);
                    audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_bg);
                    imageTab.setBackgroundResource(R.drawable.ic_mycr_image_white_bg);
                    imageTextView.setTextColor(selectedColor);


                } else if (i != 1) {
                    videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_white_bg);
                    audioTextView.setTextColor(selectedColor);
                    videoTextView.setTextColor(selectedColor);
                    audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_white_bg);
                    imageTab.setBackgroundResource(R.drawable.ic_mycr_image_bg);
                    imageTextView.setTextColor(unselectedColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFromBack) {
                    onBackPressed();
                } else {
                    // CLEAR_TOP brings an existing MainActivity in the task forward by clearing
                    // activities above it. finishAffinity then finishes this activity and those
                    // below it in the task that share its affinity.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finishAffinity();
                    finish();
                }
            }
        });

        // For 0 the pager is already on that page, so the page listener does not run and the tabs
        // keep the look they were inflated with.
        viewPager.setCurrentItem(initialFragment);
        videoTab.setOnClickListener(this);
        audioTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);

        AdManager.loadNativeAd(
                MyCreationActivity.this,
                (LinearLayout) findViewById(R.id.lv_nativeads),
                true);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow, so system back and the on-screen arrow behave alike.
        if (cameFromBack) {
            super.onBackPressed();

        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finishAffinity();
            finish();

        }
    }


    @Override
    public void onClick(View v) {
        // Restyles immediately, then calls setCurrentItem. When the page actually changes,
        // onPageSelected applies the same styles again.
        if (v.getId() == R.id.rl_image_mycreation) {
            videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_white_bg);
            audioTextView.setTextColor(selectedColor);
            videoTextView.setTextColor(selectedColor);
            audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_white_bg);
            imageTab.setBackgroundResource(R.drawable.ic_mycr_image_bg);
            imageTextView.setTextColor(unselectedColor);
            viewPager.setCurrentItem(2);

        } else if (v.getId() == R.id.rl_audios_mycreation) {
            videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_white_bg);
            audioTextView.setTextColor(unselectedColor);
            videoTextView.setTextColor(selectedColor);
            audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_bg);
            imageTab.setBackgroundResource(R.drawable.ic_mycr_image_white_bg);
            imageTextView.setTextColor(selectedColor);
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.rl_video_mycreation) {

            videoTab.setBackgroundResource(R.drawable.ic_mycr_videos_bg);
            audioTextView.setTextColor(selectedColor);
            videoTextView.setTextColor(unselectedColor);
            audioTab.setBackgroundResource(R.drawable.ic_mycr_audio_white_bg);
            imageTab.setBackgroundResource(R.drawable.ic_mycr_image_white_bg);
            imageTextView.setTextColor(selectedColor);
            viewPager.setCurrentItem(0);

        }
    }

    /**
     * The page set is fixed: getCount and the getItem cases must stay in step, covering positions
     * 0 to 2.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public int pageCount = 3;

        /**
         * Creating the fragments here stores them in the activity's fields, so each new adapter
         * replaces those references.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            videoFragment = new VideoFragment();
            audioFragment = new AudioFragment();
            imageFragment = new ImageFragment();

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
                // Not reached while pageCount is 3.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
