/*
 * Shows every image of one folder in a swipeable pager and lets the user delete, share or edit the
 * image on screen. onCreate reads the folder, the starting image and the position from the intent,
 * then starts loader 3, whose MediaStore query feeds onLoadFinished. That callback keeps only
 * files sitting directly in the folder, rebuilds imagePaths and a fresh ImagePagerAdapter, and
 * picks the page. imagePaths, selectedPosition and selectOnLoad are shared between the load
 * callback and the button handlers. Delete and edit set selectOnLoad to false so the next load
 * keeps the pager at the saved index instead of searching for the original image again.
 */
package max.music.videoplayer.Activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import ad.ImagePagerAdapter;
import ec.ConfirmDialogFragment;
import h3.LikePatternHelper;
import kd.AdManager;
import kd.NameFormatter;
import max.music.videoplayer.Application;
import max.music.videoplayer.Editer.editimage.EditImageActivity;
import max.videoplayer.videoplayer.R;

import n.BaseActivity;

public class ImageViewrActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    public ImageView backButton, mainImageView, deleteButton, shareButton, editButton;
    /**
     * Paths backing the pager, in cursor order. The list is replaced on each load and shrunk by
     * delete, so its indices are pager positions.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ViewPager pager;
    public TextView imageNameText;
    public String parentFolderPath, imagePath;
    /**
     * Page to show after a load. It comes from the intent, is overwritten when the starting image
     * is found in the loaded list, and is saved from the pager before a delete or an edit.
     */
    public int selectedPosition = 0;
    /**
     * When true, the next load finds imagePath in the list to choose the page. It is false for one
     * load after a delete or an edit, so selectedPosition is kept; onLoadFinished sets it back to
     * true.
     */
    public boolean selectOnLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_image_viewr);

        imageNameText = (TextView) findViewById(R.id.tv_imagename);
        backButton = (ImageView) findViewById(R.id.iv_back);
        CardView cardView = (CardView) findViewById(R.id.cardview);
        mainImageView = (ImageView) findViewById(R.id.imageview);
        deleteButton = findViewById(R.id.iv_bottom_delete);
        shareButton = findViewById(R.id.iv_bottom_share);
        editButton = findViewById(R.id.iv_bottom_edit);


        // parentFolderPath is compared, ignoring case, to each image's parent directory; imagePath
        // is matched the same way to choose the starting page.
        parentFolderPath = getIntent().getStringExtra("parentFIlepath");
        imagePath = getIntent().getStringExtra("imagepath");
        selectedPosition = getIntent().getIntExtra("selectedposition", 0);

        AdManager.loadBanner(ImageViewrActivity.this,
                (LinearLayout) findViewById(R.id.lv_googlebanner));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int poistion, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the title for the page swiped to; the catch covers a position outside
                // imagePaths.
                try {
                    File fileItem = new File(imagePaths.get(position));
                    imageNameText.setText(NameFormatter.formatName(fileItem.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Id 3 is the only id onCreateLoader answers. A CursorLoader also reloads when the image
        // MediaStore changes, which reruns onLoadFinished after deletes or saved edits.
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
        Uri CONTENT_URI;
        String SELECTION;
        String[] SELECTION_ARRAY;
        // Any other id returns null, so no loader is created for it.
        if (id == 3) {
            CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            StringBuilder selectionBuilder = LikePatternHelper.startBuilder("%");
            String folder = parentFolderPath;
            // A LIKE match is looser than equality, so rows outside the folder itself may come
            // back; onLoadFinished keeps only files whose parent directory equals
            // parentFolderPath.
            SELECTION = "_data like ? ";
            SELECTION_ARRAY = new String[]{LikePatternHelper.likePattern(selectionBuilder, folder, "%")};
        } else {
            return null;
        }

        // A null projection returns all columns, and a null sort order leaves row order to the
        // provider; that order becomes the page order.
        return new CursorLoader(
                getApplicationContext(),
                CONTENT_URI,
                null,
                SELECTION,
                SELECTION_ARRAY,
                null
        );

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {


        if (loader.getId() == 3) {
            try {
                // A missing _data column throws here, and the outer catch then skips the whole
                // rebuild, leaving imagePaths as it was.
                int indexfilepath = cursor.getColumnIndexOrThrow("_data");
                // The do-while reads a row even when moveToFirst fails on an empty cursor. That
                // read throws inside the inner try and is caught, and the loop ends with
                // imagePaths empty.
                cursor.moveToFirst();
                imagePaths = new ArrayList<>();
                String filepath;
                do {
                    try {
                        filepath = cursor.getString(indexfilepath);
                        File firstLogo = new File(filepath);
                        // Keeps only direct children of the folder, comparing paths while ignoring
                        // case.
                        if (firstLogo.getParentFile().getAbsolutePath().equalsIgnoreCase(parentFolderPath)) {
                            imagePaths.add(filepath);
                            if (selectOnLoad) {
                                // Records the index the matching file gets in the filtered list.
                                // For example, if it is the third file kept, the size is 3 and
                                // selectedPosition becomes 2. If no path matches, the position
                                // from the intent stays.
                                if (imagePath.equalsIgnoreCase(filepath)) {
                                    selectedPosition = (imagePaths.size() - 1);
                                }
                            }
                        }
                    } catch (Exception d) {
                        d.printStackTrace();
                    }

                } while (cursor.moveToNext());
            } catch (Exception d) {
                d.printStackTrace();
            }


            try {
                // A new adapter is built on every load instead of updating the old one, then the
                // pager jumps to selectedPosition; ViewPager clamps an index past the end to the
                // last page.
                pager.setAdapter(new ImagePagerAdapter(this, pager, imagePaths));// Set a new adapter
                pager.setCurrentItem(selectedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The title is set directly because setCurrentItem does not fire onPageSelected
                // when the pager is already on that page, such as position 0 on the first load.
                File fileItem = new File(imagePaths.get(selectedPosition));
                imageNameText.setText(NameFormatter.formatName(fileItem.getName()));
            } catch (Exception d) {
                d.printStackTrace();
            }
            // Restores the default so that only the single load after a delete or an edit keeps
            // the saved position.
            if (!selectOnLoad) {
                selectOnLoad = true;

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_bottom_delete:

                ConfirmDialogFragment confirmDialogFragment =
                        new ConfirmDialogFragment(new ConfirmDialogFragment.Listener() {
                            @Override
                            public void onConfirm(View view, Dialog dialog) {
                                // There is nothing to delete when the list is empty; the dialog
                                // still closes.
                                if (imagePaths.isEmpty()) {
                                    dialog.dismiss();
                                    return;
                                }
                                File imgFile = new File(imagePaths.get(pager.getCurrentItem()));
                                // If the file is already gone, nothing changes and no toast
                                // appears; only the dialog closes.
                                if (imgFile.exists()) {
                                    if (imgFile.delete()) {
                                        // Saved before removal so that, after the list shrinks,
                                        // the same index shows the next image, or the new last one
                                        // through clamping. For example, deleting index 4 of 5
                                        // images leaves 4 pages, and setCurrentItem(4) lands on
                                        // index 3.
                                        selectedPosition = pager.getCurrentItem();
                                        // Makes the reload triggered by the MediaStore change keep
                                        // this index instead of searching for the original image,
                                        // which may be the one just deleted.
                                        selectOnLoad = false;
                                        // Scanning the deleted path lets MediaStore update its
                                        // entry for it; the callback only logs.
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imgFile.getAbsolutePath()}, new String[]{"image/*"},
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                                                    }
                                                });
                                        // Removes by int index, using the pager position read
                                        // before the adapter is replaced.
                                        imagePaths.remove(pager.getCurrentItem());
                                        try {
                                            pager.setAdapter(new ImagePagerAdapter(ImageViewrActivity.this, pager, imagePaths));
                                            pager.setCurrentItem(selectedPosition);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(getApplicationContext(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Delete unsucess", Toast.LENGTH_LONG).show();
                                    }
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                confirmDialogFragment.setArguments(bundle);
                // The dialog is not cancelable, so only onConfirm or onCancel closes it.
                confirmDialogFragment.setCancelable(false);
                confirmDialogFragment.show(getSupportFragmentManager(), "");

                break;


            case R.id.iv_bottom_share:

                // Sharing is skipped when there is no image.
                if (imagePaths.isEmpty()) {
                    break;
                }
                File imageFile = new File(imagePaths.get(pager.getCurrentItem()));

                if (Build.VERSION.SDK_INT < 24) {

                    // If no app can receive the send, the ActivityNotFoundException is caught and
                    // nothing is shown.
                    try {
                        Intent intent3 = new Intent("android.intent.action.SEND");
                        intent3.setType("image/*");
                        intent3.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
                        startActivity(intent3);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        // The authority must match the provider declared in the app manifest, and
                        // the file must lie under one of that provider's configured paths.
                        Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", imageFile);
                        Intent intent4 = new Intent("android.intent.action.SEND");
                        intent4.setType("image/*");
                        // grant read access to the shared content URI
                        intent4.addFlags(1);
                        intent4.putExtra("android.intent.extra.STREAM", uriForFile);
                        startActivity(intent4);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                break;
            case R.id.iv_bottom_edit:
                // Set before the editor launches so the next load keeps the pager on the current
                // index rather than searching for imagePath.
                selectOnLoad = false;
                selectedPosition = pager.getCurrentItem();

                File file;
                try {
                    // Edited output goes to an Images folder under Application.appFolder, created
                    // on first use.
                    file = new File(Application.appFolder, "Images");
                    if (!file.exists()) {
                        file.mkdirs();
                        file.mkdir();
                    }
                    // Naming the file by the current time in milliseconds gives each output a
                    // distinct name.
                    File output1 = new File(file.getAbsolutePath(), System.currentTimeMillis()
                            + ".jpg");

                    // Throws IndexOutOfBoundsException when imagePaths is empty; the catch below
                    // logs it and the editor is not started.
                    final String sourcePath = imagePaths.get(pager.getCurrentItem());
                    final String outputpath = output1.getAbsolutePath();

                    Intent editIntent = new Intent(this, EditImageActivity.class);
                    editIntent.putExtra("add_text_feature", true);
                    editIntent.putExtra("paint_feature", true);
                    editIntent.putExtra("filter_feature", true);
                    editIntent.putExtra("rotate_feature", true);
                    editIntent.putExtra("crop_feature", true);
                    editIntent.putExtra("brightness_feature", true);
                    editIntent.putExtra("saturation_feature", true);
                    editIntent.putExtra("beauty_feature", true);
                    editIntent.putExtra("sticker_feature", true);
                    editIntent.putExtra("editor_title", "Photo Editor");
                    editIntent.putExtra("force_portrait", true);
                    editIntent.putExtra("support_action_bar_visibility", false);

                    // The editor starts with request code 9 only when both the source and output
                    // paths are non-empty; otherwise the thrown exception is logged and nothing
                    // launches.
                    if (sourcePath.isEmpty()) {
                        throw new Exception(
                                "Output image path required. Use withOutputPath(path) to provide the output image path.");
                    } else {
                        editIntent.putExtra("source_path", sourcePath);
                        if (outputpath.isEmpty()) {
                            throw new Exception(
                                    "Output image path required. Use withOutputPath(path) to provide the output image path.");
                        } else {
                            editIntent.putExtra("output_path", outputpath);
                            EditImageActivity.startForResult(this, editIntent, 9);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Demo App", e.getMessage());
                }

                break;


        }

    }
}
