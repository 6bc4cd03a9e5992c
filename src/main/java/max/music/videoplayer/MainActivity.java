/*
 * Runs the app's main screen, which shows one tab at a time in R.id.lv_container and tracks it in
 * currentTab (0 folders of videos, 1 photos, 2 music, 3 MP3 cutter). onCreate binds views and
 * wires listeners. After a storage check it builds the tab named by the launch extra
 * selectedFragment, and it restores the saved remote settings or fetches them. Tab icons, drawer
 * rows, search, the selection toolbar and the overflow menu all read or rewrite currentTab and the
 * three fragment fields. Music, status saver, vault and creations open as separate activities
 * under request code 550, and onActivityResult rebuilds the tab their result names.
 */
package max.music.videoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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

import ads.AdManager;

import callbacks.AdDismissCallback;
import callbacks.ChangeFlagListener;

import dialogs.ChoiceDialog;
import dialogs.ExitDialog;
import dialogs.LoadingDialog;
import dialogs.NewFolderDialog;
import dialogs.UpdateDialog;

import fragments.Mp3CutterFragment;
import fragments.PhotosFragment;
import fragments.VideoFragment;

import g5.n_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import l6.ep2;

import max.music.videoplayer.Activity.MusicTabActivity;
import max.music.videoplayer.Activity.MyCreationActivity;
import max.music.videoplayer.Activity.StatusSaverActivity;
import max.music.videoplayer.Activity.UpdateActivity;
import max.music.videoplayer.LockLib1.uses.SafeActivity;
import max.music.videoplayer.Utils.VerticalScrollLayout;
import max.videoplayer.videoplayer.R;

import model.UpdateInfo;

import n.j_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for all bottom tabs, the select-all button, the vault button
 * and the five selection-menu buttons, and onClick tells them apart by view id. The class also
 * answers the loader callbacks near the end of the file, where onCreateLoader builds a cursor
 * source and i and m take its results.
 */
public class MainActivity extends j_2 implements j1.a.a_2, View.OnClickListener {

    /**
     * Six bottom-bar icons. resetTabIcons sets every one of them to its outline drawable, and then
     * the caller sets the chosen one to its filled drawable, so only one tab looks selected after
     * a switch.
     */
    public ImageView folderTab;
    public ImageView photoTab;
    public ImageView musicTab;
    public ImageView cutterTab;
    public ImageView statusSaverTab;
    public ImageView vaultTab;
    /**
     * These stay null until a tab builds them, and the first build happens a second after start.
     * Each switch back to a tab makes a new instance, so a reference held from before a switch
     * points to a fragment that is no longer in the container.
     */
    public VideoFragment folderFragment;
    public PhotosFragment photosFragment;
    public Mp3CutterFragment cutterFragment;
    public EditText searchField;
    public TextView searchLabel;
    public ImageView searchClose;
    public ImageView vaultButton;
    /**
     * Built once in onCreate and reused by both the music tab and the music drawer row.
     */
    public Intent musicIntent;
    public ImageView overflowButton;
    /**
     * Shown only while setSelectionMode(true) is in effect, together with selectionMenu and
     * selectAllButton.
     */
    public TextView selectionCount;
    public RelativeLayout searchLayout;
    public ImageView selectAllButton;
    public ImageView searchIcon;
    /**
     * rootMenu and selectionMenu are shown one at a time. setSelectionMode makes one visible and
     * the other gone.
     */
    public LinearLayout rootMenu;
    public LinearLayout selectionMenu;
    public LinearLayout copyButton;
    public LinearLayout cutButton;
    public LinearLayout deleteButton;
    public LinearLayout shareButton;
    public LinearLayout infoButton;
    /**
     * It flips only while the drawer is open. The drawer listener starts and stops it, and onPause
     * stops it too.
     */
    public VerticalScrollLayout tipSlider;
    public ImageView scrollTint;
    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    public ListView navList;
    /**
     * Selects the branch in almost every handler, including delayed runnables that read it when
     * they run. onActivityResult copies whatever selectedFragment value the result carries, so
     * values other than 0 to 3 can arrive. onBackPressed has branches for 4 and 5.
     */
    public int currentTab = 0;

    /* function to show update dialog*/

    public void showUpdateDialog() {

        try {
            int status = Application.remoteConfig.status;

            if (status == 1) {
                Intent i = new Intent(MainActivity.this, UpdateActivity.class);
                i.putExtra("description", Application.remoteConfig.message);
                // UpdateActivity gets false here for status 1 and true for status 2, so it can
                // tell the two cases apart. It also gets the remote message as description.
                i.putExtra("getNotificationType", false);
                startActivity(i);
                // Finishing after the start removes the main screen from the stack, so the user
                // can't go back to it from UpdateActivity.
                finish();
            }

            else if (status == 2) {
                // 5 is the version code of this build
                if (5 < Application.remoteConfig.versionCode) {
                    try {
                        Intent i = new Intent(MainActivity.this, UpdateActivity.class);
                        i.putExtra("description", Application.remoteConfig.message);
                        i.putExtra("getNotificationType", true);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            else if (status == 3) {

                if (5 < Application.remoteConfig.versionCode) {
                    // The update_dialog file stores two values: "show" (default true) and
                    // "version", the remote version code the user opted out of (default 0, so no
                    // real version matches before the first opt-out).
                    SharedPreferences dialogsharedpref = getSharedPreferences("update_dialog", Context.MODE_PRIVATE);
                    boolean showDialog = dialogsharedpref.getBoolean("show", true);
                    int versionCode = dialogsharedpref.getInt("version", 0);

                    // A stored version that differs from the remote one means a newer release has
                    // been published since the last opt-out, so the dialog is shown whatever
                    // "show" holds. Example: opted out at version 7 and the remote is now 8, so
                    // the dialog appears again even though show is false.
                    if (versionCode != Application.remoteConfig.versionCode) {
                        final UpdateDialog newFragment = new UpdateDialog(new UpdateDialog.Listener() {
                            @Override
                            public void onDontShowAgain(Dialog DialogFragment) {
                                try {
                                    DialogFragment.dismiss();
                                    SharedPreferences dialogsharedpref1 = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = dialogsharedpref1.edit();
                                    edit.putBoolean("show", false);
                                    edit.putInt("version", Application.remoteConfig.versionCode);
                                    edit.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLater(Dialog dialogFragment) {
                                try {
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onUpdate(Dialog dialogFragment) {
                                try {
                                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                                    startActivity(browseIntent);
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // With the dialog not cancelable, back and outside taps don't close it.
                        // Only its three buttons do, through the listener above.
                        newFragment.setCancelable(false);
                        Bundle bundle = new Bundle();
                        // UpdateDialog reads its text from the "message" argument, which is the
                        // remote message.
                        bundle.putString("message", Application.remoteConfig.message);
                        newFragment.setArguments(bundle);
                        newFragment.show(getFragmentManager(), "");

                    } else if (showDialog) {

                        // Uses the same three callbacks as the dialog above, so both paths store
                        // an opt-out the same way.
                        final UpdateDialog newFragment = new UpdateDialog(new UpdateDialog.Listener() {
                            @Override
                            public void onDontShowAgain(Dialog DialogFragment) {
                                try {
                                    DialogFragment.dismiss();
                                    SharedPreferences dialogsharedpref1 = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = dialogsharedpref1.edit();
                                    edit.putBoolean("show", false);
                                    edit.putInt("version", Application.remoteConfig.versionCode);
                                    edit.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLater(Dialog dialogFragment) {
                                try {
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onUpdate(Dialog dialogFragment) {
                                try {
                                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                                    startActivity(browseIntent);
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        newFragment.setCancelable(false);
                        Bundle bundle = new Bundle();
                        bundle.putString("message", Application.remoteConfig.message);
                        newFragment.setArguments(bundle);
                        newFragment.show(getFragmentManager(), "");


                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 550 && resultCode == RESULT_OK) {
            currentTab = data.getIntExtra("selectedFragment", 0);
            // Tabs 0 and 1 finish the f1.a sequence with h(). Tab 3 and every other place in the
            // file use c().
            if (currentTab == 0) {
                resetTabIcons();
                folderTab.setImageResource(R.drawable.ic_folder_fill);
                folderFragment = new VideoFragment();
                f1.l0_2 transaction = new f1.a(s());
                transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                transaction.h();

            } else if (currentTab == 1) {
                resetTabIcons();
                photoTab.setImageResource(R.drawable.ic_photo_fill);
                photosFragment = new PhotosFragment();
                f1.l0_2 transaction = new f1.a(s());
                transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                transaction.h();

            } else if (currentTab == 3) {

                resetTabIcons();
                cutterTab.setImageResource(R.drawable.ic_mp3_cutter_fill);
                cutterFragment = new Mp3CutterFragment();
                f1.l0_2 transaction = new f1.a(s());
                transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                transaction.c();
                currentTab = 3;


            }

        }
        // The superclass sees every result, including those this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        View drawer = drawerLayout.f(Gravity.START);
        // When f returns a view for Gravity.START and n reports true for it, only c(Gravity.START)
        // runs and back stops here.
        if (drawer != null && drawerLayout.n(drawer)) {
            drawerLayout.c(Gravity.START);
        } else if (searchField.getVisibility() == View.VISIBLE) {
            searchField.setVisibility(View.GONE);
            searchClose.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            // Clearing the text fires the TextWatcher with an empty string, so the current tab's
            // filter is reset before the field is hidden.
            searchField.setText("");

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    try {
                        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The label and icon come back so the search can be opened again from either one.
            searchLabel.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);


        } else {


            if (currentTab == 0) {
                try {
                    // A false from handleBack means the folder fragment had nothing to step back
                    // from, so the exit dialog appears. If folderFragment is still null in the
                    // first second, the call throws and the catch shows the same dialog.
                    if (!folderFragment.handleBack()) {
                        final f1.l_2 quitDialog = new ExitDialog(new ExitDialog.Listener() {
                            @Override
                            public void onCancel(View v, Dialog DialogFragment) {
                                DialogFragment.dismiss();
                            }

                            @Override
                            public void onExit(View v, Dialog DialogFragment) {
                                // finishAffinity closes every activity of this task, and finish
                                // then closes this one.
                                finishAffinity();
                                finish();
                            }
                        });
                        quitDialog.J0(false);
                        quitDialog.L0(s(), "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    final f1.l_2 quitDialog = new ExitDialog(new ExitDialog.Listener() {
                        @Override
                        public void onCancel(View v, Dialog DialogFragment) {
                            DialogFragment.dismiss();
                        }

                        @Override
                        public void onExit(View v, Dialog DialogFragment) {
                            finishAffinity();
                            finish();
                        }
                    });
                    quitDialog.J0(false);
                    quitDialog.L0(s(), "");
                }

            } else if
            (currentTab == 1) {
                try {
                    // If the photos fragment doesn't use back itself, back returns to the folder
                    // tab with a new VideoFragment. An exception also returns to tab 0, but that
                    // path leaves the tab icons as they are.
                    if (!photosFragment.handleBack()) {
                        resetTabIcons();
                        folderTab.setImageResource(R.drawable.ic_folder_fill);
                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    currentTab = 0;
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();

                }
            } else if
            (currentTab == 2) {
                try {
                    // Branches 2, 4 and 5 follow the photos pattern. They ask
                    // photosFragment.handleBack, and on false or on any exception they reset the
                    // icons and return to tab 0.
                    if (!photosFragment.handleBack()) {
                        resetTabIcons();
                        folderTab.setImageResource(R.drawable.ic_folder_fill);
                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetTabIcons();
                    folderTab.setImageResource(R.drawable.ic_folder_fill);
                    currentTab = 0;
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();

                }


            } else if
            (currentTab == 3) {
                try {
                    // b records whether the cutter used the back press. In selection mode, back
                    // only leaves that mode and clears the selection. Otherwise, if its song list
                    // is open, back returns to the folder list. Example: in a folder's songs with
                    // nothing selected, the first back shows the folders and the second goes to
                    // tab 0.
                    boolean b = false;

                    if (cutterFragment.selectionMode) {
                        cutterFragment.selectionMode = false;
                        try {
                            ((MainActivity) cutterFragment.g()).setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        cutterFragment.clearSelection();

                        b = true;

                    } else {
                        try {

                            // A hidden folder list means a folder's song list is open, so it is
                            // swapped back.
                            if (cutterFragment.folderListView.getVisibility() != View.VISIBLE) {
                                cutterFragment.songListView.setVisibility(View.GONE);
                                cutterFragment.folderListView.setVisibility(View.VISIBLE);

                                b = true;


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Nothing was used by the cutter, so back falls through to the folder tab, the
                    // same way as the photos branch.
                    if (!b) {
                        resetTabIcons();
                        folderTab.setImageResource(R.drawable.ic_folder_fill);
                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    resetTabIcons();
                    folderTab.setImageResource(R.drawable.ic_folder_fill);

                    currentTab = 0;
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();

                }

            } else if
            (currentTab == 4) {
                try {
                    if (!photosFragment.handleBack()) {
                        resetTabIcons();
                        folderTab.setImageResource(R.drawable.ic_folder_fill);

                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();

                    }
                } catch (Exception e) {
                    resetTabIcons();
                    folderTab.setImageResource(R.drawable.ic_folder_fill);

                    currentTab = 0;
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();
                    e.printStackTrace();
                }
            } else if (currentTab == 5) {
                try {
                    if (!photosFragment.handleBack()) {
                        resetTabIcons();
                        folderTab.setImageResource(R.drawable.ic_folder_fill);

                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetTabIcons();
                    folderTab.setImageResource(R.drawable.ic_folder_fill);

                    currentTab = 0;
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();


                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Every tab case first clears the selection in the tab being left, which is only possible
        // for tabs 0, 1 and 3 because only those are fragments. It then resets all icons and fills
        // the chosen one.
        switch (view.getId()) {
            case R.id.iv_bottom_1:
                // The tab's fragment is still null until the first one is built, a second after
                // start.
                try {
                    if (currentTab == 0) {
                        folderFragment.clearSelection();
                    } else if (currentTab == 1) {
                        photosFragment.clearSelection();
                    } else if (currentTab == 3) {
                        cutterFragment.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                resetTabIcons();
                folderTab.setImageResource(R.drawable.ic_folder_fill);


                // Tapping the folder tab while already on it calls handleBack, so the fragment
                // steps back inside itself instead of being replaced. From any other tab, a new
                // VideoFragment is built.
                if (currentTab == 0) {
                    try {
                        folderFragment.handleBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    folderFragment = new VideoFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                    transaction.c();
                }
                currentTab = 0;
                break;
            case R.id.iv_bottom_2:
                try {
                    if (currentTab == 0) {
                        folderFragment.clearSelection();
                    } else if (currentTab == 1) {
                        photosFragment.clearSelection();
                    } else if (currentTab == 3) {
                        cutterFragment.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resetTabIcons();
                photoTab.setImageResource(R.drawable.ic_photo_fill);


                // Photos: the fragment is built when it is null. Tapping while already on tab 1
                // steps back inside the fragment. From another tab, a fresh fragment replaces the
                // old one.
                if (photosFragment == null) {
                    photosFragment = new PhotosFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                    transaction.c();
                } else if (currentTab == 1) {
                    photosFragment.handleBack();
                } else {

                    photosFragment = new PhotosFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                    transaction.c();
                }
                currentTab = 1;
                break;
            case R.id.iv_bottom_3:
                try {
                    if (currentTab == 0) {
                        folderFragment.clearSelection();
                    } else if (currentTab == 1) {
                        photosFragment.clearSelection();
                    } else if (currentTab == 3) {
                        cutterFragment.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resetTabIcons();
                musicTab.setImageResource(R.drawable.ic_music_fill);
                // Music opens as an activity under 550, and currentTab stays unchanged here,
                // unlike the drawer row, which sets it to 2. The tab that shows afterwards comes
                // from the result's selectedFragment in onActivityResult.
                startActivityForResult(musicIntent, 550);
                break;
            case R.id.iv_bottom_4:

                try {
                    if (currentTab == 0) {
                        folderFragment.clearSelection();
                    } else if (currentTab == 1) {
                        photosFragment.clearSelection();
                    } else if (currentTab == 3) {
                        cutterFragment.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resetTabIcons();
                cutterTab.setImageResource(R.drawable.ic_mp3_cutter_fill);
                // The cutter is built when it is null or when another tab is current. A second tap
                // while already on tab 3 changes nothing but the icons.
                if (cutterFragment == null) {
                    cutterFragment = new Mp3CutterFragment();
                    f1.l0_2 transaction = new f1.a(s());
                    transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                    transaction.c();
                    currentTab = 3;
                } else {
                    if (currentTab != 3) {
                        cutterFragment = new Mp3CutterFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                        transaction.c();
                        currentTab = 3;
                    }
                }
                break;
            case R.id.iv_bottom_5:
                try {
                    if (currentTab == 0) {
                        folderFragment.clearSelection();
                    } else if (currentTab == 1) {
                        photosFragment.clearSelection();
                    } else if (currentTab == 3) {
                        cutterFragment.clearSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resetTabIcons();
                statusSaverTab.setImageResource(R.drawable.ic_status_saver_fill);

                // When interstitialAd is non-null and a() returns true, the StatusSaverActivity
                // start is deferred to the q() callback passed to c, and then f() is called.
                // Otherwise AdManager.loadInterstitial runs and the activity starts at once. In
                // both paths the activity starts under 550, and currentTab stays unchanged.
                final n_2 interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.c(new g5.c() {
                        @Override
                        public void q() {

                            AdManager.loadInterstitial(MainActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), StatusSaverActivity.class), 550);

                        }


                    });
                    interstitialAd.f();
                } else {
                    AdManager.loadInterstitial(MainActivity.this);
                    startActivityForResult(new Intent(getApplicationContext(), StatusSaverActivity.class), 550);

                }
                break;
            case R.id.iv_selection_all:
                // Select-all works as a toggle for the current tab. If any item is unselected,
                // every item becomes selected. If all are already selected, the adapter's
                // deselectAll runs. Example: with three photos and two selected, one tap selects
                // all three and a second tap clears them. Null entries are skipped.
                if (currentTab == 0) {
                    folderFragment.selectAll();
                } else if (currentTab == 1) {
                    PhotosFragment fragment = photosFragment;
                    // Only the photo list view is handled. When it isn't visible, the tap does
                    // nothing in tab 1.
                    if (fragment.photoListView.getVisibility() == View.VISIBLE) {
                        PhotosFragment.PhotoAdapter adapter = fragment.photoAdapter;
                        boolean select = false;

                        for (int i = 0; i < fragment.photos.size(); i++) {
                            if (fragment.photos.get(i) != null) {
                                if (!fragment.photos.get(i).selected) {
                                    select = true;
                                }
                            }
                        }
                        if (select) {
                            for (int i = 0; i < fragment.photos.size(); i++) {
                                if (fragment.photos.get(i) != null) {
                                    fragment.photos.get(i).selected = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.deselectAll();
                        }
                    }


                } else if (currentTab == 3) {
                    // If the cutter's song list is showing, the toggle covers the songs of
                    // folders[selectedFolder]. If not, it covers the folders themselves.
                    Mp3CutterFragment fragment = cutterFragment;
                    if (fragment.songListView.getVisibility() == View.VISIBLE) {
                        Mp3CutterFragment.SongAdapter adapter = fragment.songAdapter;
                        boolean select;
                        // select is always true and select1 records whether any song is
                        // unselected, so the loop below only ever sets songs to selected.
                        select = true;
                        boolean select1 = false;
                        for (int i = 0; i < fragment.folders.get(fragment.selectedFolder).songs.size(); i++) {
                            try {
                                if (fragment.folders.get(fragment.selectedFolder).songs.get(i) != null) {
                                    try {
                                        if (!fragment.folders.get(fragment.selectedFolder).songs.get(i).selected) {
                                            select1 = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (select1) {
                            for (int i = 0; i < fragment.folders.get(fragment.selectedFolder).songs.size(); i++) {
                                try {
                                    // Each song has its own try, so a null song throws, is logged,
                                    // and the loop goes on with the next index.
                                    fragment.folders.get(fragment.selectedFolder).songs.get(i).selected = select;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.deselectAll();
                        }
                    } else {
                        // The folder-level toggle works the same way as the photos one, using the
                        // cutter's folder adapter and its deselectAll.
                        Mp3CutterFragment.FolderAdapter adapter = fragment.folderAdapter;
                        boolean select = false;

                        for (int i = 0; i < fragment.folders.size(); i++) {
                            if (fragment.folders.get(i) != null) {
                                if (!fragment.folders.get(i).selected) {
                                    select = true;
                                }
                            }
                        }
                        if (select) {
                            for (int i = 0; i < fragment.folders.size(); i++) {
                                if (fragment.folders.get(i) != null) {
                                    fragment.folders.get(i).selected = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.deselectAll();
                        }
                    }


                }
                break;
            case R.id.iv_myvault:
                // The vault opens under 550 like the other activities, so a selectedFragment in
                // its result can switch the tab.
                startActivityForResult(new Intent(getApplicationContext(), SafeActivity.class), 550);
                break;
            case R.id.lv_copy:

                // The selection-menu buttons pass fixed action strings to onMenuAction of the
                // fragment for currentTab 0, 1 or 3: menu_copy, menu_move for the cut button,
                // menu_delete, menu_share and menu_info. On any other tab the click does nothing.
                if (currentTab == 0) {
                    folderFragment.onMenuAction("menu_copy");
                } else if (currentTab == 1) {
                    photosFragment.onMenuAction("menu_copy");
                } else if (currentTab == 3) {
                    cutterFragment.onMenuAction("menu_copy");

                }


                break;
            case R.id.lv_cut:

                if (currentTab == 0) {
                    folderFragment.onMenuAction("menu_move");
                } else if (currentTab == 1) {
                    photosFragment.onMenuAction("menu_move");
                } else if (currentTab == 3) {
                    cutterFragment.onMenuAction("menu_move");

                }
                break;
            case R.id.lv_delete:

                if (currentTab == 0) {
                    folderFragment.onMenuAction("menu_delete");
                } else if (currentTab == 1) {
                    photosFragment.onMenuAction("menu_delete");
                } else if (currentTab == 3) {
                    cutterFragment.onMenuAction("menu_delete");

                }

                break;
            case R.id.lv_share:

                if (currentTab == 0) {
                    folderFragment.onMenuAction("menu_share");
                } else if (currentTab == 1) {
                    photosFragment.onMenuAction("menu_share");
                } else if (currentTab == 3) {
                    cutterFragment.onMenuAction("menu_share");

                }

                break;
            case R.id.lv_info:

                if (currentTab == 0) {
                    folderFragment.onMenuAction("menu_info");
                } else if (currentTab == 1) {
                    photosFragment.onMenuAction("menu_info");
                } else if (currentTab == 3) {
                    cutterFragment.onMenuAction("menu_info");

                }
                break;


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView, so the first layout is drawn without
        // the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);
        RelativeLayout root = this.findViewById(R.id.lv_container);

        menuButton = this.findViewById(R.id.iv_menu);
        vaultButton = this.findViewById(R.id.iv_myvault);
        drawerLayout = this.findViewById(R.id.drawer_layout);
        navList = this.findViewById(R.id.nvlistview);


        folderTab = this.findViewById(R.id.iv_bottom_1);
        photoTab = this.findViewById(R.id.iv_bottom_2);
        musicTab = this.findViewById(R.id.iv_bottom_3);
        cutterTab = this.findViewById(R.id.iv_bottom_4);
        statusSaverTab = this.findViewById(R.id.iv_bottom_5);
        vaultTab = this.findViewById(R.id.iv_bottom_6);
        selectionCount = this.findViewById(R.id.tv_selectionview);


        searchLayout = this.findViewById(R.id.lv_search);
        searchIcon = this.findViewById(R.id.iv_searchicon);

        selectAllButton = this.findViewById(R.id.iv_selection_all);
        rootMenu = this.findViewById(R.id.iv_root_menu);
        selectionMenu = this.findViewById(R.id.lv_selectionMenu);
        copyButton = this.findViewById(R.id.lv_copy);
        cutButton = this.findViewById(R.id.lv_cut);
        deleteButton = this.findViewById(R.id.lv_delete);
        shareButton = this.findViewById(R.id.lv_share);
        infoButton = this.findViewById(R.id.lv_info);


        tipSlider = this.findViewById(R.id.articleSlider);
        scrollTint = this.findViewById(R.id.scroll_layout_tint);
        searchField = this.findViewById(R.id.editText);
        searchClose = this.findViewById(R.id.iv_searchclose);
        searchLabel = this.findViewById(R.id.tv_search);
        overflowButton = this.findViewById(R.id.iv_tint);


        // The drawer list takes its nine rows from DrawerAdapter. That adapter is built here,
        // after setContentView, when the inflater it fetches is usable.
        navList.setAdapter(new DrawerAdapter());
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button only calls q(Gravity.START) on drawerLayout. Row clicks in the
                // drawer call c(Gravity.START) for the same gravity.
                drawerLayout.q(Gravity.START);


            }
        });


        // The same Intent object is reused for every music launch from the tab and the drawer.
        musicIntent = new Intent(getApplicationContext(), MusicTabActivity.class);

        // These clicks all arrive at this activity's onClick. vaultButton is registered the same
        // way further down.
        folderTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        cutterTab.setOnClickListener(this);
        statusSaverTab.setOnClickListener(this);
        vaultTab.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);


        // Every edit of the search text, including setText("") calls from the open and close
        // handlers, goes to the current tab's filter. On tab 0 the video adapter filters when the
        // video list is visible, and the folder adapter filters otherwise. Tab 1 uses the photo
        // adapter. Tab 3 receives the raw CharSequence. Tab 2 ignores the text.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The nested catches handle a fragment or adapter that is still null, for example
                // text typed in the first second before any fragment exists. The error is logged
                // and the text is left unfiltered.
                try {
                    if (currentTab == 0) {
                        try {
                            if (folderFragment.videoListView.getVisibility() == View.VISIBLE) {
                                try {
                                    folderFragment.videoAdapter.filter(s.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else
                                try {
                                    folderFragment.folderAdapter.filter(s.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (currentTab == 1) {
                        try {
                            photosFragment.photoAdapter.filter(s.toString());
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (currentTab == 3) {
                        try {
                            cutterFragment.filter(s);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the label opens the field with empty text and focus, then forces the soft
        // keyboard. Unlike the search icon, this path doesn't make searchLayout visible or hide
        // searchIcon.
        searchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLabel.setVisibility(View.GONE);
                searchField.setText("");
                searchField.setVisibility(View.VISIBLE);
                searchField.requestFocus();
                searchClose.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);





            }
        });
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the field and the close button and clears the text. The clear runs
                // through the TextWatcher and resets the filter.
                searchField.setVisibility(View.GONE);
                searchClose.setVisibility(View.GONE);
                searchField.setText("");
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        try {
                            // The keyboard is hidden using the close button's own window token,
                            // which belongs to the same window as the field.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                searchLabel.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon opens the full search bar. It shows searchLayout and hides both
                // itself and the label, then clears and focuses the field and forces the keyboard.
                searchLabel.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchField.setText("");
                searchField.setVisibility(View.VISIBLE);
                searchField.requestFocus();
                searchClose.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);






            }
        });

        overflowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap builds a new PopupMenu from R.menu.settings_options, so no menu state
                // carries over between taps.
                PopupMenu pm = new PopupMenu(MainActivity.this, v);
                pm.getMenuInflater().inflate(R.menu.settings_options, pm.getMenu());
                try {

                    // Reflection reads the private mPopup field of PopupMenu and calls its
                    // setForceShowIcon(true) so the menu icons appear. A missing field or method
                    // throws and is only logged, and the menu still opens without icons.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(pm);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getDeclaredMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From API 29 the public setForceShowIcon is also called. On those versions both
                // the reflective call and this one run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pm.setForceShowIcon(true);
                }

                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // New folder: the dialog hands back a name, which is resolved under
                            // the external storage root. An existing path is not touched. A new
                            // one is created, a sample file is copied in from the assets, and the
                            // current tab is rebuilt.
                            case R.id.newfolder:
                                final NewFolderDialog newfolDialog = new NewFolderDialog(new NewFolderDialog.Listener() {
                                    @Override
                                    public void onCreateFolder(View v, Dialog DialogFragment, String text) {

                                        File file1 = new File(android.os.Environment.getExternalStorageDirectory(), text);
                                        if (!file1.exists()) {
                                            file1.mkdirs();
                                            file1.mkdir();

                                            // On tab 0 the sample is zvideo_folder.mp4 and the
                                            // video fragment is rebuilt at once. On any other tab
                                            // the sample is znewfolder.png and the photos fragment
                                            // is rebuilt after a delay.
                                            if (currentTab == 0) {

                                                AssetManager assetManager = getApplicationContext().getAssets();
                                                // a sample file makes the new folder show up in the media lists
                                                try (InputStream myInput = assetManager.open("zvideo_folder.mp4");
                                                     OutputStream myOutput = new FileOutputStream(new File(file1, "zvideo_folder.mp4"))) {
                                                    // The buffer is sized from available(), and the loop
                                                    // writes each chunk until read returns -1. Example:
                                                    // if available() reports the whole asset, the first
                                                    // read fills the buffer and the second returns -1.
                                                    // try-with-resources closes both streams before the
                                                    // finally block runs.
                                                    byte[] buffer = new byte[myInput.available()];
                                                    int read = myInput.read(buffer);
                                                    while (read != -1) {
                                                        myOutput.write(buffer, 0, read);
                                                        read = myInput.read(buffer);
                                                    }

                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } finally {

                                                    // The finally block runs even when the copy failed,
                                                    // so the scan, the Toast with the new path and the
                                                    // rebuild all happen whether the sample was written
                                                    // or not. The scan callback only logs the path.
                                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(file1, "zvideo_folder.mp4").getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            Log.i("TAG", "Finished scanning " + path);



                                                        }
                                                    });
                                                    Toast.makeText(getApplicationContext(), file1.getAbsolutePath(), Toast.LENGTH_SHORT).show();

                                                    f1.l0_2 transaction = new f1.a(s());

                                                    folderFragment = new VideoFragment();
                                                    // Here the video fragment is placed under the tag
                                                    // videosFragment. The tab handlers use
                                                    // NewFragmentTag for it.
                                                    transaction.e(R.id.lv_container, folderFragment, "videosFragment");
                                                    transaction.c();
                                                }


                                            } else {


                                                AssetManager assetManager = getApplicationContext().getAssets();
                                                // The same copy pattern, here with the PNG asset, so
                                                // the image list has a file to show in the new
                                                // folder.
                                                try (InputStream myInput = assetManager.open("znewfolder.png");
                                                     OutputStream myOutput = new FileOutputStream(new File(file1, "znewfolder.png"))) {
                                                    byte[] buffer = new byte[myInput.available()];
                                                    int read = myInput.read(buffer);
                                                    while (read != -1) {
                                                        myOutput.write(buffer, 0, read);
                                                        read = myInput.read(buffer);
                                                    }

                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } finally {

                                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(file1, "znewfolder.png").getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            Log.i("TAG", "Finished scanning " + path);


                                                        }
                                                    });
                                                    Toast.makeText(getApplicationContext(), file1.getAbsolutePath(), Toast.LENGTH_SHORT).show();

                                                    // The f1.a is created now, but e and c on it run
                                                    // only inside the delayed runnable below. If the tab
                                                    // has changed by then, it is never used.
                                                    final f1.l0_2 transaction = new f1.a(s());
                                                    Handler handlerc = new Handler();
                                                    // currentTab is read when this runs, 500 ms later.
                                                    // The photos fragment is put in place only if the
                                                    // photos tab (1) is still shown at that time.
                                                    handlerc.postDelayed(new Runnable() {
                                                        public void run() {

                                                            if (currentTab == 1) {

                                                                photosFragment = new PhotosFragment();
                                                                transaction.e(R.id.lv_container, photosFragment, "photosFragment");
                                                                transaction.c();


                                                            }

                                                        }
                                                    }, 500);
                                                }

                                            }
                                        } else {
                                            // An existing name dismisses the dialog and does
                                            // nothing else, without any message to the user.
                                            DialogFragment.dismiss();
                                        }

                                    }

                                });
                                newfolDialog.L0(MainActivity.this.s(), "");

                                return true;

                            case R.id.opencamera:

                                // The camera intent carries no output location and is not started
                                // for a result, so this screen gets nothing back from it.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                MainActivity.this.startActivity(intent);

                                return true;
                            case R.id.refresh:
                                // The refresh option shows a LoadingDialog whose "text" argument
                                // holds "Please Wait...". One second later it calls G0(false,
                                // false) on it and rebuilds the fragment of tab 0, 1 or 3. All
                                // three rebuilds here use the tag NewFragmentTag, and tab 2
                                // rebuilds nothing.
                                final LoadingDialog dialogFragment = new LoadingDialog();
                                dialogFragment.J0(false);

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("text", "Please Wait...");

                                dialogFragment.w0(bundle1);
                                dialogFragment.L0(MainActivity.this.s(), "");
                                Handler handler1 = new Handler();
                                handler1.postDelayed(new Runnable() {
                                    public void run() {

                                        // A failure in G0 is logged, and the rebuild below still
                                        // runs.
                                        try {

                                            dialogFragment.G0(false, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        f1.l0_2 transaction = new f1.a(s());

                                        if (currentTab == 0) {
                                            folderFragment = new VideoFragment();
                                            transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                                            transaction.c();
                                        } else if (currentTab == 1) {
                                            photosFragment = new PhotosFragment();
                                            transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag");
                                            transaction.c();

                                        } else if (currentTab == 3) {

                                            cutterFragment = new Mp3CutterFragment();
                                            transaction.e(R.id.lv_container, cutterFragment, "NewFragmentTag");
                                            transaction.c();
                                        }
                                    }
                                }, 1000);


                                return true;
                            case R.id.short_by:

                                // Sort: after the user makes a choice, the current tab's fragment
                                // is rebuilt with the same tags the tab handlers use, and then the
                                // dialog is dismissed. On tab 2 only the dismiss happens.
                                final ChoiceDialog choiceDialog = new ChoiceDialog(new ChoiceDialog.Listener() {
                                    @Override
                                    public void onChoice(Dialog DialogFragment) {

                                        if (currentTab == 0) {
                                            folderFragment = new VideoFragment();
                                            f1.l0_2 transaction = new f1.a(s());
                                            transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                                            transaction.c();
                                        } else if (currentTab == 1) {

                                            photosFragment = new PhotosFragment();
                                            f1.l0_2 transaction = new f1.a(s());
                                            transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                                            transaction.c();
                                        } else if (currentTab == 3) {

                                            cutterFragment = new Mp3CutterFragment();
                                            f1.l0_2 transaction = new f1.a(s());
                                            transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                                            transaction.c();
                                        }
                                        DialogFragment.dismiss();
                                    }
                                });
                                choiceDialog.L0(s(), "");
                                return true;


                            // Unknown menu items return false, so the popup's click isn't marked
                            // as handled.
                            default:
                                return false;
                        }
                    }
                });
                pm.show();
            }


        });

        // From API 23, missing permissions are requested, and the first fragment is built later in
        // onRequestPermissionsResult instead of here. With permissions already granted, or below
        // API 23, it is built after 1000 ms. Only selectedFragment values 0, 1 and 3 build
        // anything. Example: an extra of 2 leaves the container empty and currentTab at its
        // initial 0.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasStoragePermissions()) {
                requestStoragePermissions();
            } else {
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // The extra is read again in each condition. It holds the same value each
                        // time, so only one branch can match.
                        if (getIntent().getIntExtra("selectedFragment", 0) == 0) {
                            currentTab = 0;
                            try {
                                folderFragment = new VideoFragment();
                                f1.l0_2 transaction = new f1.a(s());

                                transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                                transaction.c();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (getIntent().getIntExtra("selectedFragment", 0) == 1) {
                            currentTab = 1;
                            photosFragment = new PhotosFragment();
                            f1.l0_2 transaction = new f1.a(s());
                            transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                            transaction.c();
                        } else if (getIntent().getIntExtra("selectedFragment", 0) == 3) {
                            currentTab = 3;
                            cutterFragment = new Mp3CutterFragment();
                            f1.l0_2 transaction = new f1.a(s());
                            transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                            transaction.c();
                        }
                    }
                }, 1000);


            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getIntent().getIntExtra("selectedFragment", 0) == 0) {
                        currentTab = 0;
                        folderFragment = new VideoFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        transaction.c();
                    } else if (getIntent().getIntExtra("selectedFragment", 0) == 1) {
                        currentTab = 1;
                        photosFragment = new PhotosFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                        transaction.c();
                    } else if (getIntent().getIntExtra("selectedFragment", 0) == 3) {
                        currentTab = 3;

                        cutterFragment = new Mp3CutterFragment();
                        f1.l0_2 transaction = new f1.a(s());
                        transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                        transaction.c();
                    }
                }
            }, 1000);
        }


        vaultButton.setOnClickListener(this);


        // On the drawer listener, c starts the tip slider and d stops it, both guarded by a catch.
        // a and b have empty bodies.
        drawerLayout.a(new DrawerLayout.c() {
            @Override
            public void a(int newState) {

            }

            @Override
            public void b(View drawerView, float slideOffset) {

            }

            @Override
            public void c(View drawerView) {
                try {
                    tipSlider.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void d(View drawerView) {
                try {
                    tipSlider.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // restore the last stored remote data, or fetch it on first start
        try {
            // OldData/OldStoredData holds the JSON that fetchRemoteUpdate writes. If it is empty,
            // a fetch starts and onCreate returns at once. That return also skips the CHANGE_FLAG
            // registration at the end, so that listener is set up only on starts that find stored
            // data.
            SharedPreferences sharedPreferences = getSharedPreferences("OldData", MODE_PRIVATE);

            String old_stored_data = sharedPreferences.getString("OldStoredData", "");
            if (old_stored_data.equalsIgnoreCase("")) {
                fetchRemoteUpdate(true);
                return;
            } else {

                // Any missing key throws JSONException. Control jumps to the catch below, which
                // skips the ad setup, the remote config and the update check. The CHANGE_FLAG
                // registration after the catch still runs.
                JSONObject jsonObject = new JSONObject(old_stored_data);

                String sMessage = jsonObject.getString("Message");
                String sNewAppUrl = jsonObject.getString("New_App_Url");
                String sNewAppLogo = jsonObject.getString("new_app_logo");
                String sNewAppTitle = jsonObject.getString("new_app_title");
                int iStatus = jsonObject.getInt("Status");
                int iVersionCode = jsonObject.getInt("Version_Code");
                Application.fullScreenCount = jsonObject.getInt("fullscreentotleCount");


                // The stored ad IDs are used only for fields that are still empty, so values
                // already held in Application take precedence over the saved copy.
                if (Application.googleAppId.equalsIgnoreCase("")) {
                    Application.googleAppId = jsonObject.getString("sGOOGLE_APP_ID");

                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_APP_ID is: " + Application.googleAppId);
                }
                if (Application.googleBannerId.equalsIgnoreCase("")) {
                    Application.googleBannerId = jsonObject.getString("sGOOGLE_BANNER");

                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_BANNER is: " + Application.googleBannerId);
                }
                if (Application.googleFullId.equalsIgnoreCase("")) {
                    Application.googleFullId = jsonObject.getString("sGOOGLE_FULL");

                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_FULL is: " + Application.googleFullId);
                }
                if (Application.googleNativeId.equalsIgnoreCase("")) {
                    Application.googleNativeId = jsonObject.getString("sGOOGLE_NATIVE");

                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_NATIVE is: " + Application.googleNativeId);
                }
                if (Application.googleAppOpenId.equalsIgnoreCase("")) {
                    Application.googleAppOpenId = jsonObject.getString("sGOOGLE_APP_OPEN");

                    Log.d("FireBaseRealtime", "Old Data  sGOOGLE_APP_OPEN is: " + Application.googleAppOpenId);
                }


                // AdManager.init and loadInterstitial run only after the IDs above are filled, on
                // both the restore path and the fetch path.
                AdManager.init(this);
                AdManager.loadInterstitial(this);
                // The remote config is rebuilt from stored data. Logo and title are set after
                // construction because the UpdateInfo constructor takes only the message, status,
                // URL and version code. The showUpdateDialog call below reads this object, so with
                // status 1, or status 2 and a newer version, this activity finishes during
                // onCreate.
                UpdateInfo remoteconfig = new UpdateInfo(sMessage, iStatus, sNewAppUrl, iVersionCode);
                Application.remoteConfig = remoteconfig;
                remoteconfig.appLogo = sNewAppLogo;
                remoteconfig.appTitle = sNewAppTitle;

                Log.d("FireBaseRealtime", "Old Data  Message is: " + sMessage);
                Log.d("FireBaseRealtime", "Old Data  New_App_Url is: " + sNewAppUrl);
                Log.d("FireBaseRealtime", "Old Data  Status is: " + iStatus);
                Log.d("FireBaseRealtime", "Old Data  Version_Code is: " + iVersionCode);

                // subtitlesEnabled acts as a one-time trigger. It is cleared before the
                // interstitial is shown, so a single true value leads to at most one attempt. If
                // the ad isn't ready, the code only calls loadInterstitial.
                if (Application.subtitlesEnabled) {
                    Application.subtitlesEnabled = false;
                    final n_2 interstitialAd = AdManager.interstitialAd;
                    if (interstitialAd != null && interstitialAd.a()) {
                        interstitialAd.c(new AdDismissCallback(this));
                        interstitialAd.f();
                    } else {
                        AdManager.loadInterstitial(this);
                    }
                }

                // check update
                showUpdateDialog();


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Registers a ChangeFlagListener for the CHANGE_FLAG path through b9.f_2. Any failure
            // during registration is logged and onCreate ends normally.
            b9.f_2.a().b("CHANGE_FLAG").a(new ChangeFlagListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only 505, the code used by requestStoragePermissions, is handled here. Every other code
        // goes to the superclass.
        switch (requestCode) {
            case 505: {
                try {
                    // An empty grantResults makes this index throw. The catch only logs it and
                    // asks for nothing again. A denial that can no longer be asked for (or that
                    // the system always gives) builds the first fragment as a grant does.
                    boolean askAgain = false;
                    // The loop stops at the shorter of the two arrays, so mismatched lengths can't
                    // push either index out of range.
                    for (int k = 0; k < grantResults.length && k < permissions.length; k++) {
                        if (grantResults[k] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[k]))
                            askAgain = true;
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED || !askAgain) {
                        // transaction stays null until a branch picks a tab. A selectedFragment
                        // value other than 0, 1 or 3 returns before c(), so the null is never
                        // used.
                        f1.l0_2 transaction = null;
                        if (getIntent().getIntExtra("selectedFragment", 0) == 0) {
                            currentTab = 0;
                            folderFragment = new VideoFragment();
                            transaction = new f1.a(s());
                            transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                        } else if (getIntent().getIntExtra("selectedFragment", 0) == 1) {
                            currentTab = 1;
                            photosFragment = new PhotosFragment();
                            transaction = new f1.a(s());
                            transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                        } else if (getIntent().getIntExtra("selectedFragment", 0) == 3) {
                            currentTab = 3;
                            cutterFragment = new Mp3CutterFragment();
                            transaction = new f1.a(s());

                            transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");

                        } else {
                            return;
                        }
                        transaction.c();

                    } else {
                        // A denial that may still be asked for requests both permissions again.
                        requestStoragePermissions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public final boolean hasStoragePermissions() {
        // Returns true only when l0.a.a gives PERMISSION_GRANTED for both WRITE_EXTERNAL_STORAGE
        // and RECORD_AUDIO. With && the second check is skipped once the first fails.
        return l0.a.a(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && l0.a.a(this,
                Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Being an inner class, the adapter reads and changes the activity's tab fields directly.
     * icons and titles are parallel arrays of nine entries, and the row position indexes both.
     * getItem returns the drawable id, and getItemId is always 0.
     */
    public class DrawerAdapter extends BaseAdapter implements ListAdapter {

        public int[] icons = {R.drawable.ic_folder_fill, R.drawable.ic_photo_fill, R.drawable.ic_music_fill, R.drawable.ic_mp3_cutter_fill, R.drawable.ic_status_saver_fill, R.drawable.ic_vault_fill, R.drawable.ic_my_creation_fill, R.drawable.ic_privacy_policy, R.drawable.ic_rate};
        public String[] titles = {"Folder", "Gallery", "Music", "MP3 Cutter", "Status Saver", "Vault", "My Creation", "Privacy Policy", "Rate"};

        /**
         * The inflater is fetched when the adapter is built, so the adapter has to be built after
         * the activity is created, as onCreate does.
         */
        public LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Only a missing one is inflated from nev_adepter.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nev_adepter, null);


            }
            try {
                final ImageView im = (ImageView) convertView.findViewById(R.id.iv_arrayimage);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_imagename);
                tv.setText(titles[position]);
                im.setImageResource(icons[position]);


                // The listener is set again on every getView call, so a recycled row always acts
                // on the position it is showing now. Rows 0 to 5 match the bottom tabs, row 6
                // opens the creations screen, and rows 7 and 8 open web pages.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Row 0 does what the folder tab does, then calls c(Gravity.START) on the
                        // drawer.
                        if (position == 0) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }

                            resetTabIcons();
                            folderTab.setImageResource(R.drawable.ic_folder_fill);


                            if (currentTab == 0) {

                                folderFragment.handleBack();
                            } else {
                                folderFragment = new VideoFragment();
                                f1.l0_2 transaction = new f1.a(s());
                                transaction.e(R.id.lv_container, folderFragment, "NewFragmentTag");
                                transaction.c();
                            }
                            currentTab = 0;

                            drawerLayout.c(Gravity.START);
                        } else if (position == 1) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }


                            resetTabIcons();
                            photoTab.setImageResource(R.drawable.ic_photo_fill);


                            // Row 1 follows the same three cases as the photos tab: build when
                            // null, step back when already on tab 1, and otherwise replace.
                            if (photosFragment == null) {
                                photosFragment = new PhotosFragment();
                                f1.l0_2 transaction = new f1.a(s());
                                transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                                transaction.c();
                            } else if (currentTab == 1) {
                                photosFragment.handleBack();
                            } else {

                                photosFragment = new PhotosFragment();
                                f1.l0_2 transaction = new f1.a(s());
                                transaction.e(R.id.lv_container, photosFragment, "NewFragmentTag1");
                                transaction.c();
                            }
                            currentTab = 1;

                            drawerLayout.c(Gravity.START);

                        } else if (position == 2) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }


                            resetTabIcons();
                            musicTab.setImageResource(R.drawable.ic_music_fill);
                            // Unlike the music tab, this row sets currentTab to 2 before the
                            // launch. If the activity returns without RESULT_OK, currentTab stays
                            // 2, and back then takes the tab-2 branch.
                            currentTab = 2;

                            startActivityForResult(musicIntent, 550);

                            drawerLayout.c(Gravity.START);
                        } else if (position == 3) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }

                            resetTabIcons();
                            cutterTab.setImageResource(R.drawable.ic_mp3_cutter_fill);
                            // Row 3 builds a new cutter only when it is null or another tab is
                            // current, as the bottom tab does.
                            if (cutterFragment == null) {
                                cutterFragment = new Mp3CutterFragment();
                                f1.l0_2 transaction = new f1.a(s());
                                transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                                transaction.c();
                                currentTab = 3;
                            } else {
                                if (currentTab != 3) {
                                    cutterFragment = new Mp3CutterFragment();
                                    f1.l0_2 transaction = new f1.a(s());
                                    transaction.e(R.id.lv_container, cutterFragment, "mp3CutterFragment");
                                    transaction.c();
                                    currentTab = 3;
                                }
                            }
                            drawerLayout.c(Gravity.START);
                        } else if (position == 4) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }


                            resetTabIcons();
                            statusSaverTab.setImageResource(R.drawable.ic_status_saver_fill);
                            // Row 4 starts StatusSaverActivity directly, without the interstitial
                            // check used by the bottom tab, and doesn't call c(Gravity.START).
                            startActivityForResult(new Intent(getApplicationContext(), StatusSaverActivity.class),550);

                        } else if (position == 5) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }

                            resetTabIcons();
                            vaultTab.setImageResource(R.drawable.ic_vault_fill);
                            startActivityForResult(new Intent(getApplicationContext(), SafeActivity.class), 550);

                        } else if (position == 6) {
                            if (currentTab == 0) {
                                folderFragment.clearSelection();
                            } else if (currentTab == 1) {
                                photosFragment.clearSelection();
                            } else if (currentTab == 3) {
                                cutterFragment.clearSelection();
                            }

                            // Row 6 passes backboolena = true to MyCreationActivity and doesn't
                            // change the tab icons or currentTab.
                            startActivityForResult(new Intent(getApplicationContext(), MyCreationActivity.class).putExtra("backboolena", true), 550);
                            drawerLayout.c(Gravity.START);

                        } else if (position == 7) {


                            // Row 7 opens the privacy policy page with ACTION_VIEW. Any failure is
                            // swallowed without logging, and the call that follows still runs.
                            try {


                                Intent e = new Intent(Intent.ACTION_VIEW);
                                e.setData(Uri.parse("https://policy.example/privacy.html"));
                                MainActivity.this.startActivity(e);

                            } catch (Exception e) {
                            }
                            drawerLayout.c(Gravity.START);
                        } else if (position == 8) {
                            // Row 8 opens the same store listing that the update dialog uses.
                            Intent view1 = new Intent(Intent.ACTION_VIEW);
                            view1.setData(Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer"));
                            startActivity(view1);
                            drawerLayout.c(Gravity.START);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public void fetchRemoteUpdate(final boolean isFromSplash) {
        // Listens on the MAX_PLAYER_Update path through b9.f_2. On data, it parses the update
        // fields, overwrites the ad IDs in Application, saves everything as JSON under OldData,
        // and, when isFromSplash is true, applies it at once. The only call in this file passes
        // true, from onCreate's first-run path. This path doesn't call showUpdateDialog, so saved
        // update data first shows on a later onCreate.
        try {
            b9.f_2.a().b("MAX_PLAYER_Update").a(new b9.j_2() {
                @Override
                public void b(b9.b dataSnapshot) {
                    try {
                        // If b() gives null, String.valueOf turns it into the text "null". A
                        // missing ad ID is then stored as that non-empty text, and the restore
                        // path won't replace it.
                        String message = String.valueOf(dataSnapshot.a("Message").b());
                        String playStore = String.valueOf(dataSnapshot.a("New_App_Url").b());
                        String newAppLogo = String.valueOf(dataSnapshot.a("New_App_Logo").b());
                        String newAppTitle = String.valueOf(dataSnapshot.a("New_App_Title").b());
                        // Each number is turned into text and parsed. A value such as 7 parses,
                        // but a fractional or missing one throws, and the outer catch then skips
                        // the save and the setup below.
                        int statusCode = Integer.parseInt(dataSnapshot.a("Status").b().toString());
                        int versionCode = Integer.parseInt(dataSnapshot.a("Version_Code").b().toString());
                        Application.fullScreenCount = Integer.parseInt(dataSnapshot.a("fullscreentotleCount").b().toString());

                        // These IDs are assigned unconditionally. The restore path in onCreate
                        // fills only empty ones.
                        Application.googleAppId = String.valueOf(dataSnapshot.a("GOOGLE_app_id").b());
                        Application.googleBannerId = String.valueOf(dataSnapshot.a("GOOGLE_banner").b());
                        Application.googleFullId = String.valueOf(dataSnapshot.a("GOOGLE_full").b());
                        Application.googleNativeId = String.valueOf(dataSnapshot.a("GOOGLE_nativeads").b());
                        Application.googleAppOpenId = String.valueOf(dataSnapshot.a("GOOGLE_APP_OPEN").b());


                        // The keys match the ones onCreate reads. Snapshot names such as
                        // New_App_Logo and GOOGLE_app_id are stored as new_app_logo and
                        // sGOOGLE_APP_ID.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Message", message);
                            jsonObject.put("New_App_Url", playStore);
                            jsonObject.put("new_app_logo", newAppLogo);
                            jsonObject.put("new_app_title", newAppTitle);
                            jsonObject.put("Status", statusCode);
                            jsonObject.put("Version_Code", versionCode);
                            jsonObject.put("sGOOGLE_APP_ID", Application.googleAppId);
                            jsonObject.put("sGOOGLE_BANNER", Application.googleBannerId);
                            jsonObject.put("sGOOGLE_FULL", Application.googleFullId);
                            jsonObject.put("sGOOGLE_NATIVE", Application.googleNativeId);
                            jsonObject.put("sGOOGLE_APP_OPEN", Application.googleAppOpenId);
                            jsonObject.put("fullscreentotleCount", Application.fullScreenCount);

                            SharedPreferences preferences = getSharedPreferences("OldData", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("OldStoredData", jsonObject.toString());
                            // commit writes the data synchronously before the callback goes on to
                            // the ad setup.
                            editor.commit();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (isFromSplash) {


                            UpdateInfo remoteconfig = new UpdateInfo(message, statusCode, playStore, versionCode);
                            Application.remoteConfig = remoteconfig;
                            remoteconfig.appLogo = newAppLogo;
                            remoteconfig.appTitle = newAppTitle;


                            // The app ID is passed to ep2.f().c before AdManager.init and the
                            // first interstitial load.
                            ep2.f().c(MainActivity.this, Application.googleAppId, null);

                            AdManager.init(MainActivity.this);
                            AdManager.loadInterstitial(MainActivity.this);

                            // This is the same one-time subtitlesEnabled trigger as the restore
                            // path, except the q() callback only loads the next interstitial.
                            if (Application.subtitlesEnabled) {
                                Application.subtitlesEnabled = false;
                                final n_2 interstitialAd = AdManager.interstitialAd;
                                if (interstitialAd != null && interstitialAd.a()) {
                                    interstitialAd.c(new g5.c() {
                                        @Override
                                        public void q() {
                                            AdManager.loadInterstitial(MainActivity.this);
                                        }
                                    });
                                    interstitialAd.f();
                                } else {
                                    AdManager.loadInterstitial(MainActivity.this);
                                }
                            }


                            System.out.println("FireBaseRealtime MobileAds =====>>>>> NEW Data  sGOOGLE_APP_ID is: " + Application.googleAppId);
                            Log.d("FireBaseRealtime", "New Data  Message is: " + message);
                            Log.d("FireBaseRealtime", "New Data  New_App_Url is: " + playStore);
                            Log.d("FireBaseRealtime", "New Data  Status is: " + statusCode);
                            Log.d("FireBaseRealtime", "New Data  Version_Code is: " + versionCode);
                            Log.d("FireBaseRealtime", "New Data  sGOOGLE_APP_ID is: " + Application.googleAppId);
                            Log.d("FireBaseRealtime", "New Data  sGOOGLE_BANNER is: " + Application.googleBannerId);
                            Log.d("FireBaseRealtime", "New Data  sGOOGLE_FULL is: " + Application.googleFullId);
                            Log.d("FireBaseRealtime", "New Data  sGOOGLE_NATIVE is: " + Application.googleNativeId);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void a(b9.c error) {
                    // Failed to read value
                    Log.w("FireBaseRealtime", "Failed to read value.", error.b());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the search field and hides the keyboard. Unlike the close button, it leaves
     * searchLayout and searchIcon as they are and only shows the label again.
     */
    public void closeSearch() {

        searchField.setVisibility(View.GONE);
        searchClose.setVisibility(View.GONE);
        searchField.setText("");

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        searchLabel.setVisibility(View.VISIBLE);
    }


    /*
     * loader functions
     * */

    @Override
    public k1.c<Cursor> onCreateLoader(int id, Bundle args) {
        // Gives k1.b the application context, the external video content URI and four nulls.
        return new k1.b(
                getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
        );
    }

    public void onDataReady() {

    }

    @Override
    public void i(k1.c loader, Object data) {
        // Loaded data goes only to onDataReady, whose body is empty. m does nothing either.
        onDataReady();

    }

    @Override
    public void m(k1.c loader) {

    }

    /**
     * Switches the top bar between the normal and the selection layout. When enabled, it hides the
     * root menu, search bar, overflow and vault, and shows the count, the selection menu and
     * select-all. When disabled, it restores them. The search layout and icon are set twice on
     * each path, and the last call wins, so search always ends closed with the icon visible.
     */
    public void setSelectionMode(boolean enabled) {


        try {
            if (enabled) {
                rootMenu.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                overflowButton.setVisibility(View.GONE);
                vaultButton.setVisibility(View.GONE);

                selectionCount.setVisibility(View.VISIBLE);
                selectionMenu.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);

            } else {
                selectionMenu.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                selectionCount.setVisibility(View.GONE);


                overflowButton.setVisibility(View.VISIBLE);
                vaultButton.setVisibility(View.VISIBLE);


                searchLayout.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);

                rootMenu.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Every tab gets its outline drawable here. Callers set the filled drawable for one tab
     * afterwards.
     */
    public void resetTabIcons() {

        folderTab.setImageResource(R.drawable.ic_folder_footer);
        photoTab.setImageResource(R.drawable.ic_photo);
        musicTab.setImageResource(R.drawable.ic_music);
        cutterTab.setImageResource(R.drawable.ic_mp3_cutter);
        statusSaverTab.setImageResource(R.drawable.ic_status_saver);
        vaultTab.setImageResource(R.drawable.ic_vault);


    }

    public void requestStoragePermissions() {
        // Requests both permissions under code 505. onRequestPermissionsResult matches that code.
        k0.a.d(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        }, 505);
    }

    @Override
    public void onPause() {
        super.onPause();
        tipSlider.stopFlipping();
    }

    @Override
    public void onResume() {

        super.onResume();
        // While Application.adsEnabled is false, AdManager.init runs again on every resume.
        if (!Application.adsEnabled) {
            AdManager.init(this);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            hasStoragePermissions();
        }

    }
}
