/*
 * A vault screen that creates a hidden folder tree on external storage, shows images and videos in
 * a two-tab pager, and offers a drawer list that jumps to other screens. A popup menu launches
 * CustomPinActivity with a "type" extra to enable, change or disable the PIN. Which of those items
 * the menu shows depends on the "passwordForgeted" preference, the static LockManager.appLock and
 * the lockListener fields of three pin activity classes. When the "ForgetPin" preferences lack a
 * true "setpassword", start-up also opens PIN setup and a password dialog. The article slider runs
 * only between the drawer callbacks that start and stop it, and onPause stops it as well.
 */
package max.music.videoplayer.LockLib1.uses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import applock.LockManager;

import dialogs.SetPasswordDialog;

import f1.c0_2;
import f1.h0_2;
import f1.l_2;
import f1.m_2;

import fragmentlock.PinFragmentActivity;

import java.io.File;

import ads.AdManager;

import max.music.videoplayer.Activity.MusicTabActivity;
import max.music.videoplayer.Activity.MyCreationActivity;
import max.music.videoplayer.Activity.StatusSaverActivity;
import max.music.videoplayer.LockLib1.PinActivity;
import max.music.videoplayer.LockLib1.PinCompatActivity;
import max.music.videoplayer.MainActivity;
import max.music.videoplayer.Utils.VerticalScrollLayout;
import max.videoplayer.videoplayer.R;

import fragments.ImagesFragment;
import fragments.VideosFragment;

public class SafeActivity extends PinActivity implements View.OnClickListener {
    public LinearLayout videoLayout, imagesLayout;
    /**
     * Tints mark the selected header. onClick keeps one of them visible and the other hidden.
     */
    public ImageView imageTint, videoTint;
    public ImagesFragment imagesFragment;
    public VideosFragment videosFragment;

    public DrawerLayout drawerLayout;
    public ListView Navlistview;
    public VerticalScrollLayout articleSlider;
    public ImageView scrollTint, menuButton, moreButton;

    /**
     * Only the menu button and the two header layouts are handled here. Any other id falls through
     * to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_menu:
                drawerLayout.q(8388611);
                return;
            case R.id.lv_images:
                imageTint.setVisibility(View.VISIBLE);
                videoTint.setVisibility(View.INVISIBLE);

                break;
            case R.id.lv_video:

                imageTint.setVisibility(View.INVISIBLE);
                videoTint.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_safe);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        imagesLayout = (LinearLayout) findViewById(R.id.lv_images);
        videoLayout = (LinearLayout) findViewById(R.id.lv_video);
        imageTint = (ImageView) findViewById(R.id.iv_image_tint);
        videoTint = (ImageView) findViewById(R.id.iv_video_tint);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Navlistview = (ListView) findViewById(R.id.nvlistview);
        articleSlider = (VerticalScrollLayout) findViewById(R.id.articleSlider);
        scrollTint = (ImageView) findViewById(R.id.scroll_layout_tint);


        // The leading dots keep these folders out of ordinary listings. The root is ensured first,
        // then its .Photos and .Videos children.
        File FolderRoot =  new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
        ensureDirectory(FolderRoot);

        File FolderImage = new File(FolderRoot, ".Photos");


        File FolderVideo = new File(FolderRoot, ".Videos");


        ensureDirectory(FolderImage);
        ensureDirectory(FolderVideo);


        AdManager.init(this);
        Navlistview.setAdapter(new MenuAdapter());

        menuButton.setOnClickListener(this);
        imagesLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        // The popup is rebuilt on every tap, so item visibility always reflects the lock state at
        // that moment.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final boolean passwordForgotten = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("passwordForgeted", false);
                PopupMenu popup = new PopupMenu(getApplicationContext(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_lock, popup.getMenu());
                // The lock counts as enabled when an app lock exists and one of the pin activities is listening
                boolean lockEnabled = false;
                // A forgotten password forces lockEnabled to stay false, even if an app lock
                // object still exists, so only Enable is offered.
                if (!passwordForgotten) {
                    // The returned instance is not used. Only the static LockManager.appLock is
                    // read afterwards.
                    LockManager.getInstance();
                    lockEnabled = LockManager.appLock != null && (PinActivity.lockListener != null
                            || PinFragmentActivity.lockListener != null || PinCompatActivity.lockListener != null);
                }
                // Check is hidden in both branches. An active lock shows Change and Disable, and
                // any other state shows Enable alone.
                if (lockEnabled) {
                    popup.getMenu().findItem(R.id.menu_enable).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_change).setVisible(true);
                    popup.getMenu().findItem(R.id.menu_check).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_disable).setVisible(true);

                } else {
                    popup.getMenu().findItem(R.id.menu_enable).setVisible(true);
                    popup.getMenu().findItem(R.id.menu_disable).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_check).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_change).setVisible(false);


                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every item opens the same activity, and the "type" extra picks the mode:
                        // 0 enable, 1 disable, 2 change, 4 check. Check starts without a result,
                        // while the others use request codes 11, 12 and 13, of which
                        // onActivityResult acts only on 11.
                        Intent intent = new Intent(SafeActivity.this, CustomPinActivity.class);
                        switch (item.getItemId()) {
                            case R.id.menu_change:
                                intent.putExtra("type", 2);
                                startActivityForResult(intent, 13);
                                return true;
                            case R.id.menu_check:
                                intent.putExtra("type", 4);
                                startActivity(intent);
                                return true;
                            case R.id.menu_disable:
                                intent.putExtra("type", 1);
                                startActivityForResult(intent, 12);
                                return true;
                            case R.id.menu_enable:
                                intent.putExtra("type", 0);
                                startActivityForResult(intent, 11);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popup.show();

            }

        });

        // Defaults to false, so this runs on each create while the flag is missing or false. It
        // starts PIN setup with type 0, the same mode as the Enable item, but with no request
        // code, so onActivityResult never sees it.
        if (!getSharedPreferences("ForgetPin", 0).getBoolean("setpassword", false)) {
            Intent intent = new Intent(this, CustomPinActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            l_2 yesNoDialog = null;
            yesNoDialog = new SetPasswordDialog(new SetPasswordDialog.Listener() {


            });
            yesNoDialog.J0(false);
            yesNoDialog.L0(s(), "");
        }
        // Constructing the adapter creates both fragments and stores them on the activity, so this
        // must happen before the pager asks for its pages.
        TabPagerAdapter adapter = new TabPagerAdapter(s());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        viewPager.b(new ViewPager.h_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
            }

            @Override
            public void c(int state) {
                SafeActivity.this.getClass();
            }
        });

        // Callback c starts the slider and d stops it. Their exceptions are printed and swallowed,
        // so a slider failure cannot end the activity.
        this.drawerLayout.a(new DrawerLayout.c() {
            @Override
            public void a(int arg0) {

            }

            @Override
            public void b(View arg0, float arg1) {

            }

            @Override
            public void c(View arg0) {
                try {
                    SafeActivity.this.articleSlider.startFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void d(View arg0) {
                try {
                    SafeActivity.this.articleSlider.stopFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Directories are created only when missing. mkdirs also builds absent parents, and because
     * neither call's result is checked, a failed creation passes silently.
     */
    public void ensureDirectory( File dir ) {
        if( !dir.exists() ) {
            dir.mkdirs();
            dir.mkdir();
        }
    }

    /**
     * Only request 11 (enable) is handled, and the flag is cleared whatever resultCode comes back.
     * After a forgotten-PIN reset the flag is true and the menu shows Enable. Once that request
     * returns, the flag is false and the menu decides again from appLock and the listeners.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putBoolean("passwordForgeted", false);
                editor.apply();
                return;
            default:
                return;
        }
    }

    /**
     * A fixed two-page adapter: position 0 is images and position 1 is videos.
     */
    public class TabPagerAdapter extends h0_2 {
        /**
         * Must match the cases in e and l. Raising it to 3 would give page 2 the title "All" and a
         * null fragment.
         */
        public int pageCount = 2;

        public TabPagerAdapter(c0_2 fm) {
            super(fm);
            SafeActivity.this.imagesFragment = new ImagesFragment();
            SafeActivity.this.videosFragment = new VideosFragment();

        }

        @Override
        public int c() {
            return this.pageCount;
        }

        @Override
        public CharSequence e(int position) {
            switch (position) {
                case 0:
                    return "Images";
                case 1:
                    return "VIdeos";
                default:
                    return "All";
            }
        }

        /**
         * Returns the single instances made in the constructor, not a new fragment on each call.
         */
        @Override
        public m_2 l(int position) {
            switch (position) {
                case 0:
                    return SafeActivity.this.imagesFragment;

                case 1:
                    return SafeActivity.this.videosFragment;
                default:
                    return null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slider while the screen is not in front. Unlike the drawer callbacks, an
        // exception here is not caught.
        this.articleSlider.stopFlipping();
    }



    /**
     * icons and titles are parallel arrays, where index i of each describes drawer row i. getCount
     * uses icons.length (8), so a title missing for an icon would throw in getView, where the
     * catch returns the row unfilled.
     */
    public class MenuAdapter extends BaseAdapter implements ListAdapter {
    public int[] icons = new int[]{R.drawable.ic_folder_fill, R.drawable.ic_photo_fill, R.drawable.ic_music_fill, R.drawable.ic_mp3_cutter_fill, R.drawable.ic_status_saver_fill, R.drawable.ic_vault_fill, R.drawable.ic_my_creation_fill, R.drawable.ic_rate};
    /**
     * Fetched once, when the activity creates the adapter, through the "layout_inflater" system
     * service name.
     */
    public LayoutInflater inflater = ((LayoutInflater) getSystemService("layout_inflater"));
    public String[] titles = new String[]{"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver", "Vault", "My Creation", "Rate"};


    @Override
    public int getCount() {
        return this.icons.length;
    }

    @Override
    public Object getItem(int pos) {
        // The item is the boxed drawable resource id for that row.
        return Integer.valueOf(this.icons[pos]);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View v = convertView;
        // A recycled row view is reused, and only a null convertView triggers inflation.
        if (v == null) {
            v = this.inflater.inflate(R.layout.nev_adepter, null);
        }
        try {
            ImageView viewImg = (ImageView) v.findViewById(R.id.iv_arrayimage);
            ((TextView) v.findViewById(R.id.tv_imagename)).setText(this.titles[position]);
            viewImg.setImageResource(this.icons[position]);
            // A fresh listener is attached on every bind and captures the final position, so a
            // recycled row acts on the row it now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SafeActivity.this.getIntent();

                    // Rows 0, 1 and 3 open MainActivity with selectedFragment 0, 1 and 2; for
                    // example, "MP3 Cutter" at index 3 sends 2. Rows 2, 4 and 6 open their own
                    // screens. All six of these finish SafeActivity, while rows 5 (Vault) and 7
                    // (Rate) keep it open and only make the drawer call.
                    switch (position) {
                        case 0:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 0));
                            SafeActivity.this.finish();
                            return;
                        case 1:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 1));
                            SafeActivity.this.finish();
                            return;
                        case 2:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), MusicTabActivity.class));
                            SafeActivity.this.finish();
                            return;
                        case 3:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), MainActivity.class).putExtra("selectedFragment", 2));
                            SafeActivity.this.finish();
                            return;
                        case 4:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), StatusSaverActivity.class));
                            SafeActivity.this.finish();
                            return;
                        case 5:
                            SafeActivity.this.drawerLayout.c(8388611);
                            return;
                        case 6:
                            SafeActivity.this.startActivity(new Intent(SafeActivity.this.getApplicationContext(), MyCreationActivity.class));
                            SafeActivity.this.finish();
                            return;
                        case 7:

                            // Opens the store page through an ACTION_VIEW intent, leaving the
                            // vault screen on the stack.
                            Intent playStore = new Intent(Intent.ACTION_VIEW);
                            playStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                            SafeActivity.this.startActivity(playStore);
                            SafeActivity.this.drawerLayout.c(8388611);
                            return;
                        default:
                            return;
                    }

                }
            });
            return v;
        } catch (
                Exception ex) {
            ex.printStackTrace();
            return v;
        }
    }
}
}
