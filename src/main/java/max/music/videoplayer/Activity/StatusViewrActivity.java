/*
 * Shows a swipeable pager of status media files passed in by path, with save, share, repost and
 * set-as actions on whichever page is current. onCreate makes sure the Images and Videos folders
 * exist under Application.appFolder, reads the path list, the media type and the start position
 * from the launch intent, and installs ImagePagerAdapter. Every action resolves its file as
 * mediaPaths.get(viewPager.getCurrentItem()), so the list and the pager's pages must keep the same
 * order. Saving copies the file through copyFile, which itself opens MyCreationActivity after a
 * successful copy, and then asks MediaScannerConnection to index the copy. Share and repost build
 * the same ACTION_SEND intent; repost only adds a target package.
 */
package max.music.videoplayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import g5.n_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import adapters.ImagePagerAdapter;

import ads.AdManager;

import max.music.videoplayer.Application;
import max.music.videoplayer.videoplayer.view.ZoomablePlayerScreenActivity2;
import max.videoplayer.videoplayer.R;

import n.j_2;

import p4.g_2;

public class StatusViewrActivity extends j_2 {
    /**
     * Index of the first page to show, taken from extra "position" with default 0.
     */
    public int currentPosition;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton repostFab;
    public FloatingActionButton saveFab;
    public FloatingActionButton setAsFab;
    public FloatingActionButton shareFab;
    /**
     * True means the list holds images. False shows the play icon, hides the set-as button and
     * sends saves to Videos. Read from extra "type", defaulting to true.
     */
    public boolean isImageType = true;
    /**
     * Replaced in onCreate by the "stringArrayList" extra. getStringArrayListExtra returns null
     * when that extra is absent.
     */
    public ArrayList<String> mediaPaths = new ArrayList<>();
    public ImageView playIcon;
    public ViewPager viewPager;

    public void onCreate(Bundle bundle) {
        // Here the fullscreen flag (1024) is set before super.onCreate and setContentView run.
        getWindow().setFlags(1024, 1024);
        super.onCreate(bundle);
        setContentView(R.layout.activity_status_viewr);
        this.viewPager = (ViewPager) findViewById(R.id.vp_imageviewer);
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        this.saveFab = (FloatingActionButton) findViewById(R.id.fb_save);
        this.shareFab = (FloatingActionButton) findViewById(R.id.fb_share);
        this.repostFab = (FloatingActionButton) findViewById(R.id.fb_repost);
        this.setAsFab = (FloatingActionButton) findViewById(R.id.fb_setas);
        this.fabMenu = (FloatingActionMenu) findViewById(R.id.menu_red);
        new File(Application.appFolder, "Videos").getAbsolutePath();
        // Both destination folders are created up front. copyFile also creates its target folder
        // if it is still missing when a save runs.
        if (!new File(Application.appFolder, "Videos").exists()) {
            new File(Application.appFolder, "Videos").mkdirs();
            new File(Application.appFolder, "Videos").mkdir();
        }
        if (!new File(Application.appFolder, "Images").exists()) {
            new File(Application.appFolder, "Images").mkdirs();
            new File(Application.appFolder, "Images").mkdir();
        }
        this.mediaPaths = getIntent().getStringArrayListExtra("stringArrayList");
        this.isImageType = getIntent().getBooleanExtra("type", true);
        this.currentPosition = getIntent().getIntExtra("position", 0);
        try {
            // An exception from building the adapter or jumping to currentPosition is only
            // printed, and onCreate carries on wiring the buttons.
            this.viewPager.setAdapter(new ImagePagerAdapter(this, this.viewPager, this.mediaPaths));
            this.viewPager.setCurrentItem(this.currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.isImageType) {
            // 8 is View.GONE and 0 is View.VISIBLE, so the play icon appears only for video lists.
            this.playIcon.setVisibility(8);
        } else {
            this.playIcon.setVisibility(0);
            // Videos cannot be set as wallpaper, so hide the "set as" button
            FloatingActionButton floatingActionButton = this.setAsFab;
            // These steps run only when j() is false and the button is not already GONE. The
            // label, if there is one, ends INVISIBLE (4), which keeps its layout space.
            if (!floatingActionButton.j() && floatingActionButton.getVisibility() != 8) {
                floatingActionButton.i(true);
                g_2 labelView = floatingActionButton.getLabelView();
                if (labelView != null) {
                    if (labelView.y != null) {
                        labelView.x.cancel();
                        labelView.startAnimation(labelView.y);
                    }
                    labelView.setVisibility(4);
                }
                floatingActionButton.getHideAnimation().setAnimationListener(new p4.a(floatingActionButton));
            }
        }
        this.playIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The player receives a one-element list holding only the current path as "list",
                // next to the same path as "path", so it gets just this file rather than the whole
                // status list.
                ArrayList arrayList = new ArrayList();
                arrayList.add(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                try {
                    Intent intent = new Intent(StatusViewrActivity.this.getApplicationContext(), ZoomablePlayerScreenActivity2.class);
                    intent.putExtra("path", (String) StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                    intent.putExtra("list", arrayList);
                    StatusViewrActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        // If a shared interstitial exists and its a() check passes, the save runs inside the q()
        // callback registered through c(), and then f() is called. If there is none, or a() is
        // false, the identical save runs directly below. Both paths call
        // AdManager.loadInterstitial before copying.
        this.saveFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                n_2 interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    if (interstitialAd.a()) {
                        // Save once the interstitial has been dismissed
                        interstitialAd.c(new g5.c() {
                            public void A() {
                            }

                            public void B() {
                            }

                            public void m() {
                            }

                            public void q() {
                                AdManager.loadInterstitial(StatusViewrActivity.this);
                                boolean saved;
                                // Same copy-then-scan steps as the direct path further down, only
                                // deferred until q() runs.
                                if (StatusViewrActivity.this.isImageType) {
                                    String path = StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem());
                                    File file2 = new File(path);
                                    File file3 = new File(Application.appFolder, "Images");
                                    saved = StatusViewrActivity.this.copyFile(file2.getParentFile().getAbsolutePath(), file2.getName(), file3.getAbsolutePath(), true);
                                    MediaScannerConnection.scanFile(StatusViewrActivity.this.getApplicationContext(), new String[]{new File(file3, file2.getName()).getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                } else {
                                    String path = StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem());
                                    File file5 = new File(path);
                                    File file6 = new File(Application.appFolder, "Videos");
                                    saved = StatusViewrActivity.this.copyFile(file5.getParentFile().getAbsolutePath(), file5.getName(), file6.getAbsolutePath(), false);
                                    MediaScannerConnection.scanFile(StatusViewrActivity.this.getApplicationContext(), new String[]{new File(file6, file5.getName()).getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                }
                                Toast.makeText(StatusViewrActivity.this.getApplicationContext(), saved ? "Save Sucessfully" : "Failed to save", 0).show();
                                StatusViewrActivity.this.fabMenu.a(true);
                            }

                            public void t(int i) {
                            }

                            public void z() {
                            }
                        });
                        interstitialAd.f();
                        return;
                    }
                }
                // Reached when there is no interstitial or its a() check is false.
                AdManager.loadInterstitial(StatusViewrActivity.this);
                boolean saved;
                if (StatusViewrActivity.this.isImageType) {
                    String path = StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem());
                    File file2 = new File(path);
                    File file3 = new File(Application.appFolder, "Images");
                    saved = StatusViewrActivity.this.copyFile(file2.getParentFile().getAbsolutePath(), file2.getName(), file3.getAbsolutePath(), true);
                    MediaScannerConnection.scanFile(StatusViewrActivity.this.getApplicationContext(), new String[]{new File(file3, file2.getName()).getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } else {
                    String path = StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem());
                    File file5 = new File(path);
                    File file6 = new File(Application.appFolder, "Videos");
                    saved = StatusViewrActivity.this.copyFile(file5.getParentFile().getAbsolutePath(), file5.getName(), file6.getAbsolutePath(), false);
                    MediaScannerConnection.scanFile(StatusViewrActivity.this.getApplicationContext(), new String[]{new File(file6, file5.getName()).getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
                // A copy that worked has already started My Creation by this point. The toast (0
                // is Toast.LENGTH_SHORT) and the menu call run after that launch.
                Toast.makeText(StatusViewrActivity.this.getApplicationContext(), saved ? "Save Sucessfully" : "Failed to save", 0).show();
                StatusViewrActivity.this.fabMenu.a(true);
            }
        });
        // Sends the current file through a plain ACTION_SEND intent with no createChooser wrapper,
        // so the system picks or asks for the receiving app.
        this.shareFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String mimeType;
                Uri uri;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                if (StatusViewrActivity.this.isImageType) {
                    File file = new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                    uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file) : FileProvider.b(StatusViewrActivity.this.getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                    mimeType = "image/*";
                } else {
                    File file2 = new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                    uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file2) : FileProvider.b(StatusViewrActivity.this.getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file2);
                    mimeType = "video/*";
                }
                intent.setType(mimeType);
                // 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                // the content Uri.
                intent.addFlags(1);
                intent.putExtra("android.intent.extra.STREAM", uri);
                StatusViewrActivity.this.startActivity(intent);
                StatusViewrActivity.this.fabMenu.a(true);
            }
        });
        // Builds the same intent as share, but setPackage limits it to the com.whatsapp package.
        // When no activity in that package handles it, startActivity throws
        // ActivityNotFoundException, which is caught here to show the not-installed toast.
        this.repostFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String mimeType;
                Uri uri;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    if (StatusViewrActivity.this.isImageType) {
                        File file = new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                        uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file) : FileProvider.b(StatusViewrActivity.this.getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                        mimeType = "image/*";
                    } else {
                        File file2 = new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()));
                        uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file2) : FileProvider.b(StatusViewrActivity.this.getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file2);
                        mimeType = "video/*";
                    }
                    intent.setType(mimeType);
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    StatusViewrActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(StatusViewrActivity.this.getApplicationContext(), "Whatsapp not installed in your device", 0).show();
                }
                // fabMenu.a(true) runs after each action, whether it succeeded or failed.
                StatusViewrActivity.this.fabMenu.a(true);
            }
        });
        // Sends ACTION_ATTACH_DATA through a chooser and always labels the data image/jpeg,
        // whatever the real image format is. onCreate hides this button for video lists.
        this.setAsFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.addCategory("android.intent.category.DEFAULT");
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.setDataAndType(Uri.fromFile(new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()))), "image/jpeg");
                    } else {
                        intent.setDataAndType(FileProvider.b(StatusViewrActivity.this.getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", new File(StatusViewrActivity.this.mediaPaths.get(StatusViewrActivity.this.viewPager.getCurrentItem()))), "image/jpeg");
                        intent.addFlags(1);
                    }
                    intent.putExtra("mimeType", "image/jpeg");
                    StatusViewrActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatusViewrActivity.this.fabMenu.a(true);
            }
        });
    }

    // Copies sourceDir/fileName into targetDir, then opens My Creation if the copy worked, and
    // returns whether it did
    public boolean copyFile(String sourceDir, String fileName, String targetDir, boolean isImage) {
        // Stays false unless the whole stream copy finishes. The finally block reads it to decide
        // whether to launch My Creation.
        boolean saved = false;
        try {
            // The target folder is created if it is missing, so a save still works after that
            // folder was deleted since onCreate.
            File file = new File(targetDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // FileOutputStream creates or truncates targetDir/fileName, so an earlier copy with
            // the same name is overwritten. Try-with-resources closes both streams even when a
            // read or write throws.
            try (InputStream fileInputStream = new FileInputStream(sourceDir + "/" + fileName);
                 OutputStream fileOutputStream = new FileOutputStream(targetDir + "/" + fileName)) {
                // Copies in 1024-byte chunks. read returns -1 at end of stream, and only the bytes
                // read into each chunk are written, so a short last chunk leaves no stale bytes.
                // For example, a 2500-byte file is copied as writes of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        break;
                    }
                }
            }
            // Reached only when no exception escaped the copy block.
            saved = true;
        } catch (FileNotFoundException e) {
            // FileNotFoundException covers both a missing source file and a destination that
            // cannot be opened. Either way saved stays false and the failure is only logged.
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // The finally block runs after a successful copy and after either caught exception,
            // and opens My Creation only after a successful one. Only images pass "fragmentFLAG"
            // 2; videos open My Creation with no extra.
            Context applicationContext = getApplicationContext();
            Intent intent;
            if (isImage) {
                intent = new Intent(applicationContext, MyCreationActivity.class).putExtra("fragmentFLAG", 2);
            } else {
                intent = new Intent(applicationContext, MyCreationActivity.class);
            }
            if (saved) {
                startActivity(intent);
            }
        }
        // A false result becomes the "Failed to save" toast in the save handler.
        return saved;
    }
}
