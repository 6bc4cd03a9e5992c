/*
 * Shows a status-saver screen: a ViewPager with two fragment tabs labelled by a SmartTabLayout, a
 * banner ad, and a navigation drawer whose list jumps to other screens. A flipping layout animates
 * only while the drawer is open, and it stops when the drawer closes or the activity pauses. The
 * my-creation icon shows a preloaded interstitial ad, if one exists, before opening
 * MaxVideoMyCreationActivity. TabPagerAdapter's constructor creates the two fragments and stores
 * them in this activity's fields, which its getItem then returns.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.fragment.app.Fragment;

import app.status.StatusFragment;
import app.status.StatusFragment2;

import app.ads.AdManager;

import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoVerticalScrollLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MaxVideoStatusSaverActivity extends AppCompatActivity {
    public ImageView menuIcon;
    public ImageView myCreationIcon;


    public DrawerLayout drawerLayout;

    public ListView navListView;

    public ImageView scrollTintView;
    public MaxVideoVerticalScrollLayout flipLayout;
    /**
     * Both fragments stay null until the TabPagerAdapter constructor in onCreate assigns them.
     */
    public StatusFragment2 imageFragment;
    public StatusFragment videoFragment;

    /**
     * Index of the selected tab, written by the page-change listener in onCreate; it starts at 0,
     * the ViewPager's first page.
     */
    public int currentPage;

    @Override
    public void onBackPressed() {
        // Zero for both animation resources turns off the transition animation.
        overridePendingTransition(0, 0);
        // The result carries the launching intent back with selectedFragment set to 0, so a caller
        // that started this screen for a result can pick that value up.
        setResult(RESULT_OK, getIntent().putExtra("selectedFragment", 0));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_status_saver);
        this.menuIcon = (ImageView) findViewById(R.id.iv_menu);
        this.myCreationIcon = (ImageView) findViewById(R.id.iv_mycreation);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navListView = (ListView) findViewById(R.id.nvlistview);
        this.flipLayout = (MaxVideoVerticalScrollLayout) findViewById(R.id.articleSlider);
        this.scrollTintView = (ImageView) findViewById(R.id.scroll_layout_tint);
        // Building the adapter also creates the image and video fragments, so it must happen
        // before the ViewPager asks for any page.
        TabPagerAdapter status = new TabPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(status);
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // The tab strip reads its titles from the pager's adapter, so the adapter is set before
        // the pager is linked here.
        smartTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                MaxVideoStatusSaverActivity.this.currentPage = i;
            }
        });

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_googlebanner));
        this.navListView.setAdapter(new MenuAdapter());
        // This is the same view as menuIcon, looked up again by id.
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 8388611 = Gravity.START
                drawerLayout.openDrawer(8388611);
            }
        });
        this.myCreationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured so the ad callback below can preload the next ad and start the activity
                // from this screen.
                final Activity activity = MaxVideoStatusSaverActivity.this;
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                // With no ad loaded, one is requested for next time and navigation goes ahead at
                // once, so the user is never held up waiting for an ad.
                if (interstitialAd == null) {
                    AdManager.loadInterstitial(activity);
                    startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("backboolena", true));
                    return;
                }
                // Navigation is deferred until the ad is dismissed or fails to show, and both
                // paths preload a fresh interstitial before starting the creation screen with
                // backboolena set to true.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        AdManager.loadInterstitial(activity);
                        startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("backboolena", true));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        AdManager.loadInterstitial(activity);
                        startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("backboolena", true));
                    }
                });
                interstitialAd.show(activity);
            }
        });
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newstate) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Flipping runs only while the drawer is open; any exception from the layout is
            // printed and ignored so the drawer keeps working.
            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    MaxVideoStatusSaverActivity.this.flipLayout.startFlipping();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    MaxVideoStatusSaverActivity.this.flipLayout.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the flipping animation when the screen leaves the foreground, even if the drawer
        // was left open.
        this.flipLayout.stopFlipping();
    }

    
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem only has fragments for positions 0 and 1, so this count of 2 keeps the pager
         * within those cases.
         */
        public int pageCount = 2;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            MaxVideoStatusSaverActivity.this.imageFragment = new StatusFragment2();
            MaxVideoStatusSaverActivity.this.videoFragment = new StatusFragment();
        }

        /**
         * With a count of 2 only positions 0 and 1 are requested; the "All" branch covers any
         * other index.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Images";
                case 1:
                    return "VIdeos";

                default:
                    return "All";
            }
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        /**
         * Hands back the fragment instances created in the constructor instead of building new
         * ones on each call.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MaxVideoStatusSaverActivity.this.imageFragment;
                case 1:
                    return MaxVideoStatusSaverActivity.this.videoFragment;

                default:

                    return null;
            }
        }
    }

    public class MenuAdapter extends BaseAdapter implements ListAdapter {
        /**
         * iconIds and titles are parallel arrays, so entry i's icon goes with title i; getCount
         * uses iconIds.length, so titles must be at least as long.
         */
        public int[] iconIds = new int[]{R.drawable.ic_max_hd_folder_fill, R.drawable.ic_max_hd_photo_fill, R.drawable.ic_max_hd_music_fill, R.drawable.ic_max_hd_mp3_cutter_fill, R.drawable.ic_max_hd_status_saver_fill, R.drawable.ic_max_hd_my_creation_fill, R.drawable.ic_max_hd_rate};
        /**
         * Resolved once, when the adapter is built in onCreate, from the layout-inflater system
         * service.
         */
        public LayoutInflater inflater = ((LayoutInflater) MaxVideoStatusSaverActivity.this.getSystemService("layout_inflater"));
        public String[] titles = new String[]{"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver", "My Creation", "Rate"};


        @Override
        public int getCount() {
            return this.iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The item for a row is its icon's drawable resource id, boxed as an Integer.
            return Integer.valueOf(this.iconIds[position]);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View onc, ViewGroup viewGroup) {
            // A recycled row view is reused as it is, and a new one is inflated only when none is
            // passed in.
            if (onc == null) {
                onc = this.inflater.inflate(R.layout.max_hd_nev_adepter, null);
            }
            try {
                ((ImageView) onc.findViewById(R.id.iv_arrayimage)).setImageResource(this.iconIds[position]);
                ((TextView) onc.findViewById(R.id.tv_imagename)).setText(this.titles[position]);
                // The listener is set again on every bind because a recycled view still holds the
                // listener for its previous position; the final position parameter is what the
                // click reads.
                onc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaxVideoStatusSaverActivity.this.getIntent();
                        // Positions 0, 1 and 3 reopen the main activity with selectedFragment
                        // equal to the position and finish this screen; for example, tapping MP3
                        // Cutter at position 3 sends selectedFragment 3. Position 2 opens the
                        // music tabs without finishing this screen.
                        switch (position) {
                            case 0:
                                MaxVideoStatusSaverActivity.this.startActivity(new Intent(MaxVideoStatusSaverActivity.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 0));
                                MaxVideoStatusSaverActivity.this.finish();
                                return;
                            case 1:
                                MaxVideoStatusSaverActivity.this.startActivity(new Intent(MaxVideoStatusSaverActivity.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 1));
                                MaxVideoStatusSaverActivity.this.finish();
                                return;
                            case 2:
                                MaxVideoStatusSaverActivity.this.startActivity(new Intent(MaxVideoStatusSaverActivity.this.getApplicationContext(), MaxVideoMusicTabActivity.class));
                                return;
                            case 3:
                                MaxVideoStatusSaverActivity.this.startActivity(new Intent(MaxVideoStatusSaverActivity.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 3));
                                MaxVideoStatusSaverActivity.this.finish();
                                return;
                            case 4:
                                // Status Saver is this screen, so the row only closes the drawer
                                // from the start edge.
                                drawerLayout.closeDrawer(8388611);
                                return;
                            case 5:
                                // Unlike the my-creation icon, this row opens the creation screen
                                // without showing an ad or adding the backboolena extra, and it
                                // finishes this screen.
                                MaxVideoStatusSaverActivity.this.startActivity(new Intent(MaxVideoStatusSaverActivity.this.getApplicationContext(), MaxVideoMyCreationActivity.class));
                                MaxVideoStatusSaverActivity.this.finish();
                                return;
                            case 6:
                                // Rate opens the app's store listing through a view intent and
                                // closes the drawer, leaving this screen in place.
                                Intent i = new Intent("android.intent.action.VIEW");
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                                MaxVideoStatusSaverActivity.this.startActivity(i);
                                drawerLayout.closeDrawer(8388611);
                                return;
                            default:
                                return;
                        }
                    }
                });
                return onc;
            } catch (Exception e) {
                e.printStackTrace();
                return onc;
            }
        }
    }
}
