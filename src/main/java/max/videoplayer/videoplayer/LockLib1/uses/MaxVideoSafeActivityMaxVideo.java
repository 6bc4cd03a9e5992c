/*
 * Hosts the media vault screen. onCreate binds the views, makes sure hidden vault folders exist on
 * external storage, loads a banner and fills the navigation drawer list. If no PIN has been set
 * yet, it launches the pin screen in enable mode. It then attaches a two-page image and video
 * pager to a tab strip. The more button builds a lock menu from the passwordForgeted preference
 * and the shared AppLock state, then starts MaxVideoCustomMaxVideoPinActivity with request codes
 * 11, 12 or 13; only code 11 is handled on return. Opening the drawer starts the scroll layout
 * flipping, and closing the drawer or pausing the activity stops it.
 */
package max.videoplayer.videoplayer.LockLib1.uses;

import pinlock.AppLock;
import android.content.Context;
import pinlock.PinHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.audio2.PhotoVaultFragment;
import app.audio2.VideoVaultFragment;
import app.dialogs.CreateForgetPinDialog;

import com.ogaclejapan.smarttablayout.SmartTabLayout;


import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoStatusSaverActivity;
import max.videoplayer.videoplayer.LockLib1.MaxVideoPinActivity;
import max.videoplayer.videoplayer.LockLib1.MaxVideoPinCompatActivity;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoVerticalScrollLayout;

import pinstore.PinStore;

/**
 * The view fields are public and assigned in onCreate, so they are null until onCreate has reached
 * each findViewById.
 */
public class MaxVideoSafeActivityMaxVideo extends MaxVideoPinActivity implements View.OnClickListener {
    public ImageView moreButton;
    public ImageView menuButton;
    /**
     * Holds the pager position last reported by onPageSelected; it stays 0 until the user changes
     * page.
     */
    public int currentPage;
    public LinearLayout imagesTab;
    public LinearLayout videosTab;
    public ImageView imagesTint;
    public ImageView videosTint;
    /**
     * Both fragment fields are assigned in the PagerAdapter constructor, not in onCreate, so each
     * new adapter replaces them.
     */
    public PhotoVaultFragment imagesFragment;
    public VideoVaultFragment videosFragment;
    public DrawerLayout drawerLayout;
    public ListView navList;
    public MaxVideoVerticalScrollLayout scrollLayout;
    public ImageView scrollTint;


    /**
     * Fixed two-page adapter. Position 0 is the image vault and position 1 the video vault,
     * matching the tab order shown by the SmartTabLayout.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public int pageCount = 2;

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            imagesFragment = new PhotoVaultFragment();
            videosFragment = new VideoVaultFragment();
        }



        @Override
        public Fragment getItem(int i) {
            // Returns the same fragment instances created in the constructor; any position other
            // than 0 or 1 yields null, which the count of 2 keeps from being requested.
            switch (i) {
                case 0:
                    return imagesFragment;


                case 1:
                    return videosFragment;


            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Titles follow the same order as getItem. Positions outside 0 and 1 fall back to "All".
         */
        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return "Images";
                case 1:
                    return "VIdeos";
            }
            return "All";
        }
    }


    /**
     * mkdirs creates the folder together with any missing parents. Neither boolean result is
     * checked, and an existing path of any kind is left alone.
     */
    public void createFolderIfNotExist(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
    }

    /**
     * Request code 11 comes from the enable item of the lock menu. The flag is cleared whatever
     * the result code is, so afterwards the menu goes back to deciding from the AppLock state
     * alone.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 11) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            edit.putBoolean("passwordForgeted", false);
            edit.apply();
        }
    }

    /**
     * The nested ids route clicks: iv_menu opens the drawer, lv_images shows the image tint,
     * lv_video shows the video tint and any other id does nothing. Only the tint images change
     * here; the pager page is not moved.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_menu) {
            if (id != R.id.lv_images) {
                if (id == R.id.lv_video) {
                    imagesTint.setVisibility(View.INVISIBLE);
                    videosTint.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            imagesTint.setVisibility(View.VISIBLE);
            videosTint.setVisibility(View.INVISIBLE);
            return;
        }
        // 8388611 is the start gravity: open the navigation drawer
        drawerLayout.openDrawer(8388611);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
            // 1024 is the value of FLAG_FULLSCREEN, so this sets the fullscreen bit under the same
            // mask.
            getWindow().setFlags(1024, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.max_hd_activity_safe);
            moreButton = findViewById(R.id.iv_more);
            menuButton = findViewById(R.id.iv_menu);
            imagesTab = findViewById(R.id.lv_images);
            videosTab = findViewById(R.id.lv_video);
            imagesTint = findViewById(R.id.iv_image_tint);
            videosTint = findViewById(R.id.iv_video_tint);
            drawerLayout = findViewById(R.id.drawer_layout);
            navList = findViewById(R.id.nvlistview);
            scrollLayout = findViewById(R.id.articleSlider);
            scrollTint = findViewById(R.id.scroll_layout_tint);
            // The vault root is a dot-named folder at the top of external storage, with .Photos
            // and .Videos inside it. Each one is created on every onCreate if it is missing.
            File vaultRoot = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
            createFolderIfNotExist(vaultRoot);
            File photosFolder = new File(vaultRoot, ".Photos");
            File videosFolder = new File(vaultRoot, ".Videos");
            createFolderIfNotExist(photosFolder);
            createFolderIfNotExist(videosFolder);
            AdManager.loadBannerInContainer(MaxVideoSafeActivityMaxVideo.this);
            // The drawer list gets the eight-entry navigation adapter defined below.
            navList.setAdapter(new HomeGridAdapter());
        menuButton.setOnClickListener(MaxVideoSafeActivityMaxVideo.this);
        imagesTab.setOnClickListener(MaxVideoSafeActivityMaxVideo.this);
        videosTab.setOnClickListener(MaxVideoSafeActivityMaxVideo.this);
        moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is read on each click, so the menu reflects a PIN that was
                    // forgotten or re-enabled since the last time it opened.
                    boolean z = PreferenceManager.getDefaultSharedPreferences(MaxVideoSafeActivityMaxVideo.this.getApplicationContext()).getBoolean("passwordForgeted", false);
                    PopupMenu popupMenu = new PopupMenu(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_lock, popupMenu.getMenu());
                    // The pin lock counts as enabled when a lock is set and any pin screen listener is registered
                    if (z || !(PinHelper.getInstance().appLock != null
                            && (MaxVideoPinActivity.listener != null || PinStore.listener != null
                            || MaxVideoPinCompatActivity.listener != null))) {
                        // Lock treated as off, or PIN forgotten: only enable is offered. In both
                        // branches the check item stays hidden.
                        popupMenu.getMenu().findItem(R.id.menu_enable).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_disable).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menu_check).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menu_change).setVisible(false);
                    } else {
                        popupMenu.getMenu().findItem(R.id.menu_enable).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menu_change).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_check).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menu_disable).setVisible(true);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Each item starts the same pin activity and sets EXTRA_TYPE to pick
                            // its mode. Change uses request 13, enable 11 and disable 12, while
                            // check starts without a result. Unknown items are still reported as
                            // handled.
                            Intent intent = new Intent(MaxVideoSafeActivityMaxVideo.this, MaxVideoCustomMaxVideoPinActivity.class);
                            int itemId = menuItem.getItemId();
                            if (itemId == R.id.menu_change) {
                                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.CHANGE_PIN);
                                MaxVideoSafeActivityMaxVideo.this.startActivityForResult(intent, 13);
                                return true;
                            } else if (itemId == R.id.menu_check) {
                                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
                                MaxVideoSafeActivityMaxVideo.this.startActivity(intent);
                                return true;
                            } else if (itemId != R.id.menu_disable) {
                                if (itemId != R.id.menu_enable) {
                                    return true;
                                }
                                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                                MaxVideoSafeActivityMaxVideo.this.startActivityForResult(intent, 11);
                                return true;
                            } else {
                                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.DISABLE_PINLOCK);
                                MaxVideoSafeActivityMaxVideo.this.startActivityForResult(intent, 12);
                                return true;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });
        // "setpassword" is read from the separate ForgetPin preferences file, not the default
        // ones. While it is not true, every onCreate launches the pin screen in enable mode
        // without a request code, so the code 11 handler does not run for it. A non-cancelable
        // CreateForgetPinDialog is also shown over this activity.
        if (!getSharedPreferences("ForgetPin", Context.MODE_PRIVATE).getBoolean("setpassword", false)) {
            Intent intent = new Intent(this, MaxVideoCustomMaxVideoPinActivity.class);
            intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
            startActivity(intent);
            CreateForgetPinDialog createForgetPinDialog = new CreateForgetPinDialog(new CreateForgetPinDialog.PinDialogHost() {
            });
            createForgetPinDialog.setCancelable(false);
            createForgetPinDialog.show(getSupportFragmentManager(), "");
        }
        // Building the adapter here is what creates imagesFragment and videosFragment.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
            // Linking the tab strip to the pager lets it draw its tabs from getPageTitle and
            // switch pages when a tab is tapped.
            SmartTabLayout viewById = findViewById(R.id.viewpagertab);
            viewById.setViewPager(viewPager);
            // Only onPageSelected does work: it records the selected position in currentPage.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    MaxVideoSafeActivityMaxVideo.this.currentPage = i;
                }
            });

        // onDrawerOpened starts the scroll layout flipping and onDrawerClosed stops it. Exceptions
        // are logged, so a failure there does not escape the drawer callback.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float f) {
            }

            @Override
            public void onDrawerOpened(View view) {
                try {
                    MaxVideoSafeActivityMaxVideo.this.scrollLayout.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                try {
                    MaxVideoSafeActivityMaxVideo.this.scrollLayout.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Flipping is stopped on pause so it does not keep running while the screen is hidden. Unlike
     * the drawer callbacks, this call is not wrapped in a try.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.scrollLayout.stopFlipping();
    }

    /**
     * Drawer adapter built from two parallel arrays that are matched by index. getCount uses the
     * icons length, so icons and labels must stay the same length and in the same order as the
     * switch cases in getView.
     */
    public class HomeGridAdapter extends BaseAdapter implements ListAdapter {
        /**
         * Order matters: the position of each icon is the case number its click handler uses.
         */
        public int[] icons = {R.drawable.ic_max_hd_folder_fill,R.drawable.ic_max_hd_photo_fill,
                R.drawable.ic_max_hd_music_fill,R.drawable.ic_max_hd_mp3_cutter_fill,
                R.drawable.ic_max_hd_status_saver_fill,R.drawable.ic_max_hd_vault_fill,
                R.drawable.ic_max_hd_my_creation_fill,R.drawable.ic_max_hd_rate};
        public String[] labels = {"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver"
        , "Vault", "My Creation"
            , "Rate"};
        public LayoutInflater inflater;

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. Rows are told apart only by the position captured in the
            // click listener.
            return 0;
        }

        public HomeGridAdapter() {
            // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
            this.inflater = (LayoutInflater) MaxVideoSafeActivityMaxVideo.this.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            return this.icons.length;
        }

        @Override
        public Object getItem(int i) {
            return this.icons[i];
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Recycled row views are reused. The label, icon and click listener are set again on
            // every call, so a reused row always acts on its current position.
            if (view == null) {
                view = this.inflater.inflate(R.layout.max_hd_nev_adepter, (ViewGroup) null);
            }
            // Any failure while binding is logged and the view is still returned, left partly
            // bound.
            try {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrayimage);
                ((TextView) view.findViewById(R.id.tv_imagename)).setText(this.labels[i]);
                imageView.setImageResource(this.icons[i]);
                // The final position i is captured here, so each listener routes by the row it was
                // bound for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaxVideoSafeActivityMaxVideo.this.getIntent();
                        // Every target except Vault and Rate finishes this activity after starting
                        // the next one, so Back does not return to the vault. Folder, Gallery and
                        // MP3 Cutter all open MaxVideoMainActivity, told apart by
                        // "selectedFragment" 0, 1 and 3.
                        switch (i) {
                            case 0:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 0));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            case 1:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 1));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            case 2:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoMusicTabActivity.class));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            case 3:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoMainActivity.class).putExtra("selectedFragment", 3));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            case 4:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoStatusSaverActivity.class));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            case 5:
                                // Already in the vault: just close the drawer
                                MaxVideoSafeActivityMaxVideo.this.drawerLayout.closeDrawer(8388611);
                                return;
                            case 6:
                                MaxVideoSafeActivityMaxVideo.this.startActivity(new Intent(MaxVideoSafeActivityMaxVideo.this.getApplicationContext(), MaxVideoMyCreationActivity.class));
                                MaxVideoSafeActivityMaxVideo.this.finish();
                                return;
                            // Opens the app's store listing with a VIEW intent and closes the
                            // drawer, leaving this activity in place for when the user comes back.
                            case 7:
                                Intent intent2 = new Intent("android.intent.action.VIEW");
                                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                                MaxVideoSafeActivityMaxVideo.this.startActivity(intent2);
                                MaxVideoSafeActivityMaxVideo.this.drawerLayout.closeDrawer(8388611);
                                return;
                            default:
                                return;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
