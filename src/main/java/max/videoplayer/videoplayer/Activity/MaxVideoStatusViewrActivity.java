/*
 * Shows a pager of status images or videos whose paths, media type and starting index arrive as
 * intent extras. A floating menu lets the user play, save, share, send or set the shown item.
 * Every action reads statusPaths at viewPager.getCurrentItem(), so it works on the page on screen
 * rather than on the starting position. Saving copies the file through copyMediaFile into the
 * Images or Videos folder under Application.appDirectory, then asks the media scanner to index the
 * copy. When AdManager holds an interstitial, the save waits until that ad is dismissed or fails
 * to show.
 */
package max.videoplayer.videoplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ads.AdManager;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

import androidx.appcompat.app.AppCompatActivity;

import adapter.ImagePagerAdapter;

public class MaxVideoStatusViewrActivity extends AppCompatActivity {

    /**
     * Pages over statusPaths through ImagePagerAdapter; its current item is the index that every
     * button handler uses.
     */
    public ViewPager viewPager;
    public ImageView playButton;
    public FloatingActionButton saveButton;
    /**
     * Absolute file paths of the statuses, replaced in onCreate by the "stringArrayList" extra; on
     * save each entry is split into its parent directory and file name.
     */
    public ArrayList<String> statusPaths = new ArrayList<>();
    /**
     * True for images and false for videos; it picks the save folder, the MIME type sent to other
     * apps and whether the play or set-as button is shown. It is read from the "type" extra, which
     * defaults to true.
     */
    public boolean isImage = true;
    /**
     * Used only to pick the first page; later clicks ignore it and read the pager's current item
     * instead.
     */
    public int currentPosition;
    public FloatingActionButton shareButton, whatsappButton, setAsButton;
    /**
     * Holds the save, share, send and set-as buttons; each of their handlers ends by closing it
     * with animation.
     */
    public FloatingActionMenu fabMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_activity_status_viewr);

        viewPager = (ViewPager) findViewById(R.id.vp_imageviewer);
        playButton = (ImageView) findViewById(R.id.iv_play);
        saveButton = (FloatingActionButton) findViewById(R.id.fb_save);
        shareButton = (FloatingActionButton) findViewById(R.id.fb_share);
        whatsappButton = (FloatingActionButton) findViewById(R.id.fb_repost);
        this.setAsButton = (FloatingActionButton) findViewById(R.id.fb_setas);
        this.fabMenu = (FloatingActionMenu) findViewById(R.id.menu_red);

        new File(Application.appDirectory, "Videos").getAbsolutePath();
        // Creates both save folders before any save happens; copyMediaFile also creates its target
        // folder if it is missing.
        if (!new File(Application.appDirectory, "Videos").exists()) {
            new File(Application.appDirectory, "Videos").mkdirs();
            new File(Application.appDirectory, "Videos").mkdir();
        }

        if (!new File(Application.appDirectory, "Images").exists()) {
            new File(Application.appDirectory, "Images").mkdirs();
            new File(Application.appDirectory, "Images").mkdir();
        }
        statusPaths = getIntent().getStringArrayListExtra("stringArrayList");
        isImage = (getIntent().getBooleanExtra("type", true));
        currentPosition = (getIntent().getIntExtra("position", 0));

        // Building the adapter is wrapped so that a failure there is only printed and the screen
        // still opens with its buttons wired.
        try {
            viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, statusPaths));
            // ViewPager clamps an out-of-range "position" extra into the adapter's range, so a bad
            // index opens the first or last page.
            viewPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images hide the play overlay; videos show it so the current item can be opened in the
        // player.
        if (isImage) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
            // A video can't be set as wallpaper, so the "set as" button and its label are hidden
            this.setAsButton.hideButtonInMenu(true);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The player receives a one-item list holding only the current path, together with
                // the same path as the "path" extra.
                ArrayList arrayList = new ArrayList();
                arrayList.add(statusPaths.get(viewPager.getCurrentItem()));
                try {
                    Intent intent = new Intent(getApplicationContext(), MaxVideoZoomablePlayerScreenActivity2.class);
                    intent.putExtra("path", statusPaths.get(viewPager.getCurrentItem()));
                    intent.putExtra("list", arrayList);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View arg0) {
                // Captured for the ad callbacks, which run after this click has returned and need
                // the activity to reload the ad.
                final Activity activity = MaxVideoStatusViewrActivity.this;

                // With no interstitial loaded, a load is requested and the save runs at once.
                // Otherwise the same save runs from the ad callback after the ad closes or fails
                // to show, so the save happens in both cases.
                if (AdManager.interstitialAd == null) {
                    AdManager.loadInterstitial(activity);
                    boolean saved;
                    if (isImage) {
                        File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                        File obj2 = new File(Application.appDirectory, "Images");

                        // The copy keeps the source file name inside Images; a file already there
                        // with that name is overwritten, because FileOutputStream truncates its
                        // target.
                        saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), true);
                        // Asks the media scanner to index the copy's path so the copy shows up in
                        // media listings; the empty listener ignores the result.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                {
                                        new File(obj2, obj.getName()).getAbsolutePath()
                                }, new String[]
                                {
                                        "image/*"
                                }, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String str, Uri uri) {
                            }
                        });

                    } else {
                        File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                        File obj2 = new File(Application.appDirectory, "Videos");
                        saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), false);
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                {
                                        new File(obj2, obj.getName()).getAbsolutePath()
                                }, new String[]
                                {
                                        "video/*"
                                }, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String str, Uri uri) {
                            }
                        });
                    }
                    // The toast comes after the copy, so a copy that worked has already asked for
                    // the creations screen to open before this message is shown.
                    Toast.makeText(getApplicationContext(), saved ? "Save Sucessfully" : "Failed to save", Toast.LENGTH_SHORT).show();
                    fabMenu.close(true);
                } else {
                    // The callback is set before show() so that dismissal and failure to show both
                    // lead to the save; each path first requests the next interstitial.
                    AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.loadInterstitial(activity);
                            boolean saved;
                            if (isImage) {
                                // Same save steps as the branch with no ad, but the page index is
                                // read when the ad closes, not when the button was tapped.
                                File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                                File obj2 = new File(Application.appDirectory, "Images");

                                saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), true);
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                        {
                                                new File(obj2, obj.getName()).getAbsolutePath()
                                        }, new String[]
                                        {
                                                "image/*"
                                        }, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });

                            } else {
                                File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                                File obj2 = new File(Application.appDirectory, "Videos");
                                saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), false);
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                        {
                                                new File(obj2, obj.getName()).getAbsolutePath()
                                        }, new String[]
                                        {
                                                "video/*"
                                        }, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });
                            }
                            Toast.makeText(getApplicationContext(), saved ? "Save Sucessfully" : "Failed to save", Toast.LENGTH_SHORT).show();
                            fabMenu.close(true);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.loadInterstitial(activity);
                            boolean saved;
                            // A failure to show the ad still saves the file, so the ad never
                            // stands between the tap and the copy.
                            if (isImage) {
                                File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                                File obj2 = new File(Application.appDirectory, "Images");

                                saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), true);
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                        {
                                                new File(obj2, obj.getName()).getAbsolutePath()
                                        }, new String[]
                                        {
                                                "image/*"
                                        }, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });

                            } else {
                                File obj = new File(statusPaths.get(viewPager.getCurrentItem()));
                                File obj2 = new File(Application.appDirectory, "Videos");
                                saved = copyMediaFile(obj.getParentFile().getAbsolutePath(), obj.getName(), obj2.getAbsolutePath(), false);
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]
                                        {
                                                new File(obj2, obj.getName()).getAbsolutePath()
                                        }, new String[]
                                        {
                                                "video/*"
                                        }, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });
                            }
                            Toast.makeText(getApplicationContext(), saved ? "Save Sucessfully" : "Failed to save", Toast.LENGTH_SHORT).show();
                            fabMenu.close(true);
                        }
                    });
                    AdManager.interstitialAd.show(activity);
                }
            }

        });

        // Sends the current file to any app that accepts its MIME type.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                Uri a;
                String str;
                if (isImage) {
                    File file = new File(statusPaths.get(viewPager.getCurrentItem()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        a = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                    } else {
                        a = Uri.fromFile(file);
                    }
                    str = "image/*";
                } else {
                    File file2 = new File(statusPaths.get(viewPager.getCurrentItem()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        a = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file2);
                    } else {
                        a = Uri.fromFile(file2);
                    }
                    str = "video/*";
                }
                // The type is a wildcard for the media kind, so receivers match on image or video
                // without needing the exact format.
                intent.setType(str);
                // Grants the receiving app read access to the content URI; without this grant the
                // target can't open the stream.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.STREAM", a);
                startActivity(intent);
                fabMenu.close(true);
            }
        });
        // Builds the same intent as share but limits it with setPackage to one app. If that app is
        // missing, startActivity throws ActivityNotFoundException, which is caught below and shown
        // as the toast.
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    Uri a;
                    String str;
                    if (isImage) {
                        File file = new File(statusPaths.get(viewPager.getCurrentItem()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            a = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                        } else {
                            a = Uri.fromFile(file);
                        }
                        str = "image/*";
                    } else {
                        File file2 = new File(statusPaths.get(viewPager.getCurrentItem()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            a = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file2);
                        } else {
                            a = Uri.fromFile(file2);
                        }
                        str = "video/*";
                    }
                    intent.setType(str);
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", a);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp not installed in your device", Toast.LENGTH_SHORT).show();
                }
                // The menu closes whether or not the send worked.
                fabMenu.close(true);
            }
        });
        // Offers the current file to apps that handle ATTACH_DATA through a chooser titled "Set
        // as:". The type is fixed to image/jpeg whatever the file's real format is.
        this.setAsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The read grant is added only in the API 24+ branch, where a content URI is
                    // built.
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.setDataAndType(Uri.fromFile(new File(statusPaths.get(viewPager.getCurrentItem()))), "image/jpeg");
                    } else {
                        intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", new File(statusPaths.get(viewPager.getCurrentItem()))), "image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The mimeType extra repeats the data type for receivers that read it from the
                    // extras.
                    intent.putExtra("mimeType", "image/jpeg");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                fabMenu.close(true);
            }
        });
    }

    /**
     * Copies sourcePath/sourceFileName into targetPath under the same name, in 1024-byte chunks,
     * creating targetPath if needed, and returns whether it worked. Errors are only logged. Only a
     * copy that worked opens MaxVideoMyCreationActivity: images pass fragmentFLAG 2, videos pass
     * no extra.
     */
    public boolean copyMediaFile(String sourcePath, String sourceFileName, String targetPath,
                              boolean isImages) {
        // Set only after both streams have closed without error, so a failure while reading,
        // writing or closing returns false.
        boolean saved = false;
        try {
            File file = new File(targetPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // try-with-resources closes both streams even when a read or write throws; a closing
            // error also reaches the catches below.
            try (InputStream in = new FileInputStream(sourcePath + "/" + sourceFileName);
                 OutputStream out = new FileOutputStream(targetPath + "/" + sourceFileName)) {
                byte[] buff = new byte[1024];
                int read;
                // read returns -1 at end of file. Only the bytes actually read are written, so a
                // 2500-byte file is copied as 1024 + 1024 + 452 bytes.
                while ((read = in.read(buff)) != -1) {
                    out.write(buff, 0, read);
                }
                out.flush();
            }
            saved = true;
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // This runs in finally, so the creations screen is requested before the method returns
            // and before the caller shows its toast.
            if (saved && isImages) {
                startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 2));
            } else if (saved) {
                startActivity(new Intent(getApplicationContext(), MaxVideoMyCreationActivity.class));
            }
        }
        return saved;
    }
}
