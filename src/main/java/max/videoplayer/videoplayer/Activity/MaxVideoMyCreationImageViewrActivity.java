/*
 * Shows, in a full-screen ViewPager, the images whose parent folder equals the folder passed in
 * the launching Intent, and lets the user delete, share or edit the page in view. onCreate builds
 * the first list from a listing of the app's Images folder. Loader 25 rebuilds it from MediaStore,
 * and it is restarted each time the MediaScanner listener reports a finished scan. imagePaths and
 * mediaItems are kept index-aligned with the pager's pages, and every rebuild installs a new
 * ImagePagerAdapter over imagePaths. selectCurrentOnLoad decides whether a rebuild moves to the
 * page matching currentPath or keeps currentPosition. The edit flow hands the page to the editor
 * with request code 9, and onActivityResult adds the saved output as a new page.
 */
package max.videoplayer.videoplayer.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.DeleteConfirmDialog;

import model.MediaItem;

import java.io.File;
import java.util.ArrayList;

import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import adapter.ImagePagerAdapter;

/**
 * Full-screen pager over the images in the app's Images folder. A delete removes the file and
 * its page.
 */
public class MaxVideoMyCreationImageViewrActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    public ImageView backButton;
    public TextView imageNameText;
    public CardView cardView;
    public ImageView imageView;
    public ViewPager viewPager;
    public ImageView deleteButton;
    public ImageView shareButton;
    public ImageView editButton;
    /**
     * Paths shown by the pager, one per page; entry i always matches mediaItems entry i, so any
     * add or remove must touch both lists.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public int currentPosition = 0;
    public String currentPath;
    /**
     * While true, a rebuild sets currentPosition to the index whose path matches currentPath. The
     * edit button clears it so a reload keeps the edited page, and each rebuild sets it back to
     * true.
     */
    public boolean selectCurrentOnLoad = true;
    /**
     * Same order as imagePaths; each item also carries the MediaStore id used to build the content
     * URI on delete.
     */
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Folder from the "parentFIlepath" extra; only files whose parent equals it, ignoring case,
     * are listed.
     */
    public String parentFolderPath;
    /**
     * Scanner whose finished-scan callback restarts loader 25.
     */
    public MediaScanner pendingDeletes;
    public File imagesDir;
    /**
     * Target file chosen for the editor; checked in onActivityResult to decide whether a new page
     * is added.
     */
    private String editOutputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.max_hd_activity_image_viewr);
        imageNameText = findViewById(R.id.tv_imagename);
        backButton = findViewById(R.id.iv_back);
        cardView = findViewById(R.id.cardview);
        imageView = findViewById(R.id.imageview);

        deleteButton = findViewById(R.id.iv_bottom_delete);
        shareButton = findViewById(R.id.iv_bottom_share);
        editButton = findViewById(R.id.iv_bottom_edit);

        parentFolderPath = getIntent().getStringExtra("parentFIlepath");

        // Start page taken from the Intent; overwritten below when a listed path matches
        // currentPath.
        currentPosition = getIntent().getIntExtra("position", 0);
        currentPath = getIntent().getStringExtra("currentpath");
        viewPager = findViewById(R.id.pager);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // Keeps the title in step with the swiped page; an index outside imagePaths throws and
            // is only logged.
            @Override
            public void onPageSelected(int i) {
                try {
                    File mFile = new File(imagePaths.get(i));
                    imageNameText.setText(DurationFormatter.format(mFile.getName()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pendingDeletes = new MediaScanner(this, new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + path);
            }

            @Override
            public void onScanFinished(String[] paths) {
                // Loader calls and the view updates in onLoadFinished must run on the UI thread,
                // so the restart is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initLoader on an id that already exists reuses that loader and its data,
                        // so destroying it first forces a fresh MediaStore query.
                        LoaderManager.getInstance(MaxVideoMyCreationImageViewrActivity.this).destroyLoader(25);
                        LoaderManager.getInstance(MaxVideoMyCreationImageViewrActivity.this).initLoader(25, null, MaxVideoMyCreationImageViewrActivity.this);
                    }
                });
            }
        });


        imagesDir = new File(Application.appDirectory, "Images");
        System.out.println("file2_lat  =======> " + imagesDir);

        // Creates the folder when missing so the listing below has a directory to read.
        if (!new File(Application.appDirectory, "Images").exists()) {
            new File(Application.appDirectory, "Images").mkdirs();
            new File(Application.appDirectory, "Images").mkdir();
        }

        try {
            // File.list returns null if the folder can't be read; reading length then throws, the
            // outer catch logs it, and both lists stay empty.
            String[] files2 = imagesDir.list();
            System.out.println("Size of array ====> " + files2.length);
            if (files2.length > 0) {
                for (int i = 0; i < files2.length; i++) {
                    String path = new File(imagesDir.getAbsolutePath() + "/" + files2[i]).getAbsolutePath();
                    File parent = new File(path).getParentFile();
                    // Direct children of imagesDir are kept only when imagesDir itself is the
                    // requested folder, compared without case.
                    if (parent.getAbsolutePath().equalsIgnoreCase(parentFolderPath)) {
                        if (new File(path).exists()) {
                            // The directory listing has no MediaStore id, so these items carry id
                            // 0; only loader rows carry a real _id.
                            mediaItems.add(new MediaItem(0l, path, path));
                            imagePaths.add(path);

                            // Needs the "currentpath" extra. If it is missing, this call throws
                            // and the outer catch ends the whole listing. A match stores the index
                            // just appended, size minus one.
                            if (selectCurrentOnLoad && currentPath.equalsIgnoreCase(path)) {
                                currentPosition = imagePaths.size() - 1;
                            }
                        }
                    }
                }

                try {
                    viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, imagePaths));
                    viewPager.setCurrentItem(currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    File mFile = new File(imagePaths.get(currentPosition));
                    imageNameText.setText(DurationFormatter.format(mFile.getName()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Restores the default so the next rebuild selects by currentPath again.
                if (!selectCurrentOnLoad) {
                    selectCurrentOnLoad = true;
                }

            }
        } catch (Exception e) {
            System.out.println("Ex   ====>  " + e.getMessage());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);


        // Also runs when the listing above failed or found nothing, so the pager still gets an
        // adapter, possibly over an empty list. Reading currentPosition from an empty list throws
        // and is caught below.
        try {
            viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, imagePaths));
            viewPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File mFile = new File(imagePaths.get(currentPosition));
            imageNameText.setText(DurationFormatter.format(mFile.getName()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> ldr = null;
        if (id == 25) {
            // The LIKE pattern wraps the folder in wildcards, so "/a/Images" also matches
            // "/a/Images/x/b.jpg" and "/a/Images2/c.jpg". onLoadFinished therefore filters again
            // on the exact parent.
            final String[] selectionArgs = new String[]{
                    "%" + parentFolderPath + "%"
            };
            // Newest images first, by DATE_ADDED, so the pages follow that order rather than the
            // directory order used in onCreate.
            ldr = new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.ImageColumns.DATA + " like ? ", selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        }
        return ldr;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor c = (Cursor) data;
        if (loader.getId() == 25) {
            // Outside the row try, so a cursor without the _data column throws out of this method.
            int dataColumn = c.getColumnIndexOrThrow("_data");
            // Fresh lists replace the old ones, so entries added in onCreate or after an edit are
            // dropped unless the query returns them.
            imagePaths = new ArrayList<>();
            mediaItems = new ArrayList<>();
            try {
                // On an empty cursor the first read throws and is caught per row; moveToNext then
                // returns false, leaving both lists empty.
                c.moveToFirst();
                do {
                    try {
                        String path = c.getString(dataColumn);
                        File parent = new File(path).getParentFile();
                        if (parent.getAbsolutePath().equalsIgnoreCase(parentFolderPath)) {
                            if (new File(path).exists()) {
                                // Keeps the row's _id so a later delete can address this image by
                                // its content URI.
                                mediaItems.add(new MediaItem(c.getLong(c.getColumnIndexOrThrow("_id")), path, path));
                                imagePaths.add(path);

                                if (selectCurrentOnLoad && currentPath.equalsIgnoreCase(path)) {
                                    currentPosition = imagePaths.size() - 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A new adapter is needed because imagePaths now refers to a new list object.
                viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, imagePaths));
                viewPager.setCurrentItem(currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File mFile = new File(imagePaths.get(currentPosition));
                imageNameText.setText(DurationFormatter.format(mFile.getName()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!selectCurrentOnLoad) {
                selectCurrentOnLoad = true;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 is the request code used when starting the editor. The outcome is judged by
        // whether the output file exists, not by resultCode.
        if (requestCode == 9) {
            // The contains check stops the same output being added twice when a reload has already
            // listed it. The new page goes at the end, and the pager stays on the page that was
            // edited.
            if (editOutputPath != null && new File(editOutputPath).exists() && !imagePaths.contains(editOutputPath)) {
                mediaItems.add(new MediaItem(0l, editOutputPath, editOutputPath));
                imagePaths.add(editOutputPath);
                viewPager.setAdapter(new ImagePagerAdapter(this, viewPager, imagePaths));
                viewPager.setCurrentItem(currentPosition);
            }
            // Turns selection by currentPath back on after the edit, in case no reload has done
            // so.
            selectCurrentOnLoad = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom_delete:

                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                    @Override
                    public void onDelete(View v, Dialog mDialog) {
                        // Nothing to delete when the list is empty.
                        int mSize = mediaItems.size();
                        if (mSize == 0) {
                            mDialog.dismiss();
                            return;
                        }
                        // With one page left, the delete empties the viewer, so the activity
                        // closes instead of rebuilding the pager.
                        if (mSize == 1) {
                            File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            stringBuilder.append("/");
                            stringBuilder.append(mediaItems.get(viewPager.getCurrentItem()).id);
                            Uri contentUri = Uri.parse(stringBuilder.toString());
                            getContentResolver().delete(contentUri, null, null);
                            file.delete();
                            // Rescanning the deleted path lets the media index drop its entry for
                            // the file.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            try {
                                mDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        } else {
                            // Picks the page to show next, before removal. With 3 pages on index
                            // 1, currentPath becomes item 2's path and currentPosition stays 1,
                            // where item 2 lands after removal. On the last index 2, it becomes
                            // item 1 and position 1.
                            if (mediaItems.size() - 1 > viewPager.getCurrentItem()) {
                                currentPath = mediaItems.get(viewPager.getCurrentItem() + 1).path;
                                currentPosition = viewPager.getCurrentItem();
                            } else {
                                currentPath = mediaItems.get(viewPager.getCurrentItem() - 1).path;
                                currentPosition = viewPager.getCurrentItem() - 1;
                            }
                            // getCurrentItem still points at the page being deleted, because the
                            // adapter has not been replaced yet.
                            File file2 = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            stringBuilder2.append("/");
                            stringBuilder2.append(mediaItems.get(viewPager.getCurrentItem()).id);
                            Uri contentUri2 = Uri.parse(stringBuilder2.toString());
                            getContentResolver().delete(contentUri2, null, null);
                            // The images live in the app's own folder, which MediaStore does not
                            // index, so the file itself is deleted and the pager rebuilt without it.
                            file2.delete();
                            // getCurrentItem returns an int, so both calls remove by index, which
                            // keeps the two lists aligned; for imagePaths this picks remove(int)
                            // rather than remove(Object).
                            mediaItems.remove(viewPager.getCurrentItem());
                            imagePaths.remove(viewPager.getCurrentItem());
                            // A new adapter is built over the shortened list instead of updating
                            // the existing one.
                            viewPager.setAdapter(new ImagePagerAdapter(MaxVideoMyCreationImageViewrActivity.this, viewPager, imagePaths));
                            viewPager.setCurrentItem(currentPosition);
                            imageNameText.setText(DurationFormatter.format(new File(currentPath).getName()));
                            try {
                                mDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getApplicationContext(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(View v, Dialog mDialog) {
                        mDialog.dismiss();
                    }
                });

                // The type value travels in the dialog's arguments bundle; with
                // setCancelable(false) only its own buttons close it.
                Bundle dBundle = new Bundle();
                dBundle.putInt("type", 1);
                deleteConfirmDialog.setArguments(dBundle);
                deleteConfirmDialog.setCancelable(false);

                deleteConfirmDialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.iv_bottom_share:

                // Without this guard, get(getCurrentItem()) on an empty list would throw.
                if (imagePaths.isEmpty()) {
                    break;
                }
                File shareFile = new File(imagePaths.get(viewPager.getCurrentItem()));


                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                try {
                    Intent shareIntent;
                    if (currentapiVersion < android.os.Build.VERSION_CODES.N) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));

                    } else {
                        // The authority must match the provider declared in the manifest, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri pdfUri = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", shareFile);
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                    }
                    startActivity(shareIntent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                break;


            case R.id.iv_bottom_edit:

                // Saves the page being edited and stops the next rebuild from moving to
                // currentPath, so the pager returns to this index.
                selectCurrentOnLoad = false;
                currentPosition = viewPager.getCurrentItem();
                try {
                    File file = new File(Application.appDirectory, "Images");
                    if (!file.exists()) {
                        file.mkdirs();
                        file.mkdir();
                    }

                    // The timestamp in the name makes each saved edit a separate file rather than
                    // overwriting the source.
                    File outputFile = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                    System.out.println("outputFile   ====> " + outputFile);

                    String inputImage = imagePaths.get(viewPager.getCurrentItem());
                    String outputImage = outputFile.getAbsolutePath();
                    // Remembered so onActivityResult can add the result even when no reload has
                    // listed it.
                    editOutputPath = outputImage;
                    Intent intent = new Intent(MaxVideoMyCreationImageViewrActivity.this, MaxVideoEditImageActivityMaxVideo.class);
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
                    // An empty path throws here; the catch below logs the message and the editor
                    // is not started.
                    if (inputImage.isEmpty()) {
                        throw new Exception("Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }

                    intent.putExtra("source_path", inputImage);
                    if (outputImage.isEmpty()) {
                        throw new Exception("Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }

                    intent.putExtra("output_path", outputImage);
                    // Request code 9 matches the check in onActivityResult.
                    MaxVideoEditImageActivityMaxVideo.start(MaxVideoMyCreationImageViewrActivity.this, intent, 9);
                } catch (Exception e) {
                    Log.e("Demo App", e.getMessage());
                    System.out.println("Demo App   ====> " + e.getMessage());
                }

                break;
        }
    }

}
