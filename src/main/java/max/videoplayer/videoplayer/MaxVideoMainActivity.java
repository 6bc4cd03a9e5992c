/*
 * Runs the main screen, showing one content fragment at a time in lv_container and recording it in
 * currentFragmentType: 0 VideoFolderFragment, 1 ImageGalleryFragment2, 3 AudioFolderFragment2, and
 * 2 while the drawer opens the music tab. The bottom bar, drawer, search field and selection bar
 * all route their actions through that field. The first fragment is built from the
 * selectedFragment intent extra once storage and audio permissions are confirmed. Meanwhile ad
 * entries load into Application.adData for the drawer's article slider, and cached JSON or
 * Firebase listeners feed showUpdateDialog. Child activities started with request code 550 may
 * return selectedFragment to switch fragments.
 */
package max.videoplayer.videoplayer;

import android.content.pm.PackageManager;
import app.dialogs.ExitConfirmDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.NewFolderDialog;
import app.dialogs.SortDialog;
import app.dialogs.UpdateDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import update.UpdateInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import app.ads.AdManager;
import app.ads.ArticleView;

import max.videoplayer.videoplayer.Activity.AdsActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoStatusSaverActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoUpdateActivity;
import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoSafeActivityMaxVideo;
import max.videoplayer.videoplayer.Utils.MaxVideoVerticalScrollLayout;

import org.json.JSONObject;

import ads.AdsResponse;

import api.AdsApi;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.audio2.AudioFolderFragment2;
import app.audio2.ImageGalleryFragment2;
import app.audio2.VideoFolderFragment;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import wb.ChangeFlagListener;
import wb.UpdateListener;

/**
 * Acts as the click listener for its own bottom-bar, selection-bar, ads and vault views, all
 * dispatched by view id in onClick(View). It also implements the cursor loader callbacks:
 * onCreateLoader queries the external video media store and onLoadFinished hands off to
 * refreshList.
 */
public class MaxVideoMainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * lv_container is the single host view. Every fragment switch in this class replaces whatever
     * is in it, so only one content fragment is attached at a time.
     */
    public RelativeLayout fragmentContainer;
    /**
     * folderButton through vaultButton are the six bottom-bar icons. resetBottomIcons returns all
     * of them to their outline drawables, and each switch then sets the chosen one to its filled
     * drawable. vaultIcon sits in the top bar and is shown or hidden by setSelectionMode.
     */
    public ImageView menuButton, vaultIcon, folderButton, photoButton, musicButton, mp3CutterButton, statusSaverButton, vaultButton, scrollLayoutTint;
    /**
     * The drawer's list. MenuAdapter supplies its eight rows, and each row carries its own click
     * listener instead of an item-click listener on the list.
     */
    public ListView navigationList;
    public DrawerLayout drawerLayout;
    public RelativeLayout searchLayout;
    public TextView selectionText,searchTextView;
    /**
     * rootMenuLayout and selectionMenuLayout are swapped by setSelectionMode. The copy, cut,
     * delete, share and info layouts send a command string to the current fragment's
     * handleMenuAction from onClick(View).
     */
    public LinearLayout rootMenuLayout, selectionMenuLayout, copyLayout, cutLayout, deleteLayout, shareLayout, infoLayout;
    /**
     * Clicking this layout opens AdsActivity, but only when the active network is Wi-Fi or mobile
     * data; otherwise a toast reports no connection.
     */
    public RelativeLayout adsLayout;
    public ImageView selectAllButton;
    /**
     * Decides which fragment receives search text, selection commands, refreshes and back presses.
     * Values 0, 1 and 3 each name a fragment field below; 2 is set when the drawer launches the
     * music tab, and 4 and 5 are handled only by onBackPressed. Starts at 0, so a value is present
     * even before any fragment exists.
     */
    public int currentFragmentType = 0;
    /**
     * Replaced by a new instance on most switches to the video tab and on refresh or sort. It
     * stays null until the first build, which can be a second after onCreate, so every handler
     * that dereferences it sits inside a try block that logs the failure.
     */
    public VideoFolderFragment folderFragment;
    public ImageView searchIcon;
    public ImageView tintIcon;
    public ImageView searchCloseButton;
    public EditText searchEditText;
    /**
     * Shows one ArticleView per entry of Application.adData through VideoListAdapter. Its flipping
     * is started when the drawer opens and stopped when it closes or the activity pauses.
     */
    public MaxVideoVerticalScrollLayout articleSlider;
    /**
     * Built once in onCreate and reused by both bottom button 3 and drawer row 2, each time with
     * request code 550 so the result comes back through onActivityResult.
     */
    public Intent musicTabIntent;

    /**
     * Holds the gallery fragment whose folderAdapter receives search text and whose handleBack
     * decides back navigation for types 1, 2, 4 and 5.
     */
    public ImageGalleryFragment2 photoFragment;
    /**
     * onBackPressed reads and writes this fragment's selectionMode, folderList and songList
     * directly, so those members are part of the contract between the two classes.
     */
    public AudioFolderFragment2 mp3CutterFragment;

    /**
     * Kept in fields so onDestroy can detach exactly the listener instances that were added to the
     * database references.
     */
    private ValueEventListener changeFlagListener;
    private ValueEventListener updateListener;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The fullscreen window flag is set before setContentView so the layout is first measured
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById below depends on this layout having been inflated first; calling them
        // earlier would return null.
        setContentView(R.layout.max_hd_activity_main);
        fragmentContainer = (RelativeLayout) findViewById(R.id.lv_container);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        vaultIcon = (ImageView) findViewById(R.id.iv_myvault);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationList = (ListView) findViewById(R.id.nvlistview);
        folderButton = (ImageView) findViewById(R.id.iv_bottom_1);
        photoButton = (ImageView) findViewById(R.id.iv_bottom_2);
        musicButton = (ImageView) findViewById(R.id.iv_bottom_3);
        mp3CutterButton = (ImageView) findViewById(R.id.iv_bottom_4);
        statusSaverButton = (ImageView) findViewById(R.id.iv_bottom_5);
        vaultButton = (ImageView) findViewById(R.id.iv_bottom_6);
        selectionText = (TextView) findViewById(R.id.tv_selectionview);
        searchLayout = (RelativeLayout) findViewById(R.id.lv_search);
        searchIcon = (ImageView) findViewById(R.id.iv_searchicon);
        selectAllButton = (ImageView) findViewById(R.id.iv_selection_all);
        rootMenuLayout = (LinearLayout) findViewById(R.id.iv_root_menu);
        selectionMenuLayout = (LinearLayout) findViewById(R.id.lv_selectionMenu);
        copyLayout = (LinearLayout) findViewById(R.id.lv_copy);
        cutLayout = (LinearLayout) findViewById(R.id.lv_cut);
        deleteLayout = (LinearLayout) findViewById(R.id.lv_delete);
        shareLayout = (LinearLayout) findViewById(R.id.lv_share);
        infoLayout = (LinearLayout) findViewById(R.id.lv_info);
        articleSlider = (MaxVideoVerticalScrollLayout) findViewById(R.id.articleSlider);
        scrollLayoutTint = (ImageView) findViewById(R.id.scroll_layout_tint);
        adsLayout = (RelativeLayout) findViewById(R.id.rl_ads);
        searchEditText = (EditText) findViewById(R.id.editText);
        searchCloseButton = (ImageView) findViewById(R.id.iv_searchclose);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        tintIcon = (ImageView) findViewById(R.id.iv_tint);
        // The adapter is created here, after super.onCreate, because MenuAdapter fetches the
        // layout inflater from this activity when it is constructed.
        navigationList.setAdapter(new MenuAdapter());
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                // 8388611 is the value of Gravity.START, so this opens the drawer anchored to the
                // start edge; onBackPressed and the drawer rows close the same edge.
                drawerLayout.openDrawer(8388611);
            }
        });
        this.musicTabIntent = new Intent(getApplicationContext(), MaxVideoMusicTabActivity.class);
        // All of these views share onClick(View) on this activity, which switches on the clicked
        // view's id; an id without a case there does nothing.
        this.folderButton.setOnClickListener(this);
        this.photoButton.setOnClickListener(this);
        this.musicButton.setOnClickListener(this);
        this.mp3CutterButton.setOnClickListener(this);
        this.statusSaverButton.setOnClickListener(this);
        this.vaultButton.setOnClickListener(this);
        this.copyLayout.setOnClickListener(this);
        this.cutLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.infoLayout.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        this.adsLayout.setOnClickListener(this);
        // Only onTextChanged acts; it passes the full current text, not the change, to the filter
        // of whichever fragment is showing.
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param1Editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
            }

            @Override
            public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
                try {
                    // Routing by type: for 0 the filter goes to videoAdapter when the video list
                    // is visible and to folderAdapter otherwise; for 1 to the gallery's
                    // folderAdapter; for 3 to filterList with the raw CharSequence. For example,
                    // typing "ab" while type 0 shows a folder's videos calls
                    // videoAdapter.filter("ab"). Types 2, 4 and 5 filter nothing.
                    if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                        // Each branch has its own try so a fragment that is still null, or whose
                        // adapter is not yet set, only logs the failure instead of stopping text
                        // input.
                        try {
                            VideoFolderFragment fragment = MaxVideoMainActivity.this.folderFragment;
                            if (fragment.videoList.getVisibility() == View.VISIBLE) {
                                fragment.videoAdapter.filter(param1CharSequence.toString());
                            } else {
                                fragment.folderAdapter.filter(param1CharSequence.toString());
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                        try {
                            MaxVideoMainActivity.this.photoFragment.folderAdapter.filter(param1CharSequence.toString());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                        try {
                            MaxVideoMainActivity.this.mp3CutterFragment.filterList(param1CharSequence);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Tapping the search label swaps it for the editable field. Clearing the text runs the
        // watcher above with an empty string, so the current fragment's filter receives an empty
        // query before the user types.
        this.searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                MaxVideoMainActivity.this.searchTextView.setVisibility(View.GONE);
                MaxVideoMainActivity.this.searchEditText.setText("");
                MaxVideoMainActivity.this.searchEditText.setVisibility(View.VISIBLE);
                MaxVideoMainActivity.this.searchEditText.requestFocus();
                MaxVideoMainActivity.this.searchCloseButton.setVisibility( View.VISIBLE);
                // SHOW_FORCED opens the soft keyboard for the field just focused; the null check
                // covers a device that returns no input service.
                InputMethodManager inputMethodManager = (InputMethodManager)MaxVideoMainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.toggleSoftInput( (InputMethodManager.SHOW_FORCED), 0);
            }
        });
        // Closing search undoes what the search icon does: it hides the field and close button,
        // clears the text, hides the keyboard, and puts the label and search icon back while
        // collapsing searchLayout.
        this.searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                searchEditText.setVisibility( View.GONE);
                searchCloseButton.setVisibility( View.GONE);
                searchEditText.setText("");
                // Both the service lookup and the hide call are wrapped so a failure there is
                // logged and the visibility changes after this block still run.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        try {
                            inputMethodManager.hideSoftInputFromWindow(param1View.getWindowToken(), 0);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                searchTextView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility( View.VISIBLE);
                searchLayout.setVisibility( View.GONE);
            }
        });
        // Opens the search bar from the top-bar icon. Unlike the label path it also hides the icon
        // itself and expands searchLayout, which the close button and onBackPressed later
        // collapse.
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                searchTextView.setVisibility( View.GONE);
                searchIcon.setVisibility( View.GONE);
                searchLayout.setVisibility( View.VISIBLE);
                searchEditText.setText("");
                searchEditText.setVisibility( View.VISIBLE);
                searchEditText.requestFocus();
                searchCloseButton.setVisibility( View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.toggleSoftInput( (InputMethodManager.SHOW_FORCED), 0);
            }
        });
        // Shows the settings popup with four handled items: new folder, open camera, refresh and
        // sort.
        this.tintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                PopupMenu popupMenu = new PopupMenu(MaxVideoMainActivity.this, param1View);
                popupMenu.getMenuInflater().inflate( R.menu.max_hd_settings_options, popupMenu.getMenu());
                // Forces the popup menu to show item icons on older platforms
                try {
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object object = field.get(popupMenu);
                    Class[] arrayOfClass = new Class[1];
                    arrayOfClass[0]=boolean.class;
                    object.getClass().getDeclaredMethod("setForceShowIcon", arrayOfClass).invoke(object, new Object[] { Boolean.TRUE });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // On API 29 and above the public setForceShowIcon does the same as the reflective
                // call, so icons still show there even if the reflection above failed.
                if (Build.VERSION.SDK_INT >= 29)
                    popupMenu.setForceShowIcon( true);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem param2MenuItem) {
                        // Each handled item returns true to mark the click consumed; any other id
                        // falls to default and returns false.
                        switch (param2MenuItem.getItemId()) {
                            case R.id.newfolder: {
                                // The dialog hands back the typed folder name. Nothing happens to
                                // the dialog on success here; it is dismissed only when the folder
                                // already exists.
                                NewFolderDialog fragment = new NewFolderDialog(new NewFolderDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(View param3View, Dialog param3Dialog, String param3String) {
                                        // The folder is created directly under the public
                                        // Downloads directory using the typed name as given.
                                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), param3String);
                                        if (!file.exists()) {
                                            // mkdirs creates any missing parents; the following
                                            // mkdir covers the last level again. Neither result is
                                            // checked, so a failed creation falls through to the
                                            // asset copy below.
                                            file.mkdirs();
                                            file.mkdir();
                                            // While the video tab is showing, the new folder
                                            // receives a bundled video file; for every other type
                                            // it receives a bundled image instead.
                                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                                AssetManager assetManager = MaxVideoMainActivity.this.getApplicationContext().getAssets();
                                                // try-with-resources closes both the asset stream
                                                // and the output file, including when the copy
                                                // throws.
                                                try (InputStream inputStream = assetManager.open("zvideo_folder.mp4");
                                                     OutputStream outputStream = new FileOutputStream(new File(file, "zvideo_folder.mp4"))) {
                                                    // The buffer is sized from available() and the loop
                                                    // writes each chunk until read returns -1; with
                                                    // available() reporting 4096, a 10000-byte asset
                                                    // would be written as 4096, 4096 and 1808 bytes.
                                                    byte[] arrayOfByte = new byte[inputStream.available()];
                                                    while (true) {
                                                        int i = inputStream.read(arrayOfByte);
                                                        if (i == -1)
                                                            break;
                                                        outputStream.write(arrayOfByte, 0, i);
                                                    }
                                                } catch (IOException iOException) {
                                                    iOException.printStackTrace();
                                                } finally {
                                                    // In finally, so the media scan, toast and fragment
                                                    // rebuild run even when the copy failed with an
                                                    // IOException. The scan callback only logs the
                                                    // scanned path.
                                                    MediaScannerConnection.scanFile(MaxVideoMainActivity.this.getApplicationContext(), new String[] { (new File(file, "zvideo_folder.mp4")).getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String param4String, Uri param4Uri) {
                                                            StringBuilder stringBuilder = new StringBuilder();
                                                            stringBuilder.append("Finished scanning ");
                                                            stringBuilder.append(param4String);
                                                            Log.i("TAG", stringBuilder.toString());
                                                        }
                                                    });
                                                    // The toast shows the new folder's absolute path.
                                                    Toast.makeText(MaxVideoMainActivity.this.getApplicationContext(), file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                                    FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                                                    // A fresh VideoFolderFragment replaces the current
                                                    // one at once, so the folder list is built again and
                                                    // can include the new folder.
                                                    MaxVideoMainActivity.this.folderFragment = new VideoFolderFragment();
                                                    fragmentTransaction1.replace(R.id.lv_container, MaxVideoMainActivity.this.folderFragment, "videosFragment");
                                                    fragmentTransaction1.commit();
                                                }
                                            } else {
                                                // Runs for every type other than 0, including 3; the
                                                // image file is copied in the same way as the video
                                                // above.
                                                AssetManager assetManager = MaxVideoMainActivity.this.getApplicationContext().getAssets();
                                                try (InputStream inputStream = assetManager.open("znewfolder.png");
                                                     OutputStream outputStream = new FileOutputStream(new File(file, "znewfolder.png"))) {
                                                    byte[] arrayOfByte = new byte[inputStream.available()];
                                                    while (true) {
                                                        int i = inputStream.read(arrayOfByte);
                                                        if (i == -1)
                                                            break;
                                                        outputStream.write(arrayOfByte, 0, i);
                                                    }
                                                } catch (IOException iOException) {
                                                    iOException.printStackTrace();
                                                } finally {
                                                    MediaScannerConnection.scanFile(MaxVideoMainActivity.this.getApplicationContext(), new String[] { (new File(file, "znewfolder.png")).getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String param4String, Uri param4Uri) {
                                                            StringBuilder stringBuilder = new StringBuilder();
                                                            stringBuilder.append("Finished scanning ");
                                                            stringBuilder.append(param4String);
                                                            Log.i("TAG", stringBuilder.toString());
                                                        }
                                                    });
                                                    Toast.makeText(MaxVideoMainActivity.this.getApplicationContext(), file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                                    FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                                    final FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                                                    // The transaction is begun now but committed 500 ms
                                                    // later, and only if the gallery is still the
                                                    // current type; for any other type no fragment is
                                                    // replaced.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                                                MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                                                                fragmentTransaction1.replace(R.id.lv_container, MaxVideoMainActivity.this.photoFragment, "photosFragment");
                                                                fragmentTransaction1.commit();
                                                            }
                                                        }
                                                    }, 500L);
                                                }
                                            }
                                        } else {
                                            param3Dialog.dismiss();
                                        }
                                    }
                                });
                                // The dialog is shown through the support fragment manager with an
                                // empty tag.
                                fragment.show(MaxVideoMainActivity.this.getSupportFragmentManager(), "");
                                return true;
                            }
                            case R.id.opencamera: {
                                // Sends the platform image-capture action without a result
                                // request, so nothing comes back to this activity.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                MaxVideoMainActivity.this.startActivity(intent);
                                return true;
                            }
                            case R.id.refresh: {
                                // Shows a non-cancelable "Please Wait..." dialog through the text
                                // argument, then after 1000 ms dismisses it and rebuilds the
                                // current fragment.
                                final LoadingDialog mdialog = new LoadingDialog();
                                mdialog.setCancelable(false);
                                Bundle bund = new Bundle();
                                bund.putString("text", "Please Wait...");
                                mdialog.setArguments(bund);
                                FragmentManager fragmentTransaction = MaxVideoMainActivity.this.getSupportFragmentManager();
                                mdialog.show(fragmentTransaction, "");
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    try {
                                        // A dismiss failure is logged so the rebuild below still
                                        // runs.
                                        mdialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    FragmentManager fragmentTransaction12 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction1 = fragmentTransaction12.beginTransaction();
                                    Fragment f;
                                    // Types 0, 1 and 3 each get a new instance stored back in
                                    // their field; any other type returns after the dialog is
                                    // gone, leaving the container unchanged.
                                    if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                        MaxVideoMainActivity.this.folderFragment = new VideoFolderFragment();
                                        f = MaxVideoMainActivity.this.folderFragment;

                                    } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                        MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                                        f = MaxVideoMainActivity.this.photoFragment;

                                    } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                        MaxVideoMainActivity.this.mp3CutterFragment = new AudioFolderFragment2();
                                        f = MaxVideoMainActivity.this.mp3CutterFragment;

                                    } else {
                                        return;
                                    }
                                    // All three types use the tag "NewFragmentTag" here, while
                                    // other switch paths use a tag per type.
                                    fragmentTransaction1.replace(R.id.lv_container, f, "NewFragmentTag");
                                    fragmentTransaction1.commit();
                                }, 1000);
                                return true;
                            }
                            case R.id.short_by: {
                             // Once a sort is applied, the current fragment is replaced by a fresh
                             // instance of the same type, then the dialog is dismissed. For types
                             // other than 0, 1 and 3 the dialog is only dismissed.
                             SortDialog fragment1 = new SortDialog(new SortDialog.SortCallback() {
                                    @Override
                                    public void onSortApplied(Dialog param3Dialog) {
                                        FragmentManager fragment;
                                        if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                            MaxVideoMainActivity.this.folderFragment = new VideoFolderFragment();
                                            fragment = MaxVideoMainActivity.this.getSupportFragmentManager();
                                            if (fragment == null)
                                                throw null;
                                            FragmentTransaction fragmentTransaction = fragment.beginTransaction();
                                            fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.folderFragment, "NewFragmentTag");
                                            fragmentTransaction.commit();
                                        } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                            MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                                            fragment = MaxVideoMainActivity.this.getSupportFragmentManager();
                                            if (fragment == null)
                                                throw null;
                                            FragmentTransaction fragmentTransaction = fragment.beginTransaction();
                                            fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.photoFragment, "NewFragmentTag1");
                                            fragmentTransaction.commit();
                                        } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                            MaxVideoMainActivity.this.mp3CutterFragment = new AudioFolderFragment2();
                                            fragment = MaxVideoMainActivity.this.getSupportFragmentManager();
                                            if (fragment == null)
                                                throw null;
                                            FragmentTransaction fragmentTransaction = fragment.beginTransaction();
                                            fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.mp3CutterFragment, "mp3CutterFragment");
                                            fragmentTransaction.commit();
                                        }
                                        param3Dialog.dismiss();
                                    }
                                });
                                fragment1.show(MaxVideoMainActivity.this.getSupportFragmentManager(), "");
                                return true;
                            }

                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        // From API 23 permissions are granted at runtime. If either permission is missing, the
        // request is sent and the first fragment is built in onRequestPermissionsResult; otherwise
        // it is built after a one-second delay.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasStoragePermissions()) {
                requestPermissions();
            } else {
                Handler handler = new Handler();
                // Follows the same branches as selectFragmentFromIntent. An extra of 3, for
                // example, sets type 3 and adds AudioFolderFragment2 tagged "mp3CutterFragment".
                // Any value other than 0, 1 or 3 builds nothing, and currentFragmentType keeps its
                // initial 0.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction fragmentTransaction;
                        if (MaxVideoMainActivity.this.getIntent().getIntExtra("selectedFragment", 0) == 0) {
                            MaxVideoMainActivity.this.currentFragmentType = 0;
                            // Only the video branch catches exceptions here; a failure in the
                            // other branches propagates out of the posted Runnable.
                            try {
                                MaxVideoMainActivity.this.folderFragment = new VideoFolderFragment();
                                FragmentManager fragment = MaxVideoMainActivity.this.getSupportFragmentManager();
                                if (fragment == null)
                                    throw null;
                                FragmentTransaction fragmentTransaction1 = fragment.beginTransaction();
                                fragmentTransaction1.replace(R.id.lv_container, MaxVideoMainActivity.this.folderFragment, "NewFragmentTag");
                                fragmentTransaction1.commit();
                                return;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                return;
                            }
                        }
                        if (MaxVideoMainActivity.this.getIntent().getIntExtra("selectedFragment", 0) == 1) {
                            MaxVideoMainActivity.this.currentFragmentType = 1;
                            MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                            FragmentManager fragment = MaxVideoMainActivity.this.getSupportFragmentManager();
                            if (fragment == null)
                                throw null;
                            FragmentTransaction fragmentTransaction2 = fragment.beginTransaction();
                            fragmentTransaction2.replace(R.id.lv_container, MaxVideoMainActivity.this.photoFragment, "NewFragmentTag1");
                            fragmentTransaction2.commit();
                            return;
                        }
                        if (MaxVideoMainActivity.this.getIntent().getIntExtra("selectedFragment", 0) == 3) {
                            MaxVideoMainActivity.this.currentFragmentType = 3;
                            MaxVideoMainActivity.this.mp3CutterFragment = new AudioFolderFragment2();
                            FragmentManager fragmentManager = MaxVideoMainActivity.this.getSupportFragmentManager();
                            if (fragmentManager == null)
                                throw null;
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.mp3CutterFragment, "mp3CutterFragment");
                            fragmentTransaction.commit();
                        }
                    }
                }, 1000L);
            }
        } else {
            // Below API 23 no runtime check is needed, so the fragment is chosen after the same
            // one-second delay.
            Handler handler = new Handler();
            handler.postDelayed(() -> this.selectFragmentFromIntent(), 1000);
        }
        // The top-bar vault icon shares onClick(View), which opens the vault activity for request
        // code 550.
        this.vaultIcon.setOnClickListener(this);
        // Ties the article slider's animation to the drawer: flipping starts when the drawer opens
        // and stops when it closes. Either call is wrapped so a slider failure only logs.
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int param1Int) {
            }

            @Override
            public void onDrawerSlide(View param1View, float param1Float) {
            }

            @Override
            public void onDrawerOpened(View param1View) {
                try {
                    MaxVideoMainActivity.this.articleSlider.startFlipping();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View param1View) {
                try {
                    MaxVideoMainActivity.this.articleSlider.stopFlipping();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Application.adData is static, so once a response has been stored, later instances of
        // this activity skip the request and build the slider synchronously further below.
        if (Application.adData == null)
            ApiClient.getClient().create(AdsApi.class).getAds("max.videoplayer.videoplayer").enqueue(new Callback<AdsResponse>() {
                @Override
                public void onFailure(Call<AdsResponse> call, Throwable th) {
                    PrintStream printStream = System.out;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" ====>>>>> ");
                    stringBuilder.append(th.getMessage());
                    printStream.println(stringBuilder.toString());
                }

                @Override
                public void onResponse(Call<AdsResponse> call, Response<AdsResponse> param1Response) {
                    try {
                        // The body is stored in the shared static before the adapter is built,
                        // because VideoListAdapter reads Application.adData on every call.
                        Application.adData = param1Response.body();
                        MaxVideoMainActivity.this.articleSlider.setVisibility(View.VISIBLE);
                        MaxVideoMainActivity.this.scrollLayoutTint.setVisibility(View.VISIBLE);
                        MaxVideoMainActivity.VideoListAdapter videoListAdapter = new MaxVideoMainActivity.VideoListAdapter(MaxVideoMainActivity.this);
                        MaxVideoMainActivity.this.articleSlider.setAdapter( videoListAdapter);
                        // Flipping stays stopped here. In this class startFlipping is called only
                        // from the drawer listener's onDrawerOpened, and stopFlipping from
                        // onDrawerClosed and onPause.
                        MaxVideoMainActivity.this.articleSlider.stopFlipping();
                        // notifyDataSetChanged asks the slider to read the count and items again
                        // from the stored list.
                        videoListAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception exception) {
                        // Any exception while setting up the slider hides both it and its tint
                        // overlay, so a half-built slider is not shown.
                        MaxVideoMainActivity.this.articleSlider.setVisibility( View.GONE);
                        MaxVideoMainActivity.this.scrollLayoutTint.setVisibility( View.GONE);
                        exception.printStackTrace();
                        return;
                    }
                }
            });
        // Runs before any network response can arrive. With data from an earlier request the
        // slider is filled at once; otherwise it and its tint stay hidden until onResponse.
        if (Application.adData != null) {
            MaxVideoMainActivity.VideoListAdapter videoListAdapter = new MaxVideoMainActivity.VideoListAdapter(this);
            this.articleSlider.setAdapter(videoListAdapter);
            this.articleSlider.stopFlipping();
            this.articleSlider.setVisibility(View.VISIBLE);
            this.scrollLayoutTint.setVisibility(View.VISIBLE);
        } else {
            this.articleSlider.setVisibility( View.GONE);
            this.scrollLayoutTint.setVisibility( View.GONE);
        }
        // Starts loading an interstitial so AdManager.interstitialAd may already be set when
        // bottom button 5 is tapped.
        AdManager.loadInterstitial(this);
        try {
            // "OldStoredData" in the "OldData" preferences holds cached update JSON. An empty
            // string means nothing is cached: the database listener is attached and onCreate
            // returns here, which also skips the change-flag listener registration at the end.
            SharedPreferences sharedPreferences = getSharedPreferences("OldData", Context.MODE_PRIVATE);
            String dt = sharedPreferences.getString("OldStoredData", "");
            if (dt.equalsIgnoreCase("")) {
                checkMaxPlayerUpdate();
                return;
            }
            // The keys read below must all be present; a missing key throws JSONException, which
            // the catch below logs, and then showUpdateDialog is not called.
            JSONObject jsonObject = new JSONObject(dt);
            String strMessage = jsonObject.getString("Message");
            String strNew_App_Url = jsonObject.getString("New_App_Url");
            String app_logo = jsonObject.getString("new_app_logo");
            String app_title = jsonObject.getString("new_app_title");
            int i = jsonObject.getInt("Status");
            int intVersion_code = jsonObject.getInt("Version_Code");
            // fullscreentotleCount is copied into the static Application.fullScreenCount for use
            // outside this class.
            Application.fullScreenCount = jsonObject.getInt("fullscreentotleCount");
            // Constructor arguments go in the order message, status, app URL, version code; logo
            // and title are set afterwards as fields.
            Application.adConfig = new UpdateInfo(strMessage, i, strNew_App_Url, intVersion_code);
            Application.adConfig.appLogo = app_logo;

            Application.adConfig.appTitle = app_title;

            // The four values are logged under the tag "FireBaseRealtime", each with its own
            // builder.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Old Data  Message is: ");
            stringBuilder.append(strMessage);
            Log.d("FireBaseRealtime", stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("Old Data  New_App_Url is: ");
            stringBuilder.append(strNew_App_Url);
            Log.d("FireBaseRealtime", stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("Old Data  Status is: ");
            stringBuilder.append(i);
            Log.d("FireBaseRealtime", stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("Old Data  Version_Code is: ");
            stringBuilder.append(intVersion_code);
            Log.d("FireBaseRealtime", stringBuilder.toString());
            // Called only after adConfig has been filled from the cache, since showUpdateDialog
            // reads its status, versionCode and message.
            showUpdateDialog();
        } catch (Exception exception) {
            exception.printStackTrace();

        }



        try {
            // Listens on the database node CHANGE_FLAG for the lifetime of this activity;
            // onDestroy removes the same instance.
            changeFlagListener = new ChangeFlagListener(this);
            FirebaseDatabase.getInstance().getReference("CHANGE_FLAG").addValueEventListener(changeFlagListener);
        }
        catch (Exception e)
        {e.printStackTrace();
        }

    }

    /**
     * Passes a new UpdateListener for this activity to the database node MAX_PLAYER_Update, in
     * place of the one passed before. Any exception is only logged. onCreate calls this only when no
     * cached update JSON exists.
     */
    public void checkMaxPlayerUpdate() {
        try {
            // Removing the previous listener first means repeated calls leave one UpdateListener
            // attached to the node, not several.
            if (updateListener != null)
                FirebaseDatabase.getInstance().getReference("MAX_PLAYER_Update").removeEventListener(updateListener);
            updateListener = new UpdateListener(this);
            FirebaseDatabase.getInstance().getReference("MAX_PLAYER_Update").addValueEventListener(updateListener);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the first tab from the selectedFragment extra: 0 builds VideoFolderFragment, 1
     * ImageGalleryFragment2 and 3 AudioFolderFragment2. currentFragmentType is set before the
     * fragment is built, so search, selection actions and back all route to it. throw null raises
     * a NullPointerException when getSupportFragmentManager() returns null.
     */
    public void selectFragmentFromIntent() {
        FragmentManager fragmentManager;
        // getIntExtra defaults to 0, so an intent without the extra opens the video tab. An extra
        // of 2, for example, matches no branch, builds nothing and leaves currentFragmentType
        // unchanged.
        if (getIntent().getIntExtra("selectedFragment", 0) == 0) {
            currentFragmentType = 0;
            folderFragment = new VideoFolderFragment();
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null)
                throw null;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
            fragmentTransaction.commit();
        } else if (getIntent().getIntExtra("selectedFragment", 0) == 1) {
            currentFragmentType = 1;
            this.photoFragment = new ImageGalleryFragment2();
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null)
                throw null;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lv_container, this.photoFragment, "NewFragmentTag1");
            fragmentTransaction.commit();
        } else if (getIntent().getIntExtra("selectedFragment", 0) == 3) {
            this.currentFragmentType = 3;
            this.mp3CutterFragment = new AudioFolderFragment2();
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null)
                throw null;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lv_container, this.mp3CutterFragment, "mp3CutterFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Chooses the update prompt from Application.adConfig.status: 1 opens MaxVideoUpdateActivity
     * with getNotificationType false and finishes; 2 does the same with true when versionCode
     * exceeds 8; 3 shows an UpdateDialog under the version and flag kept in the update_dialog
     * preferences. Any other status shows nothing, and a null adConfig throws an exception that
     * the outer catch logs.
     */
    public void showUpdateDialog() {
        try {

            if (Application.adConfig.status == 1) {
                try {
                    startActivity(new Intent(this, MaxVideoUpdateActivity.class)
                            .putExtra("description", Application.adConfig.message)
                            .putExtra("getNotificationType", false));
                    // finish runs right after startActivity so this activity is removed and the
                    // update screen is what stays on the back stack.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (Application.adConfig.status == 2) {
                try {
                    // The stored version code is compared with the literal 8: versionCode 9 opens
                    // the update screen and versionCode 8 does nothing.
                    if (8 < Application.adConfig.versionCode) {
                        try {
                            startActivity(new Intent(this, MaxVideoUpdateActivity.class)
                                    .putExtra("description", Application.adConfig.message)
                                    .putExtra("getNotificationType", true));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (Application.adConfig.status == 3) {
                try {
                    if (8 < Application.adConfig.versionCode) {


                        // show defaults to true and version to 0. Trace: config version 12 and
                        // nothing stored, so version 0 differs and the dialog shows. Tapping the
                        // don't-show button stores show=false and version=12, so the next launch
                        // with 12 returns early. Config 13 differs again and shows the dialog even
                        // though show is false.
                        SharedPreferences sp = getSharedPreferences("update_dialog", MODE_PRIVATE);
                        boolean show = sp.getBoolean("show", true);
                        int version = sp.getInt("version", 0);
                        DialogFragment dialog;
                        if (version != Application.adConfig.versionCode) {
                            // Don't-show dismisses and records the flag and current version;
                            // cancel only dismisses; update opens the store listing with
                            // ACTION_VIEW, then dismisses.
                            dialog = new UpdateDialog(new UpdateDialog.UpdateListener() {
                                @Override
                                public void onDontShowClicked(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                        SharedPreferences sp = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putBoolean("show", false);
                                        editor.putInt("version", Application.adConfig.versionCode);
                                        editor.apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelClicked(Dialog dialog) {
                                    try {

                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onUpdateClicked(Dialog dialog) {
                                    try {

                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer")));
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Non-cancelable, so the dialog closes only through one of its three
                            // buttons.
                            dialog.setCancelable(false);
                            Bundle bundle = new Bundle();
                            // The message comes from adConfig and reaches the dialog through its
                            // arguments bundle under the key "message".
                            bundle.putString("message", Application.adConfig.message);
                            dialog.setArguments(bundle);
                            // UpdateDialog is used as an android.app.DialogFragment, so it goes
                            // through the platform getFragmentManager, not getSupportFragmentManager().
                            dialog.show(getFragmentManager(), "");

                        } else {
                            // Reached when the stored version equals the config's version, so the
                            // stored show flag decides alone.
                            if (!show) {
                                // do not show
                                return;
                            }
                            // The dialog and its three actions are built exactly as in the branch
                            // above.
                            dialog = new UpdateDialog(new UpdateDialog.UpdateListener() {
                                @Override
                                public void onDontShowClicked(Dialog dialog) {
                                    try {

                                        dialog.dismiss();
                                        SharedPreferences sp = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putBoolean("show", false);
                                        editor.putInt("version", Application.adConfig.versionCode);
                                        editor.apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelClicked(Dialog dialog) {
                                    try {

                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onUpdateClicked(Dialog dialog) {
                                    try {


                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer")));
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.setCancelable(false);
                            Bundle bundle = new Bundle();
                            bundle.putString("message", Application.adConfig.message);
                            dialog.setArguments(bundle);
                            dialog.show(getFragmentManager(), "");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        FragmentManager fragmentManager;
        if (paramInt1 == 550 && paramInt2 == -1) {
            // getIntExtra defaults to 0, so a result without the extra opens the video tab. A
            // returned 2 matches no branch below and leaves the fragment and icons untouched.
            this.currentFragmentType = paramIntent.getIntExtra("selectedFragment", 0);
            if (this.currentFragmentType == 0) {
                resetBottomIcons();
                this.folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                this.folderFragment = new VideoFolderFragment();
                fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null)
                    throw null;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                // onActivityResult runs before onResume, when the fragment state may already be
                // saved; commitAllowingStateLoss allows the commit in that state, whereas commit
                // would throw IllegalStateException.
                fragmentTransaction.commitAllowingStateLoss();
            } else if (this.currentFragmentType == 1) {
                resetBottomIcons();
                this.photoButton.setImageResource(R.drawable.ic_max_hd_photo_fill);
                this.photoFragment = new ImageGalleryFragment2();
                fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null)
                    throw null;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lv_container, this.photoFragment, "NewFragmentTag1");
                fragmentTransaction.commitAllowingStateLoss();
            } else if (this.currentFragmentType == 3) {
                resetBottomIcons();
                this.mp3CutterButton.setImageResource(R.drawable.ic_max_hd_mp3_cutter_fill);
                this.mp3CutterFragment = new AudioFolderFragment2();
                fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null)
                    throw null;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lv_container, this.mp3CutterFragment, "mp3CutterFragment");
                fragmentTransaction.commit();
                // Type 3 is set again after the commit; the value is the same as the one already
                // read from the extra.
                this.currentFragmentType = 3;
            }
        }
        // super runs last; FragmentActivity uses it to pass results on to fragments that started
        // requests themselves.
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void onBackPressed() {
        // 8388611 is Gravity.START, the same edge that the menu button opens.
        if (drawerLayout.isDrawerOpen(8388611)){
            this.drawerLayout.closeDrawer(8388611);
        }
        else {
            // Collapses search the same way as the close button, using the field's own window
            // token to hide the keyboard, so the first back press only closes search.
            if (this.searchEditText.getVisibility() == View.VISIBLE) {

                    this.searchEditText.setVisibility( View.GONE);
                    this.searchCloseButton.setVisibility( View.GONE);
                    this.searchLayout.setVisibility( View.GONE);
                    this.searchEditText.setText("");
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null)
                            try {
                                inputMethodManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.searchTextView.setVisibility( View.VISIBLE);
                    this.searchIcon.setVisibility(View.VISIBLE);

            }
            else
            {


                // On the video tab handleBack returning false means the fragment had nothing to go
                // back to, so the exit dialog appears. A null folderFragment throws, and the catch
                // shows the same dialog.
                if (currentFragmentType == 0) {
                    try {
                        if (!folderFragment.handleBack()) {
                            ExitConfirmDialog exitDialog = new ExitConfirmDialog(new ExitConfirmDialog.ExitDialogListener() {

                                @Override
                                public void onYes(View view, Dialog dialog) {
                                    // finishAffinity finishes every activity below this one in the
                                    // same task affinity, then finish closes this one.
                                    MaxVideoMainActivity.this.finishAffinity();
                                    MaxVideoMainActivity.this.finish();
                                }

                                @Override
                                public void onNo(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }
                            );
                            // Non-cancelable, so back or an outside tap does not dismiss it; only
                            // Yes or No does.
                            exitDialog.setCancelable(false);
                            exitDialog.show(getSupportFragmentManager(), "");

                        }
                    }
                    catch (Exception e)
                    {e.printStackTrace();

                        ExitConfirmDialog exitDialog = new ExitConfirmDialog(new ExitConfirmDialog.ExitDialogListener() {

                            @Override
                            public void onYes(View view, Dialog dialog) {
                                MaxVideoMainActivity.this.finishAffinity();
                                MaxVideoMainActivity.this.finish();
                            }

                            @Override
                            public void onNo(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                        );
                        exitDialog.setCancelable(false);
                        exitDialog.show(getSupportFragmentManager(), "");
                    }
                }


                else if (currentFragmentType == 1) {
                    // On the gallery a false handleBack returns to the video tab with a new
                    // VideoFolderFragment. This catch switches the fragment and type but leaves
                    // the bottom icons as they were.
                    try {
                        if (!photoFragment.handleBack()) {
                            resetBottomIcons();
                            folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            currentFragmentType = 0;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            folderFragment = new VideoFolderFragment();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                            fragmentTransaction.commit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentFragmentType = 0;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        folderFragment = new VideoFolderFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                    }
                }
                else if (currentFragmentType == 2) {
                    // Type 2 is set while the drawer launches the music tab; back here still asks
                    // photoFragment, and if that throws, the catch returns to the video tab with
                    // its icon filled.
                    try {
                        if (!photoFragment.handleBack()) {
                            resetBottomIcons();
                            folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            currentFragmentType = 0;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            folderFragment = new VideoFolderFragment();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                            fragmentTransaction.commit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resetBottomIcons();
                        folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                        currentFragmentType = 0;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        folderFragment = new VideoFolderFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                    }
                }
                else if (currentFragmentType == 3) {
                    try {
                        // isfirstTime true means back leaves the audio tab for the video tab.
                        // Three cases: in selection mode the mode is cleared and the tab stays;
                        // with the song list showing the folder list returns and the tab stays;
                        // with the folder list showing the video tab opens.
                        boolean isfirstTime = true;

                        if (mp3CutterFragment.selectionMode) {
                            mp3CutterFragment.selectionMode = false;

                            try {
                                ((MaxVideoMainActivity) mp3CutterFragment.getActivity()).setSelectionMode(false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // refreshAdapters runs after selectionMode is cleared so the lists are
                            // redrawn without selection state.
                            mp3CutterFragment.refreshAdapters();
                            isfirstTime = false;
                        } else {
                            try {
                                if (mp3CutterFragment.folderList.getVisibility() == View.VISIBLE) {
                                    isfirstTime = true;
                                } else {
                                    mp3CutterFragment.songList.setVisibility(View.GONE);
                                    mp3CutterFragment.folderList.setVisibility(View.VISIBLE);
                                    isfirstTime = false;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();

                            }
                        }
                        if (isfirstTime) {
                            resetBottomIcons();
                            folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            currentFragmentType = 0;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            folderFragment = new VideoFolderFragment();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                            fragmentTransaction.commit();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        resetBottomIcons();
                        folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                        currentFragmentType = 0;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        folderFragment = new VideoFolderFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                    }
                }
               else if (currentFragmentType == 4) {
                    // Types 4 and 5 go through the same photoFragment check and fallback as type
                    // 2.
                    try {
                        if (!photoFragment.handleBack()) {
                            resetBottomIcons();
                            folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            currentFragmentType = 0;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            folderFragment = new VideoFolderFragment();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                            fragmentTransaction.commit();

                        }
                    } catch (Exception e) {
                        resetBottomIcons();
                        folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                        currentFragmentType = 0;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        folderFragment = new VideoFolderFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                        e.printStackTrace();
                    }
                }
               else if (currentFragmentType == 5) {
                    try {
                        if (!photoFragment.handleBack()) {
                            resetBottomIcons();
                            folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            currentFragmentType = 0;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            folderFragment = new VideoFolderFragment();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                            fragmentTransaction.commit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resetBottomIcons();
                        folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                        currentFragmentType = 0;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        folderFragment = new VideoFolderFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                    }
                }
            }
        }
    }

    /**
     * Collapses the search field, clears its text and hides the keyboard, then shows the label
     * again. Unlike the close button it leaves searchIcon and searchLayout as they are.
     */
    public void hideSearch() {
        this.searchEditText.setVisibility( View.GONE);
        this.searchCloseButton.setVisibility( View.GONE);
        this.searchEditText.setText("");
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                try {
                    inputMethodManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.searchTextView.setVisibility( View.VISIBLE);
    }

    @Override
    public void onClick(View paramView) {
        try {
            int i = paramView.getId();
            boolean bool = true;
            FragmentManager fragmentManager;
            switch (i) {
                default:
                    return;
                // Share, info, delete, copy and cut send the strings menu_share, menu_info,
                // menu_delete, menu_copy and menu_move to handleMenuAction of the fragment
                // matching currentFragmentType. Types 2, 4 and 5 send nothing.
                case R.id.lv_share:
                    try {
                        if (this.currentFragmentType == 0) {
                            this.folderFragment.handleMenuAction("menu_share");
                        } else if (this.currentFragmentType == 1) {
                            this.photoFragment.handleMenuAction("menu_share");
                        } else if (this.currentFragmentType == 3) {
                            this.mp3CutterFragment.handleMenuAction("menu_share");
                        }
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                case R.id.lv_info:

                        try {
                            if (this.currentFragmentType == 0){
                                this.folderFragment.handleMenuAction("menu_info");
                            }
                            else if (this.currentFragmentType == 1 ){
                                this.photoFragment.handleMenuAction("menu_info");
                            }
                            else if (this.currentFragmentType == 3){
                                this.mp3CutterFragment.handleMenuAction("menu_info");
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;


                case R.id.lv_delete:
                    try {
                        if (this.currentFragmentType == 0){
                            this.folderFragment.handleMenuAction("menu_delete");
                        }
                        else if (this.currentFragmentType == 1 ){
                            this.photoFragment.handleMenuAction("menu_delete");
                        }
                        else if (this.currentFragmentType == 3){
                            this.mp3CutterFragment.handleMenuAction("menu_delete");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;


                case R.id.lv_copy:
                    try {
                        if (this.currentFragmentType == 0){
                            this.folderFragment.handleMenuAction("menu_copy");
                        }
                        else if (this.currentFragmentType == 1 ){
                            this.photoFragment.handleMenuAction("menu_copy");
                        }
                        else if (this.currentFragmentType == 3){
                            this.mp3CutterFragment.handleMenuAction("menu_copy");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;

                case R.id.lv_cut:
                    try {
                        if (this.currentFragmentType == 0){
                            // The cut action is passed to the fragment as menu_move, not menu_cut.
                            this.folderFragment.handleMenuAction("menu_move");
                        }
                        else if (this.currentFragmentType == 1 ){
                            this.photoFragment.handleMenuAction("menu_move");
                        }
                        else if (this.currentFragmentType == 3){
                            this.mp3CutterFragment.handleMenuAction("menu_move");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;

                // Connectivity is checked before AdsActivity opens: no service or no active
                // network shows the toast. Network type 1 (TYPE_WIFI) or 0 (TYPE_MOBILE) keeps
                // bool true; any other type, such as Ethernet, clears it and shows the same toast.
                case R.id.rl_ads:
                    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = null;
                    if (connectivityManager != null)
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.getType() == 1 || networkInfo.getType() == 0) {

                        } else {
                            bool = false;
                        }
                        if (bool) {
                            try {
                                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                                return;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
                    return;
                // Types 0 and 1 call toggleSelectAll, while the audio fragment uses selectAll
                // instead.
                case R.id.iv_selection_all:
                    try {
                        if (this.currentFragmentType == 0) {
                            this.folderFragment.toggleSelectAll();
                        } else if (this.currentFragmentType == 1) {
                            this.photoFragment.toggleSelectAll();
                        } else if (this.currentFragmentType == 3) {
                            this.mp3CutterFragment.selectAll();

                        }

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return;

                // The fragment now showing is refreshed first, then the folder icon is filled. If
                // the video tab is already current, handleBack moves it up one level; otherwise a
                // new VideoFolderFragment replaces the current one. The type becomes 0 even if
                // that replacement throws.
                case R.id.iv_bottom_1:
                    try {
                        try {
                            if (this.currentFragmentType == 0) {
                                this.folderFragment.refreshAdapters();
                            } else if (this.currentFragmentType == 1) {
                                this.photoFragment.refreshList();
                            } else if (this.currentFragmentType == 3) {
                                this.mp3CutterFragment.refreshAdapters();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        resetBottomIcons();
                        this.folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                        try {
                            if (this.currentFragmentType == 0) {
                                this.folderFragment.handleBack();
                            } else {
                                this.folderFragment = new VideoFolderFragment();
                                fragmentManager = getSupportFragmentManager();
                                if (fragmentManager == null)
                                    throw null;
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                                fragmentTransaction.commit();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        this.currentFragmentType = 0;
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                // A null photoFragment is built and shown. If one exists and the gallery is
                // current, handleBack moves it up one level; if another tab is current, a new
                // instance replaces the old one, so a gallery kept from an earlier visit is not
                // reused. The type becomes 1 afterwards.
                case R.id.iv_bottom_2:
                    try {
                        try {
                            if (this.currentFragmentType == 0) {
                                this.folderFragment.refreshAdapters();
                            } else if (this.currentFragmentType == 1) {
                                this.photoFragment.refreshList();
                            } else if (this.currentFragmentType == 3) {
                                this.mp3CutterFragment.refreshAdapters();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        resetBottomIcons();
                        this.photoButton.setImageResource(R.drawable.ic_max_hd_photo_fill);
                        try {
                            if (this.photoFragment == null) {
                                this.photoFragment = new ImageGalleryFragment2();
                                fragmentManager = getSupportFragmentManager();
                                if (fragmentManager == null)
                                    throw null;
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.lv_container, this.photoFragment, "NewFragmentTag1");
                                fragmentTransaction.commit();
                            } else {
                                if (this.currentFragmentType == 1) {
                                    this.photoFragment.handleBack();
                                } else {
                                    this.photoFragment = new ImageGalleryFragment2();
                                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                                    if (fragmentManager1 == null)
                                        throw null;
                                    FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                                    fragmentTransaction.replace(R.id.lv_container, this.photoFragment, "NewFragmentTag1");
                                    fragmentTransaction.commit();
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        this.currentFragmentType = 1;
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                // Opens the music tab activity for request code 550 without changing
                // currentFragmentType here; the tab shown on return is decided by
                // onActivityResult.
                case R.id.iv_bottom_3:
                    try {
                        if (this.currentFragmentType == 0) {
                            this.folderFragment.refreshAdapters();
                        } else if (this.currentFragmentType == 1) {
                            this.photoFragment.refreshList();
                        }else if (this.currentFragmentType == 3) {
                            this.mp3CutterFragment.refreshAdapters();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        resetBottomIcons();
                        this.musicButton.setImageResource(R.drawable.ic_max_hd_music_fill);
                        startActivityForResult(this.musicTabIntent, 550);
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }

                    // A null audio fragment is built, typed 3 and returned. If one exists but
                    // another tab is current, a new instance replaces it. If the audio tab is
                    // already showing, the fragment stays and nothing else is called, unlike
                    // buttons 1 and 2.
                    case R.id.iv_bottom_4:
                    try {
                        try {
                            if (this.currentFragmentType == 0) {
                                this.folderFragment.refreshAdapters();
                            } else if (this.currentFragmentType == 1) {
                                this.photoFragment.refreshList();
                            } else if (this.currentFragmentType == 3) {
                                this.mp3CutterFragment.refreshAdapters();

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        resetBottomIcons();
                        this.mp3CutterButton.setImageResource(R.drawable.ic_max_hd_mp3_cutter_fill);
                        if (this.mp3CutterFragment == null) {
                            this.mp3CutterFragment =new AudioFolderFragment2();
                            fragmentManager = getSupportFragmentManager();
                            if (fragmentManager == null)
                                throw null;
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.lv_container, this.mp3CutterFragment, "mp3CutterFragment");
                            fragmentTransaction.commit();

                            this.currentFragmentType = 3;
                            return;
                        }
                            if (this.currentFragmentType != 3) {
                                    this.mp3CutterFragment = new AudioFolderFragment2();
                                    fragmentManager = getSupportFragmentManager();
                                    if (fragmentManager == null)
                                    throw null;
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.lv_container, this.mp3CutterFragment, "mp3CutterFragment");
                                    fragmentTransaction.commit();

                            }

                            this.currentFragmentType = 3;

                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }

                // Refreshes the current fragment and fills the status saver icon, then opens
                // MaxVideoStatusSaverActivity for request code 550, after an interstitial when one
                // is loaded. currentFragmentType does not change here.
                case R.id.iv_bottom_5:
                    try {
                        try {
                            if (this.currentFragmentType == 0) {
                                this.folderFragment.refreshAdapters();
                            } else if (this.currentFragmentType == 1) {
                                this.photoFragment.refreshList();
                            } else if (this.currentFragmentType == 3) {
                                this.mp3CutterFragment.refreshAdapters();

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        resetBottomIcons();
                        this.statusSaverButton.setImageResource(R.drawable.ic_max_hd_status_saver_fill);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // AdManager.interstitialAd is shared static state. When it is null no ad is
                    // shown; a new load is started and the status saver opens at once.
                    InterstitialAd mad = AdManager.interstitialAd;
                    if (mad == null) {
                        AdManager.loadInterstitial(this);
                        try {
                            startActivityForResult(new Intent(getApplicationContext(), MaxVideoStatusSaverActivity.class), 550);
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    }
                    // The activity is captured in a final local so the callback below can pass it
                    // to loadInterstitial.
                    final MaxVideoMainActivity activity = this;
                    // Both the dismissed and the failed-to-show callbacks start loading the next
                    // interstitial and then open the status saver, so the screen opens whether or
                    // not the ad appeared.
                    mad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.loadInterstitial((Activity) activity);
                            try {
                                startActivityForResult(new Intent(getApplicationContext(), MaxVideoStatusSaverActivity.class), 550);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.loadInterstitial((Activity) activity);
                            try {
                                startActivityForResult(new Intent(getApplicationContext(), MaxVideoStatusSaverActivity.class), 550);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                   // show returns right away; the status saver is started from one of the
                   // callbacks above, not here.
                   mad.show(this);
                    return;
                // Opens the vault activity for request code 550 from the top-bar vault icon; the
                // bottom-bar vault button has no case of its own in this switch.
                case R.id.iv_myvault:
                    try {
                        startActivityForResult(new Intent(getApplicationContext(),MaxVideoSafeActivityMaxVideo.class), 550);
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramObject) {
        refreshList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle) {
        CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.articleSlider.stopFlipping();
    }

    @Override
    protected void onDestroy() {
        try {
            if (changeFlagListener != null)
                FirebaseDatabase.getInstance().getReference("CHANGE_FLAG").removeEventListener(changeFlagListener);
            if (updateListener != null)
                FirebaseDatabase.getInstance().getReference("MAX_PLAYER_Update").removeEventListener(updateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        boolean bool = Application.showAds;
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23)
            hasStoragePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfint) {
        FragmentManager fragmentManager;
        // 505 is the request code sent by requestPermissions; any other code goes to super at the
        // end.
        if (paramInt == 505) {
            try {
                // grantResults follows the order of the array in requestPermissions: index 0 is
                // WRITE_EXTERNAL_STORAGE and index 1 is RECORD_AUDIO. A value of 0 is
                // PERMISSION_GRANTED. Both must be granted before the first fragment is built. If
                // either is denied and can still be asked for, the request is made again at once;
                // otherwise the first fragment is built anyway. A short or empty array
                // throws, is logged, and leaves lv_container without a fragment.
                if (paramArrayOfint[0] == 0 && paramArrayOfint[1] == 0) {
                    if (getIntent().getIntExtra("selectedFragment", 0) == 0) {
                        currentFragmentType = 0;
                        folderFragment = new VideoFolderFragment();
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager == null)
                            throw null;
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.folderFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                    } else if (getIntent().getIntExtra("selectedFragment", 0) == 1) {
                        currentFragmentType = 1;
                        photoFragment = new ImageGalleryFragment2();
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager == null)
                            throw null;
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.photoFragment, "NewFragmentTag1");
                        fragmentTransaction.commit();
                    } else if (getIntent().getIntExtra("selectedFragment", 0) == 3) {
                        this.currentFragmentType = 3;
                        this.mp3CutterFragment = new AudioFolderFragment2();
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager == null)
                            throw null;
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lv_container, this.mp3CutterFragment, "mp3CutterFragment");
                        fragmentTransaction.commit();
                    }
                } else {
                    boolean askAgain = false;
                    // The loop is bounded by both array lengths. Trace: results [0, -1] with the
                    // rationale flag true for RECORD_AUDIO sets askAgain and requests both again;
                    // if that permission was set to never ask again, the flag is false and the
                    // first fragment is built anyway.
                    for (int k = 0; k < paramArrayOfint.length && k < paramArrayOfString.length; k++) {
                        if (paramArrayOfint[k] != 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, paramArrayOfString[k]))
                            askAgain = true;
                    }
                    if (askAgain)
                        requestPermissions();
                    else
                        selectFragmentFromIntent();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The return keeps a 505 result from also reaching super.
            return;
        }
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfint);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void refreshList() {
    }

    public void requestPermissions() {
        // The order here fixes the result indices that onRequestPermissionsResult reads: 0 for
        // storage write and 1 for audio recording. Request code 505 ties the reply back to that
        // method.
        ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, 505);
    }

    public void resetBottomIcons() {
        // Returns all six bottom icons to their outline drawables. Callers fill the one for the
        // tab being opened right after, so exactly one icon appears selected.
        this.folderButton.setImageResource(R.drawable.ic_max_hd_folder_footer);
        this.photoButton.setImageResource(R.drawable.ic_max_hd_photo);
        this.musicButton.setImageResource(R.drawable.ic_max_hd_music);
        this.mp3CutterButton.setImageResource(R.drawable.ic_max_hd_mp3_cutter);
        this.statusSaverButton.setImageResource(R.drawable.ic_max_hd_status_saver);
        this.vaultButton.setImageResource(R.drawable.ic_max_hd_vault);
    }

    /**
     * true swaps the top bar for the selection bar. The root menu, search layout, tint and vault
     * icon are hidden, and the selection text, selection menu and select-all are shown, with
     * searchIcon left visible. false restores the root menu and tint. Several views are set twice
     * and the last assignment wins: after false, searchLayout is GONE and searchIcon VISIBLE.
     * vaultIcon is hidden and shown with the tint.
     */
    public void setSelectionMode(boolean b) {
        try {
            if (b){
                this.rootMenuLayout.setVisibility( View.GONE);
                this.searchLayout.setVisibility( View.GONE);
                this.searchIcon.setVisibility( View.VISIBLE);
                this.searchLayout.setVisibility(View.GONE);

                this.tintIcon.setVisibility(View.GONE);
                this.vaultIcon.setVisibility( View.GONE);

                this.selectionText.setVisibility( View.VISIBLE);
                this.selectionMenuLayout.setVisibility( View.VISIBLE);
                this.selectAllButton.setVisibility( View.VISIBLE);
            }
            else
            {
                this.selectionMenuLayout.setVisibility( View.GONE);
                this.selectAllButton.setVisibility( View.GONE);
                this.selectionText.setVisibility( View.GONE);
                this.tintIcon.setVisibility( View.VISIBLE);

                this.vaultIcon.setVisibility( View.VISIBLE);
                this.searchLayout.setVisibility( View.VISIBLE);
                this.searchIcon.setVisibility( View.GONE);
                this.searchLayout.setVisibility( View.GONE);

                this.searchIcon.setVisibility( View.VISIBLE);
                this.rootMenuLayout.setVisibility( View.VISIBLE);
            }

        }catch (Exception e)
        {e.printStackTrace();

        }
    }

    public final boolean hasStoragePermissions() {
        // Returns true only when both permissions asked for in requestPermissions are granted;
        // onCreate uses it to choose between requesting them and building the first fragment.
        return ((ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Drawer list adapter over two parallel arrays of eight entries. Position i shows titles[i]
     * with iconIds[i], and getCount takes the length of iconIds, so both arrays must keep the same
     * length and order for the click branches in getView to match their rows.
     */
    public class MenuAdapter extends BaseAdapter implements ListAdapter {
        public int[] iconIds = {R.drawable.ic_max_hd_folder_fill, R.drawable.ic_max_hd_photo_fill, R.drawable.ic_max_hd_music_fill, R.drawable.ic_max_hd_mp3_cutter_fill, R.drawable.ic_max_hd_status_saver_fill, R.drawable.ic_max_hd_my_creation_fill, R.drawable.ic_max_hd_privacy_policy, R.drawable.ic_max_hd_rate};

        /**
         * Fetched when the adapter is constructed, so the adapter must be created after the
         * activity has a context, as onCreate does.
         */
        public LayoutInflater inflater=(LayoutInflater)MaxVideoMainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        public String[] titles = {"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver", "My Creation", "Privacy Policy", "Rate"};


        @Override
        public int getCount() {
            return this.iconIds.length;
        }

        @Override
        public Object getItem(int param1Int) {
            // Returns the icon drawable id boxed as an Integer, not a title or model object.
            return Integer.valueOf(this.iconIds[param1Int]);
        }

        @Override
        public long getItemId(int param1Int) {
            // Every row reports id 0; rows are told apart by position in the click listener, not
            // by id.
            return 0L;
        }

        @Override
        public View getView(final int position, View param1View, ViewGroup param1ViewGroup) {
            // A recycled row view is reused; a new one is inflated with a null parent, so layout
            // params from the list are not applied at inflate time.
            if (param1View == null)
                param1View = this.inflater.inflate(R.layout.max_hd_nev_adepter, (ViewGroup)null);
            try {
                ImageView imageView = (ImageView)param1View.findViewById(R.id.iv_arrayimage);
                TextView textview = (TextView)param1View.findViewById(R.id.tv_imagename);
                textview.setText(this.titles[position]);
                imageView.setImageResource(this.iconIds[position]);
                // A new listener is attached each time a row is bound, capturing that row's final
                // position so the branch below matches the row shown.
                param1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View param2View) {
                        // Row 0 behaves like bottom button 1: it refreshes the current fragment,
                        // then moves the video tab up one level or replaces the current fragment
                        // with a new one, sets type 0 and closes the drawer.
                        if (position == 0) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }
                            MaxVideoMainActivity.this.resetBottomIcons();
                            MaxVideoMainActivity.this.folderButton.setImageResource(R.drawable.ic_max_hd_folder_fill);
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.handleBack();
                            } else {
                                MaxVideoMainActivity.this.folderFragment = new VideoFolderFragment();
                                FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                if (fragmentManager1 == null)
                                    throw null;
                                FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                                fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.folderFragment, "NewFragmentTag");
                                fragmentTransaction.commit();
                            }
                            MaxVideoMainActivity.this.currentFragmentType = 0;
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }
                            else if (position == 1) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }


                            MaxVideoMainActivity.this.resetBottomIcons();
                            MaxVideoMainActivity.this.photoButton.setImageResource(R.drawable.ic_max_hd_photo_fill);
                            if (MaxVideoMainActivity.this.photoFragment == null) {

                                MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                                FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                if (fragmentManager1 == null)
                                    throw null;
                                FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                                fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.photoFragment, "NewFragmentTag1");
                                fragmentTransaction.commit();
                            }
                            else {
                                if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                    MaxVideoMainActivity.this.photoFragment.handleBack();
                                } else {
                                    MaxVideoMainActivity.this.photoFragment = new ImageGalleryFragment2();
                                    FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                    if (fragmentManager1 == null)
                                        throw null;
                                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                                    fragmentTransaction1.replace(R.id.lv_container, MaxVideoMainActivity.this.photoFragment, "NewFragmentTag1");
                                    fragmentTransaction1.commit();
                                }
                            }

                            MaxVideoMainActivity.this.currentFragmentType = 1;
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }

                            else if (position == 2) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }

                            MaxVideoMainActivity.this.resetBottomIcons();
                            MaxVideoMainActivity.this.musicButton.setImageResource(R.drawable.ic_max_hd_music_fill);
                            MaxVideoMainActivity.this.currentFragmentType = 2;
                            MaxVideoMainActivity.this.startActivityForResult( MaxVideoMainActivity.this.musicTabIntent, 550);
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }
                            else if (position == 3) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }

                            MaxVideoMainActivity.this.resetBottomIcons();
                            MaxVideoMainActivity.this.mp3CutterButton.setImageResource(R.drawable.ic_max_hd_mp3_cutter_fill);

                                if (MaxVideoMainActivity.this.mp3CutterFragment == null) {
                                    MaxVideoMainActivity.this.mp3CutterFragment = new AudioFolderFragment2();
                                    FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                    if (fragmentManager1 == null)
                                        throw null;
                                    FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                                    fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.mp3CutterFragment, "mp3CutterFragment");
                                    fragmentTransaction.commit();
                                    MaxVideoMainActivity.this.currentFragmentType = 3;
                                }
                                if (MaxVideoMainActivity.this.currentFragmentType != 3)
                                {
                                        MaxVideoMainActivity.this.mp3CutterFragment = new AudioFolderFragment2();
                                        FragmentManager fragmentManager1 = MaxVideoMainActivity.this.getSupportFragmentManager();
                                        if (fragmentManager1 == null)
                                            throw null;
                                        FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
                                        fragmentTransaction.replace(R.id.lv_container, MaxVideoMainActivity.this.mp3CutterFragment, "mp3CutterFragment");
                                        fragmentTransaction.commit();

                                }

                            MaxVideoMainActivity.this.currentFragmentType = 3;

                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }
                            else if (position == 4) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }

                            MaxVideoMainActivity.this.resetBottomIcons();
                            MaxVideoMainActivity.this.statusSaverButton.setImageResource(R.drawable.ic_max_hd_status_saver_fill);
                            MaxVideoMainActivity.this.startActivityForResult(new Intent(MaxVideoMainActivity.this.getApplicationContext(), MaxVideoStatusSaverActivity.class), 550);
                        }
                            else if (position == 5) {
                            if (MaxVideoMainActivity.this.currentFragmentType == 0) {
                                MaxVideoMainActivity.this.folderFragment.refreshAdapters();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 1) {
                                MaxVideoMainActivity.this.photoFragment.refreshList();
                            } else if (MaxVideoMainActivity.this.currentFragmentType == 3) {
                                MaxVideoMainActivity.this.mp3CutterFragment.refreshAdapters();
                            }

                            MaxVideoMainActivity.this.startActivityForResult(new Intent(MaxVideoMainActivity.this.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("backboolena", true), 550);
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }
                            else if (position == 6) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse("https://policy.example/privacy"));
                                MaxVideoMainActivity.this.startActivity(intent);
                            } catch (Exception exception) {

                            }
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }
                           else if (position == 7) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                            MaxVideoMainActivity.this.startActivity(intent);
                            MaxVideoMainActivity.this.drawerLayout.closeDrawer(8388611);
                        }

                    }
                });
            } catch (Exception exception) {
                // An exception while binding is logged and the view is still returned, possibly
                // without its text, icon or listener.
                exception.printStackTrace();
            }
            return param1View;
        }
    }

    /**
     * Feeds the article slider from the static Application.adData, so it is created only after
     * that field has been assigned. It reads the shared list on every call and keeps no copy of
     * its own.
     */
    public class VideoListAdapter extends BaseAdapter {
        public ArticleView lastView;

        public MaxVideoMainActivity activity;

        public VideoListAdapter(MaxVideoMainActivity param1Activity) {
            this.activity =param1Activity;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so assigning Application.adData anew
            // changes what the slider sees after notifyDataSetChanged.
            return Application.adData.data.size();
        }

        @Override
        public Object getItem(int param1Int) {
            return Application.adData.data.get(param1Int);
        }

        @Override
        public long getItemId(int param1Int) {
            // The position doubles as the item id.
            return param1Int;
        }

        @Override
        public View getView(int param1Int, View param1View, ViewGroup param1ViewGroup) {
            // Builds a new ArticleView on every call and ignores the recycled view, so no
            // ArticleView is ever reused.
            ArticleView articleView = new ArticleView(this.activity, Application.adData.data.get(param1Int));

            // Overwritten on each getView call, so it holds the view built most recently, which
            // need not be the one the slider is showing.
            this.lastView = articleView;
            return articleView;
        }
    }
}
