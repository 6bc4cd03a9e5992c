/*
 * Pages through the images of one folder full screen and lets the user delete, share or edit the
 * image on screen. onCreate reads the folder, the opened image and a start page from the intent
 * and starts a MediaStore loader. onLoadFinished turns the rows into imagePaths, rebuilds the
 * pager adapter and picks the page. imagePaths, position and refreshNeeded are shared by the
 * loader callback and the button handlers: delete and edit save the current page in position and
 * clear refreshNeeded, so the next load reopens that page instead of searching for the opened
 * image, and that load sets the flag back.
 */
package max.videoplayer.videoplayer.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import adapter.ImagePagerAdapter;
import app.dialogs.DeleteConfirmDialog;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.R;
import app.ads.AdManager;
import app.ads.DurationFormatter;

public class MaxVideoImageViewrActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {

    /**
     * Path of the image the viewer was opened on; it is matched case-insensitively against each
     * loaded row to choose the first page.
     */
    public String imagePath;
    public ViewPager pager;
    public TextView nameText;
    public ImageView backButton,deleteButton,shareButton,editButton;
    public CardView cardView;
    public ImageView imageView;

    /**
     * Absolute paths of the folder's images in cursor order, where each index is a pager page
     * number; each load replaces the list, and only delete edits it in place.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Folder whose direct children are shown; it is used both inside a LIKE pattern and as an
     * exact, case-insensitive match for each row's parent directory.
     */
    public String parentPath;

    /**
     * Page to show after the next adapter rebuild; it starts as the "position" extra, or 0 when
     * that extra is absent.
     */
    public int position = 0;

    // false while a delete or edit is in progress, so the reload keeps the current page
    public boolean refreshNeeded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_image_viewr);

        nameText = findViewById(R.id.tv_imagename);
        backButton = findViewById(R.id.iv_back);
        cardView = findViewById(R.id.cardview);
        imageView = findViewById(R.id.imageview);
        deleteButton = findViewById(R.id.iv_bottom_delete);
        shareButton = findViewById(R.id.iv_bottom_share);
        editButton = findViewById(R.id.iv_bottom_edit);

        parentPath = getIntent().getStringExtra("parentFIlepath");
        imagePath = getIntent().getStringExtra("imagepath");

        position = getIntent().getIntExtra("position", 0);

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_googlebanner));

        pager = findViewById(R.id.pager);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    File file = new File(imagePaths.get(position));
                    nameText.setText(DurationFormatter.format(file.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Id 3 is the only id that onCreateLoader and onLoadFinished handle; LoaderManager keeps
        // the loader across configuration changes and delivers its cursor to onLoadFinished.
        LoaderManager.getInstance(this).initLoader(3, null, this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 3) {
            // The pattern wraps parentPath in % wildcards, so for /a/b it matches /a/b/c.jpg but
            // also /a/b/sub/d.jpg and /x/a/b2/e.jpg; onLoadFinished drops the last two by
            // comparing parent directories.
            String path = "%";

            String query = MediaStore.Images.ImageColumns.DATA + " like ? ";
            path = path + parentPath + "%";

            // With no projection and no sort order, every column comes back and rows keep the
            // provider's default order, which becomes the page order.
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    query,
                    new String[]{path},
                    null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        int id = loader.getId();
        if (id == 3) {
            try {
                // If the cursor is null, this throws before imagePaths is replaced, so the pager
                // is rebuilt from the previous list.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                imagePaths = new ArrayList<String>();
                // A do-while runs the body once even for an empty cursor; that read throws and is
                // caught, moveToNext then returns false, and imagePaths is left empty.
                do {
                    try {
                        String filepath = cursor.getString(dataIndex);
                        File file = new File(filepath);
                        // A row is kept only when its parent directory equals parentPath ignoring
                        // case: with /a/b, /a/b/c.jpg is kept and /a/b/sub/d.jpg is skipped. A
                        // path with no parent directory throws into the catch below and that row
                        // is skipped.
                        if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(parentPath)) {
                            imagePaths.add(filepath);
                            // Only the first load after opening, or a load while refreshNeeded is
                            // true, re-locates the opened image. If it is absent, position keeps
                            // the "position" extra or the last saved page.
                            if (refreshNeeded && imagePath.equalsIgnoreCase(filepath)) {
                                // For example, if the opened image is the third row kept, position
                                // becomes 2.
                                position = (imagePaths.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A new adapter is set on every load so the pager shows the fresh list;
                // setCurrentItem clamps an index past the end to the last page.
                pager.setAdapter(new ImagePagerAdapter(this, pager, imagePaths));
                pager.setCurrentItem(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The title is set here as well as in onPageSelected; a position past the end of
                // the list, including any position in an empty list, throws and leaves the title
                // unchanged.
                File file = new File(imagePaths.get(position));
                nameText.setText(DurationFormatter.format(file.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the default so later loads, such as ones caused by other MediaStore
            // changes, search for imagePath again.
            if (!refreshNeeded) {
                refreshNeeded = true;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_bottom_edit:
                // The page is saved before leaving so the load that follows the edit reopens it
                // instead of the opened image.
                refreshNeeded = false;
                position = pager.getCurrentItem();
                try {
                    // Edited copies go to an Images folder under the app directory, which is
                    // created on first use.
                    File mFileTemp = new File(Application.appDirectory, "Images");

                    if (!mFileTemp.exists()) {
                        mFileTemp.mkdirs();
                        mFileTemp.mkdir();
                    }

                    // Each edit is named from the current time in milliseconds, so a new file is
                    // written instead of replacing earlier outputs.
                    File outputFile = new File(mFileTemp.getAbsolutePath(), System.currentTimeMillis()+".jpg");
                     System.out.println("outputFile   ====> " + outputFile);

                    // This throws IndexOutOfBoundsException when the folder has no images; the
                    // catch below logs it and no editor is started.
                    String inputPath = imagePaths.get(pager.getCurrentItem());
                    String outputPath = outputFile.getAbsolutePath();
                    Intent i = new Intent(this, MaxVideoEditImageActivityMaxVideo.class);

                    // These extras turn on each editing tool of the editor screen and set its
                    // title and orientation; that activity reads the keys.
                    i.putExtra("add_text_feature", true);
                    i.putExtra("paint_feature", true);
                    i.putExtra("filter_feature", true);
                    i.putExtra("rotate_feature", true);
                    i.putExtra("crop_feature", true);
                    i.putExtra("brightness_feature", true);
                    i.putExtra("saturation_feature", true);
                    i.putExtra("beauty_feature", true);
                    i.putExtra("sticker_feature", true);

                    i.putExtra("editor_title","Photo Editor");
                    i.putExtra("force_portrait", true);
                    i.putExtra("support_action_bar_visibility", false);

                    // inputPath comes from the list and outputPath from an absolute File path, so
                    // these checks only reject empty strings.
                    if (inputPath.isEmpty()) {
                        throw new Exception("Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }
                    i.putExtra("source_path", inputPath);

                    if (outputPath.isEmpty()) {
                        throw new Exception("Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }
                    i.putExtra("output_path", outputPath);

                    MaxVideoEditImageActivityMaxVideo.start(this, i, 9);
                } catch (Exception e) {
                    Log.e("Demo App", e.getMessage());
                    System.out.println("outputFile   ====> " + e.getMessage());
                }
                break;

            case R.id.iv_bottom_delete:
                // The page on screen is deleted only after the user confirms in a dialog that
                // setCancelable(false) keeps open against back presses and outside taps.
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                    @Override
                    public void onDelete(View v, Dialog d) {
                        if (imagePaths.isEmpty()) {
                            d.dismiss();
                            return;
                        }
                        File file = new File(imagePaths.get(pager.getCurrentItem()));
                        // A path that is already gone from disk stays in the list, and the dialog
                        // just closes with no message.
                        if (file.exists()) {

                            if (file.delete()) {
                                // position and refreshNeeded are set before the scan, whose
                                // MediaStore change can reload the cursor, so that reload stays on
                                // this page.
                                position = pager.getCurrentItem();
                                refreshNeeded = false;

                                // Scanning the deleted path lets MediaStore drop its row; the
                                // callback only logs.
                                MediaScannerConnection.scanFile(MaxVideoImageViewrActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                        Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);

                                    }

                                });
                                // remove(int) drops by index, which keeps the list aligned with
                                // pager pages. For example, deleting page 2 of 3 leaves 2 pages,
                                // and setCurrentItem(2) is clamped to page 1.
                                imagePaths.remove(pager.getCurrentItem());
                                try {
                                    pager.setAdapter(new ImagePagerAdapter(MaxVideoImageViewrActivity.this, pager, imagePaths));
                                    pager.setCurrentItem(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Toast.makeText(getApplicationContext(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Delete unsucess", Toast.LENGTH_LONG).show();
                            }
                        }

                        d.dismiss();

                    }

                    @Override
                    public void onCancel(View v, Dialog d) {
                        d.dismiss();
                    }
                });

                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                deleteConfirmDialog.setArguments(bundle);
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(getSupportFragmentManager(), "");


                break;
            case R.id.iv_bottom_share:

                // An empty folder has nothing to share.
                if (imagePaths.isEmpty()) {
                    break;
                }
                    File file = new File(imagePaths.get(pager.getCurrentItem()));
                int currentapiVersion = Build.VERSION.SDK_INT;
                try {
                    Intent intent;
                    if (currentapiVersion < Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                    } else {
                        // The authority must match the provider declared in the app manifest, and
                        // the file must lie under a path that provider exposes.
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    // The share intent is started directly, with no chooser; if no app accepts it,
                    // ActivityNotFoundException is caught and the user sees nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
