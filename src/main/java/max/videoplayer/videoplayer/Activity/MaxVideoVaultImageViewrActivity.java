/*
 * Shows the files of one folder as full-screen swipeable pages and lets the user delete, edit,
 * share or unhide the page on screen. loadImages rebuilds the two parallel lists imagePaths and
 * mediaItems from the folder listing, installs a fresh pager adapter and jumps to currentPosition.
 * Delete and unhide first store the neighbouring page in currentPath and currentPosition, change
 * the file, then call loadImages so the pager lands on that neighbour. Edit sets trackPosition to
 * false so the next reload keeps the stored index instead of matching by path.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FolderPickerDialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import adapter.ImagePagerAdapter;
import model.MediaItem;
import app.ads.DurationFormatter;
import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.R;

public class MaxVideoVaultImageViewrActivity extends AppCompatActivity implements View.OnClickListener {
    public CardView cardView;
    public ImageView deleteButton;
    public ImageView editButton;
    public ImageView imageView;
    public TextView nameText;
    public ImageView shareButton;
    public ViewPager viewPager;
    /**
     * Filled together in loadImages, so index i of imagePaths and of mediaItems names the same
     * file. Each reload replaces both lists rather than clearing them.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public String parentFolderPath;
    /**
     * Path of the page to show after the next reload. loadImages compares it case-insensitively
     * with each listed file, and onCreate seeds it from the "currentpath" extra.
     */
    public String currentPath;
    /**
     * Pager index applied after each reload. loadImages overwrites it when a listed file matches
     * currentPath and trackPosition is true.
     */
    public int currentPosition = 0;
    /**
     * When false, loadImages skips the path match and keeps currentPosition as set. It is switched
     * back to true at the end of every load, so it only affects one reload.
     */
    public boolean trackPosition = true;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    public ImageView backButton, unhideButton;

    @Override
    public void onClick(View v) {
        // Dispatches on the resource id of the tapped bottom button; the back button has its own
        // listener set in onCreate.
        switch (v.getId()) {
            case R.id.iv_bottom_delete:
                try {
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                        @Override
                        public void onDelete(View view, Dialog dialog) {
                            try {
                                // With only one file left there is no neighbour to move to, so the
                                // file is deleted and the activity closes instead of reloading.
                                // The return here also skips the success toast further down.
                                if (mediaItems.size() == 1) {
                                    try {
                                        File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                                        file.delete();
                                        MediaScannerConnection.scanFile(MaxVideoVaultImageViewrActivity.this.getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                            }
                                        });
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        finish();
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                    return;
                                } else {
                                    // Move to the neighbouring image before the current one is removed
                                    if (mediaItems.size() - 1 > viewPager.getCurrentItem()) {
                                        // Example with 5 files on page 2: currentPath becomes the
                                        // path at index 3 and currentPosition stays 2, because
                                        // after the deletion that file slides into index 2. On the
                                        // last page (index 4) the previous file is picked, and the
                                        // position becomes 3.
                                        currentPath = mediaItems.get(viewPager.getCurrentItem() + 1).path;
                                        currentPosition = viewPager.getCurrentItem();
                                    } else {
                                        currentPath = mediaItems.get(viewPager.getCurrentItem() - 1).path;
                                        currentPosition = viewPager.getCurrentItem() - 1;
                                    }
                                    // The deletion comes after the neighbour is chosen, because
                                    // the pager index still refers to the list as it was before
                                    // the reload.
                                    File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                                    file.delete();
                                    // Scanning the deleted path lets the media store drop its
                                    // entry for the removed file.
                                    MediaScannerConnection.scanFile(MaxVideoVaultImageViewrActivity.this.getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                    // The reload rebuilds the lists without the deleted file, and
                                    // the path match moves the pager to the neighbour stored
                                    // above.
                                    loadImages(parentFolderPath);
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                            // Reached on the multi-file path and also after any caught exception,
                            // so the toast and dismiss run even if the deletion threw.
                            Toast.makeText(getApplicationContext(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog receives a "type" argument of 1 and is made non-cancelable, so
                    // only its delete and cancel callbacks close it.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    deleteConfirmDialog.setArguments(bundle);
                    deleteConfirmDialog.setCancelable(false);
                    deleteConfirmDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_bottom_edit:
                try {
                    // Disables the path match for one reload so that the next loadImages call
                    // keeps the pager on the image being edited.
                    trackPosition = false;
                    currentPosition = viewPager.getCurrentItem();
                    File oriFile;
                    try {
                        File dirImage = new File(Application.appDirectory, "Images");
                        if (!dirImage.exists()) {
                            dirImage.mkdirs();
                            dirImage.mkdir();
                        }
                        // The edited copy gets a new name built from the current time in
                        // milliseconds, inside an Images folder that is created on demand under
                        // Application.appDirectory. The source file is left as it is.
                        oriFile = new File(dirImage.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                        String input = imagePaths.get(viewPager.getCurrentItem());
                        String output = oriFile.getAbsolutePath();
                        Intent intent = new Intent(this, MaxVideoEditImageActivityMaxVideo.class);
                        intent.putExtra("add_text_feature", true);
                        intent.putExtra("paint_feature", true);
                        intent.putExtra("filter_feature", true);
                        intent.putExtra("rotate_feature", true);
                        intent.putExtra("crop_feature", true);
                        intent.putExtra("brightness_feature", true);
                        intent.putExtra("saturation_feature", true);
                        intent.putExtra("beauty_feature", true);
                        intent.putExtra("sticker_feature", true);
                        intent.putExtra("editor_title", "Photo Editor");
                        intent.putExtra("force_portrait", true);
                        intent.putExtra("support_action_bar_visibility", false);

                        // Both thrown exceptions land in the catch below, which only logs them, so
                        // a failed start leaves the viewer unchanged.
                        if (!input.isEmpty()) {
                            intent.putExtra("source_path", input);
                            if (!output.isEmpty()) {
                                intent.putExtra("output_path", output);
                                // Launches the editor with request code 9 and returns before the
                                // exceptions below are reached.
                                MaxVideoEditImageActivityMaxVideo.start(this, intent, 9);
                                return;
                            }
                            throw new Exception("Output image path required. Use withOutputPath(path) to provide the output" + " image path.");
                        }
                        throw new Exception("Output image path required. Use withOutputPath(path) to provide the output" + " image path.");
                    } catch (Exception e) {
                        Log.e("Demo App", e.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Every branch of this case returns, so control never falls through into the unhide
            // case even though there is no break.
            case R.id.iv_bottom_share:
                try {
                    File file = new File(this.imagePaths.get(this.viewPager.getCurrentItem()));
                    Intent intent;
                    // Below API 24 the raw file URI is sent. From API 24 on, exposing a file URI
                    // to another app throws FileUriExposedException, so a FileProvider content URI
                    // with a temporary read grant is sent instead.
                    if (Build.VERSION.SDK_INT < 24) {
                        try {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/*");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e17) {
                            e17.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            // The authority string must match the FileProvider declared in the app
                            // manifest, or getUriForFile throws, and the outer catch only logs the
                            // failure.
                            Uri parse = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("android.intent.extra.STREAM", parse);
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e17) {
                            e17.printStackTrace();
                            return;
                        }

                    }
                } catch (Exception e17) {
                    e17.printStackTrace();
                    return;
                }


            // Unhide moves the current file out of the viewed folder into a directory picked in
            // FolderPickerDialog. The dialog gets a "type" argument of 2 and cannot be cancelled
            // by touching outside it.
            case R.id.iv_bottom_unhide:
                FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                    @Override
                    public void onFolderSelected(Dialog dialog, String folderPath, int position) {
                        File targetDir = new File(folderPath);
                        // Same one-item rule as delete: the viewer closes instead of reloading.
                        // The file is moved only when the picked path is a directory, but the
                        // viewer closes either way, unless the move fails.
                        if (mediaItems.size() == 1) {
                            File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            if (targetDir.isDirectory()) {
                                File file2 = new File(targetDir, file.getName());
                                // An existing file with the same name blocks the move so that it
                                // is never overwritten. renameTo also returns false when the move
                                // fails, for example across filesystems.
                                if (file2.exists() || !file.renameTo(file2)) {
                                    Toast.makeText(getApplicationContext(), "Unhide failed: " + file.getName(), Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    return;
                                }
                                // Both the new path and the old path are scanned, so the media
                                // store picks up the moved file and drops the stale entry.
                                MediaScannerConnection.scanFile(MaxVideoVaultImageViewrActivity.this.getApplicationContext(), new String[]{file2.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                                MediaScannerConnection.scanFile(MaxVideoVaultImageViewrActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                            }
                            dialog.dismiss();
                            finish();
                            return;
                        }
                        // No files are listed, so nothing is moved and only the dialog closes.
                        if (mediaItems.isEmpty()) {
                            dialog.dismiss();
                            return;
                        }
                        // Picks the neighbour with the same index rule as the delete path, before
                        // the current file leaves the list.
                        if (mediaItems.size() - 1 > viewPager.getCurrentItem()) {
                            currentPath = mediaItems.get(viewPager.getCurrentItem() + 1).path;
                            currentPosition = viewPager.getCurrentItem();
                        } else {
                            currentPath = mediaItems.get(viewPager.getCurrentItem() - 1).path;
                            currentPosition = viewPager.getCurrentItem() - 1;
                        }
                        // file3 and file4 point to the same path; file3 is kept only so that the
                        // old location can be included in the scan below.
                        File file3 = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                        File file4 = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                        // A failed move, or a same-named file already in the target, is reported
                        // and the viewer stays as it is.
                        File file5 = new File(targetDir, file4.getName());
                        // This path does not check isDirectory. If the picked path is not a
                        // directory, renameTo returns false and the failure toast is shown.
                        if (file5.exists() || !file4.renameTo(file5)) {
                            Toast.makeText(getApplicationContext(), "Unhide failed: " + file4.getName(), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        // A single scan call covers the old path and the new path.
                        MediaScannerConnection.scanFile(MaxVideoVaultImageViewrActivity.this.getApplicationContext(), new String[]{file3.toString(), file5.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        loadImages(parentFolderPath);
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", 2);
                folderPickerDialog.setArguments(bundle3);
                folderPickerDialog.setCancelable(false);
                folderPickerDialog.show(getSupportFragmentManager(), "");
                break;
            default:
        }
    }

    /**
     * Lists the folder at path and turns each regular file into one page. Subfolders are skipped,
     * and files are not filtered by extension. Page order follows listFiles, which gives no
     * guaranteed order.
     */
    public void loadImages(String path) {
        imagePaths = new ArrayList<>();
        mediaItems = new ArrayList<>();

        File f = new File(path);
        File[] files = f.listFiles();

        // listFiles returns null when the path is missing or is not a directory. The loop then
        // never runs, and the pager is left empty.
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                File file = files[i].getAbsoluteFile();

                if (file.isFile()) {
                    // Each file is added before the path check, so an exception in the check, such
                    // as a null currentPath, only logs and still keeps the file.
                    mediaItems.add(new MediaItem(0L, file.getAbsolutePath(), file.getAbsolutePath()));
                    imagePaths.add(file.getAbsolutePath());
                    // Keep the pager on the image that was shown before reloading
                    if (trackPosition) {
                        // Example: if currentPath names the third regular file found, imagePaths
                        // has size 3 at this point and currentPosition becomes 2.
                        if (currentPath.equalsIgnoreCase(file.getAbsolutePath())) {
                            currentPosition = imagePaths.size() - 1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A new adapter is built on every reload so the pager reflects the rebuilt list.
            // setCurrentItem then clamps to the last valid page.
            viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, imagePaths));
            viewPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The name label shows DurationFormatter.format applied to the file name. If
            // currentPosition is out of range, get throws and the label keeps its old text.
            File file1 = new File(imagePaths.get(currentPosition));
            String path1 = DurationFormatter.format(file1.getName());
            this.nameText.setText(path1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the one-reload suppression set by the edit button.
        if (!trackPosition) {
            trackPosition = true;
        }
    }

    /**
     * Binds the views, reads the folder, position and current path from the intent, wires the
     * listeners, then calls loadImages to fill the pager. loadImages needs parentFolderPath and
     * viewPager, so it must run after both are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_image_viewr);
        nameText = (TextView) findViewById(R.id.tv_imagename);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cardView = (CardView) findViewById(R.id.cardview);
        imageView = (ImageView) findViewById(R.id.imageview);
        deleteButton = (ImageView) findViewById(R.id.iv_bottom_delete);
        shareButton = (ImageView) findViewById(R.id.iv_bottom_share);
        editButton = (ImageView) findViewById(R.id.iv_bottom_edit);

        unhideButton = (ImageView) findViewById(R.id.iv_bottom_unhide);

        // The extra keys, including the casing of "parentFIlepath", must match exactly what the
        // launching screen puts in the intent.
        parentFolderPath = getIntent().getStringExtra("parentFIlepath");
        currentPosition = getIntent().getIntExtra("position", 0);
        currentPath = getIntent().getStringExtra("currentpath");
        findViewById(R.id.lv_bottom_unhide).setVisibility(View.VISIBLE);

        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // Adds a gap between neighbouring pages using a dimension resource.
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    File file = new File(imagePaths.get(i));
                    String path = DurationFormatter.format(file.getName());
                    nameText.setText(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);

        this.unhideButton.setOnClickListener(this);

        try {
            // This adapter wraps the empty initial list and is replaced by the one loadImages
            // installs at the end of onCreate.
            this.viewPager.setAdapter(new ImagePagerAdapter(this, this.viewPager, this.imagePaths));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            File file = new File(imagePaths.get(currentPosition));
            String path = DurationFormatter.format(file.getName());
            nameText.setText(path);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        loadImages(parentFolderPath);
    }
}
