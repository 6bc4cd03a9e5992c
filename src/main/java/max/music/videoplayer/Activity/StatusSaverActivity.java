/*
 * Shows a two-page status screen, with an images fragment and a videos fragment, plus a side
 * drawer whose rows jump to other screens. onCreate looks up the views, builds StatusPagerAdapter,
 * hands it to the ViewPager and SmartTabLayout, loads the banner, binds NavGridAdapter and
 * registers the click and drawer listeners. The pager adapter's constructor fills this activity's
 * imagesFragment and videosFragment fields, and the adapter then hands back those same instances.
 * The drawer listener starts and stops articleSlider flipping, and onPause stops it too. The My
 * Creation icon goes through AdManager's shared interstitialAd before it launches
 * MyCreationActivity.
 */
package max.music.videoplayer.Activity;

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
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import f1.c0_2;
import f1.h0_2;
import f1.m_2;

import g5.n_2;

import ads.AdManager;

import fragments.StatusImagesFragment;
import fragments.StatusVideosFragment;

import max.music.videoplayer.LockLib1.uses.SafeActivity;
import max.music.videoplayer.MainActivity;
import max.music.videoplayer.Utils.VerticalScrollLayout;
import max.videoplayer.videoplayer.R;

import n.j_2;

public class StatusSaverActivity extends j_2 {
    public ImageView menuIcon;
    public ListView navListView;
    public DrawerLayout drawerLayout;
    public VerticalScrollLayout articleSlider;
    public ImageView scrollTint;
    /**
     * Stays null until StatusPagerAdapter is built in onCreate, whose constructor assigns it and
     * videosFragment.
     */
    public StatusImagesFragment imagesFragment;
    public StatusVideosFragment videosFragment;
    public ImageView myCreationIcon;

    /**
     * Sets RESULT_OK (-1) with "selectedFragment" 0 added to this activity's own launch intent,
     * and passes 0, 0 so no transition animation plays. super.onBackPressed is never called, so
     * finish() alone ends the screen.
     */
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        setResult(-1, getIntent().putExtra("selectedFragment", 0));
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Passing it as both value and mask
        // changes only that one flag.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_status_saver);
        this.menuIcon = (ImageView) findViewById(R.id.iv_menu);
        this.myCreationIcon = (ImageView) findViewById(R.id.iv_mycreation);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navListView = (ListView) findViewById(R.id.nvlistview);
        this.articleSlider = (VerticalScrollLayout) findViewById(R.id.articleSlider);
        this.scrollTint = (ImageView) findViewById(R.id.scroll_layout_tint);
        // Building the adapter creates both fragments and assigns the activity fields as a side
        // effect, so those fields are only usable after this line.
        StatusPagerAdapter statusPagerAdapter = new StatusPagerAdapter(s());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab strip below is bound only after setAdapter, so the pager already has its pages
        // when SmartTabLayout reads them.
        viewPager.setAdapter(statusPagerAdapter);
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
        // All three methods of the listener registered here are empty, so page changes trigger
        // nothing on this screen.
        viewPager.b(new ViewPager.h_2() {
            public void a(int i, float f, int i2) {
            }

            public void b(int i) {
            }

            public void c(int i) {
            }
        });
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_googlebanner));
        this.navListView.setAdapter(new NavGridAdapter());
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 8388611 is Gravity.START
                StatusSaverActivity.this.drawerLayout.q(8388611);
            }
        });
        // When AdManager.interstitialAd is null or its a() check is false, loadInterstitial runs
        // and My Creation opens at once with "backboolena" true. Otherwise those same two steps
        // are moved into the q() callback registered through c(), and f() is called.
        this.myCreationIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                n_2 interstitialAd = AdManager.interstitialAd;
                if (interstitialAd == null || !interstitialAd.a()) {
                    AdManager.loadInterstitial(StatusSaverActivity.this);
                    StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MyCreationActivity.class).putExtra("backboolena", true));
                    return;
                }
                // Navigate once the interstitial has been dismissed
                interstitialAd.c(new g5.c() {
                    public void q() {
                        AdManager.loadInterstitial(StatusSaverActivity.this);
                        StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MyCreationActivity.class).putExtra("backboolena", true));
                    }
                });
                interstitialAd.f();
            }
        });
        // c(View) starts articleSlider flipping and d(View) stops it. Each call is wrapped so that
        // an exception from the slider is only printed. The other two callbacks are empty.
        this.drawerLayout.a(new DrawerLayout.c() {
            public void a(int i) {
            }

            public void b(View view, float f) {
            }

            public void c(View view) {
                try {
                    StatusSaverActivity.this.articleSlider.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void d(View view) {
                try {
                    StatusSaverActivity.this.articleSlider.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops flipping whenever the screen pauses, without waiting for a drawer callback.
     */
    public void onPause() {
        super.onPause();
        this.articleSlider.stopFlipping();
    }

    /**
     * Fixed two-page adapter. c() returns pageCount, l(i) maps 0 to imagesFragment and 1 to
     * videosFragment, and any other index gives null. Raising pageCount without extending l would
     * therefore hand out null pages.
     */
    public class StatusPagerAdapter extends h0_2 {
        public int pageCount = 2;

        public StatusPagerAdapter(c0_2 fragmentManager) {
            super(fragmentManager);
            StatusSaverActivity.this.imagesFragment = new StatusImagesFragment();
            StatusSaverActivity.this.videosFragment = new StatusVideosFragment();
        }

        public int c() {
            return this.pageCount;
        }

        public m_2 l(int i) {
            if (i == 0) {
                return StatusSaverActivity.this.imagesFragment;
            }
            if (i != 1) {
                return null;
            }
            return StatusSaverActivity.this.videosFragment;
        }

        /**
         * Gives the label text per position. Any index other than 0 or 1 falls through to "All".
         */
        public CharSequence e(int i) {
            if (i == 0) {
                return "Images";
            }
            if (i != 1) {
                return "All";
            }
            return "VIdeos";
        }
    }

    /**
     * Drawer list adapter. navLabels and navIcons are parallel arrays indexed by row, and the
     * click handler in getView switches on that same row number, so all three must keep one order.
     * getCount uses navIcons.length (8). If the label array were shorter, the out-of-bounds error
     * would be caught and printed in getView.
     */
    public class NavGridAdapter extends BaseAdapter implements ListAdapter {
        public String[] navLabels = {"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver", "Vault", "My Creation", "Rate"};
        /**
         * Looked up by the LAYOUT_INFLATER_SERVICE name when the adapter is built in onCreate,
         * which happens after setContentView.
         */
        public LayoutInflater inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        public int[] navIcons = {R.drawable.ic_folder_fill, R.drawable.ic_photo_fill, R.drawable.ic_music_fill, R.drawable.ic_mp3_cutter_fill, R.drawable.ic_status_saver_fill, R.drawable.ic_vault_fill, R.drawable.ic_my_creation_fill, R.drawable.ic_rate};

        public NavGridAdapter() {
        }

        public int getCount() {
            return this.navIcons.length;
        }

        /**
         * Returns the boxed icon resource id, not the label. getItemId reports 0 for every row.
         */
        public Object getItem(int i) {
            return Integer.valueOf(this.navIcons[i]);
        }

        public long getItemId(int i) {
            return 0L;
        }

        /**
         * Recycled rows keep their inflated layout, but the label, icon and click listener are
         * rebound on every call. Because of that, the final i captured by the new listener always
         * matches the row now shown. Inflating with a null parent means the row root's layout_*
         * params are ignored.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.nev_adepter, (ViewGroup) null);
            }
            try {
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_arrayimage);
                ((TextView) view.findViewById(R.id.tv_imagename)).setText(this.navLabels[i]);
                iconView.setImageResource(this.navIcons[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StatusSaverActivity.this.getIntent();
                        // Rows 0, 1 and 3 reopen MainActivity with "selectedFragment" equal to the
                        // row index and finish this screen. Row 2 opens MusicTabActivity and
                        // leaves this screen on the back stack.
                        if (i == 0) {
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 0));
                            StatusSaverActivity.this.finish();
                        } else if (i == 1) {
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 1));
                            StatusSaverActivity.this.finish();
                        } else if (i == 2) {
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MusicTabActivity.class));
                        } else if (i == 3) {
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 3));
                            StatusSaverActivity.this.finish();
                        } else if (i == 4) {
                            // Already on this screen, just close the drawer
                            StatusSaverActivity.this.drawerLayout.c(8388611);
                        } else if (i == 5) {
                            // Rows 5 and 6 launch their screens and then finish this one.
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), SafeActivity.class));
                            StatusSaverActivity.this.finish();
                        } else if (i == 6) {
                            StatusSaverActivity.this.startActivity(new Intent(StatusSaverActivity.this.getApplicationContext(), MyCreationActivity.class));
                            StatusSaverActivity.this.finish();
                        } else if (i == 7) {
                            // Row 7 opens the app's store listing with ACTION_VIEW, then calls
                            // c(8388611) as row 4 does, and keeps this screen open.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                            StatusSaverActivity.this.startActivity(intent);
                            StatusSaverActivity.this.drawerLayout.c(8388611);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while binding a row is only printed, and the view is still returned,
                // possibly with stale text, icon or listener.
                e.printStackTrace();
            }
            return view;
        }
    }
}
