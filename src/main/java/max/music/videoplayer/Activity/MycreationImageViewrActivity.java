/*
 * Shows the images of one folder in a swipeable full-screen pager and lets the user delete, share
 * or edit the one on screen. The folder, start index and start path come from the launching
 * intent, and a MediaStore cursor loader with id 25 fills imagePaths and imageItems, which
 * onLoadFinished rebuilds together so their indices stay aligned. Each load replaces the pager
 * adapter and picks the page to show, either by matching currentPath or by keeping position when
 * the value flag is false. A delete updates currentPath and position, asks MediaScanner to rescan
 * the removed file, and its finish callback restarts the loader so the pager is rebuilt.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;

import ad.ImagePagerAdapter;
import ec.ConfirmDialogFragment;
import gd.ImageItem;
import h3.LikePatternHelper;
import kd.FileNameFormatter;
import kd.MediaScanListener;
import kd.MediaScanner;

import max.music.videoplayer.Application;
import max.music.videoplayer.Editer.editimage.EditImageActivity;
import max.videoplayer.videoplayer.R;

public class MycreationImageViewrActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Views are public fields bound once in onCreate and reused by the listeners and the loader
     * callbacks.
     */
    public TextView imageNameText;
    public ImageView backButton, imageView, deleteButton,shareButton,editButton;
    public ViewPager pager;
    /**
     * Parallel lists rebuilt on every load: index i of imagePaths is the path of imageItems at
     * index i, and both follow the pager's page order.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    public String parentPath;
    /**
     * Index of the page to show after the next load; it starts from the intent extra and is
     * overwritten by the currentPath match, a delete or an edit.
     */
    public int position = 0;
    public MediaScanner mediaScanner;
    /**
     * Path the next load searches for to choose the page; delete sets it to the neighbour that
     * should stay on screen.
     */
    public String currentPath;
    /**
     * When true, onLoadFinished moves position to the row matching currentPath; edit sets it false
     * so the next load keeps the saved index instead, and onLoadFinished sets it back to true
     * afterwards.
     */
    public boolean value = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_viewr);
        imageNameText = (TextView) findViewById(R.id.tv_imagename);
        backButton = (ImageView) findViewById(R.id.iv_back);
        CardView myCardView = (CardView) findViewById(R.id.cardview);
        imageView = (ImageView) findViewById(R.id.imageview);
        deleteButton=(ImageView)findViewById(R.id.iv_bottom_delete);
        shareButton=(ImageView)findViewById(R.id.iv_bottom_share);
        editButton=(ImageView)findViewById(R.id.iv_bottom_edit);

        parentPath = getIntent().getStringExtra("parentFIlepath");
        position = getIntent().getIntExtra("position", 0);

        currentPath = getIntent().getStringExtra("currentpath");

        pager = (ViewPager) findViewById(R.id.pager);
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.view_pager_margin);
        pager.setPageMargin(pageMargin);
        // Only page selection matters here: it keeps the name label in step with the swiped page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    File f = new File(imagePaths.get(position));
                    imageNameText.setText(FileNameFormatter.formatName(f.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Delete queues paths on this scanner, and its finish callback reloads the list;
        // single-image deletes use MediaScannerConnection directly and close the screen instead.
        mediaScanner = new MediaScanner(this, new MediaScanListener() {
            @Override
            public void onScanFinished(String[] paths) {
                // Reload the image list once the scan is done
                // destroyLoader and initLoader run on the UI thread, where LoaderManager and the
                // pager it updates must be used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Destroying first forces a fresh query, since initLoader on an existing
                        // id would only hand back the loader already there.
                        LoaderManager.getInstance(MycreationImageViewrActivity.this).destroyLoader(25);
                        LoaderManager.getInstance(MycreationImageViewrActivity.this)
                                .initLoader(25, null, MycreationImageViewrActivity.this);
                    }
                });

            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + path);
            }
        });
        // Id 25 must match the checks in onCreateLoader and onLoadFinished and the restart in the
        // scan callback.
        LoaderManager.getInstance(this).initLoader(25, null, this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);


        try {
            // imagePaths is normally still empty here, so this first adapter shows nothing until
            // onLoadFinished replaces it with the loaded list.
            pager.setAdapter(new ImagePagerAdapter(this, pager, imagePaths));

            pager.setCurrentItem(position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If imagePaths is still empty, get throws and the catch leaves the label unset until
        // onLoadFinished fills it.
        try {
            File f = new File(imagePaths.get(position));
            imageNameText.setText(FileNameFormatter.formatName(f.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == 25) {
            // Matches rows whose DATA column contains parentPath; the pattern can also match files
            // in subfolders or in folders with longer names, which onLoadFinished drops.
            String selection = MediaStore.Images.Media.DATA + " like ? ";
            String selectionArgs[] = {LikePatternHelper.join(LikePatternHelper.begin("%"), parentPath,"%")};
            // Newest first by DATE_ADDED, so pager index 0 is the most recently added image.
            return new CursorLoader(getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 25) {
            // Both lists are replaced rather than cleared so a full reload never mixes rows from
            // two queries.
            int columnIndexData = data
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            imagePaths = new ArrayList<>();
            imageItems = new ArrayList<>();
            try {
                // On an empty cursor the first read in the loop throws, the per-row catch swallows
                // it, and the lists stay empty.
                data.moveToFirst();
                do {
                    try {
                        String path = data.getString(columnIndexData);

                        // Keeps only files whose parent directory equals parentPath, ignoring
                        // case, and that still exist on disk, so stale MediaStore rows and
                        // subfolder matches are skipped.
                        if (new File(path).getParentFile().getAbsolutePath().equalsIgnoreCase(parentPath) &&
                                new File(path).exists()) {
                            ImageItem imageItem = new ImageItem(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)), path, path);
                            imageItems.add(imageItem);
                            imagePaths.add(path);

                            // The index is taken after adding, so a match on the third kept row
                            // gives position 2.
                            if (value)
                                if (currentPath.equalsIgnoreCase(path))
                                    position = imagePaths.size() - 1;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (data.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A new adapter is set on every load because the list object itself is replaced.
                pager.setAdapter(new ImagePagerAdapter(this, pager, imagePaths));

                pager.setCurrentItem(position);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With an empty result, or a position past the end, get throws and the label keeps
                // its previous text.
                File f = new File(imagePaths.get(position));
                imageNameText.setText(FileNameFormatter.formatName(f.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the default so loads after the one following an edit search by currentPath
            // again.
            if (!value)
                value = true;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        Uri uri;
        switch (v.getId()){
            case R.id.iv_bottom_delete:
                Bundle bundle = new Bundle();
                // The confirm dialog is built with type 1 in its arguments and cannot be cancelled
                // by touching outside; the choice arrives through onConfirm or onCancel.
                ConfirmDialogFragment fragment = new ConfirmDialogFragment(new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(View view, Dialog dialog) {
                        if (imageItems.size() == 0) {
                            dialog.dismiss();
                            return;
                        }
                        // With only one image left, deleting it leaves nothing to show, so the
                        // screen closes instead of reloading.
                        if(imageItems.size() == 1) {
                            File file = new File(imageItems.get(pager.getCurrentItem()).path);

                            String contentUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "";
                            // The row URI is the collection URI plus the MediaStore id, for
                            // example id 42 gives the images collection URI followed by /42.
                            Uri contentUri = Uri.parse(contentUrl + "/" + imageItems.get(pager.getCurrentItem()).id);
                            getContentResolver().delete(contentUri, null, null);
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String p, Uri u) {
                                        }
                                    });
                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            finish();
                        }else {
                            // Chooses the page to show after the reload: if a later item exists,
                            // its path becomes currentPath and the index stays the same, because
                            // it slides into the removed slot. From the last page the previous
                            // item is kept instead; with 3 items on index 2, currentPath becomes
                            // item 1 and position becomes 1.
                            if ((imageItems.size() - 1) > pager.getCurrentItem()) {
                                currentPath = imageItems.get(pager.getCurrentItem() + 1).path;
                                position = pager.getCurrentItem();
                            } else {
                                currentPath = imageItems.get(pager.getCurrentItem() - 1).path;
                                position = pager.getCurrentItem() - 1;
                            }
                            File file = new File(imageItems.get(pager.getCurrentItem()).path);

                            String contentUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "";
                            Uri contentUri = Uri.parse(contentUrl + "/" + imageItems.get(pager.getCurrentItem()).id);
                            getContentResolver().delete(contentUri, null, null);
                            String[] paths = {file.getAbsolutePath()};
                            // The queued path is scanned by MediaScanner, whose onScanFinished
                            // restarts loader 25 so both lists and the pager drop the deleted row.
                            mediaScanner.pathQueue.add(paths);
                            mediaScanner.startScan();
                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Toast.makeText(getApplicationContext(), "Delete Sucessfully", Toast.LENGTH_LONG).show();

                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onCancel(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
                fragment.setCancelable(false);
                fragment.show(getSupportFragmentManager(), "");
                break;

            case R.id.iv_bottom_share:
                // Nothing to share when the folder list is empty; getCurrentItem would otherwise
                // index an empty list.
                if (imagePaths.isEmpty())
                    break;
                File file = new File(imagePaths.get(pager.getCurrentItem()));
                int sdkVersion = Build.VERSION.SDK_INT;
                try {
                    if(sdkVersion < Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        startActivity(intent);
                    } else {
                        // The authority string has to match the provider declared in the app
                        // manifest, or getUriForFile throws IllegalArgumentException.
                        uri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                "max.videoplayer.videoplayer.fileProvider",
                                file);
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM,uri);
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_bottom_edit:
                // Saves the current index and turns off the currentPath search, so a reload after
                // returning from the editor keeps the same page.
                value=false;
                position = pager.getCurrentItem();
                try {
                    String OUTPUT_FOLDER_NAME = "Images";
                    File folderPath = new File(Application.appFolder,
                            OUTPUT_FOLDER_NAME);
                    if (!folderPath.exists()) {
                        folderPath.mkdirs();
                        folderPath.mkdir();
                    }
                    // Output goes in the Images folder under Application.appFolder, named by the
                    // current time in milliseconds so each edit gets a new file.
                    File file1 = new File(folderPath.getAbsolutePath(), System.currentTimeMillis() + ".jpg");


                    String inputImagePath = imagePaths
                            .get(pager.getCurrentItem());
                    String outputPath = file1.getAbsolutePath();


                    // Each feature flag is passed as true to EditImageActivity; the editor title
                    // and the portrait and action-bar settings are passed as extras too.
                    Intent intent1 = new Intent(this, EditImageActivity.class);
                    intent1.putExtra("add_text_feature", true);
                    intent1.putExtra("paint_feature", true);
                    intent1.putExtra("filter_feature", true);
                    intent1.putExtra("rotate_feature", true);
                    intent1.putExtra("crop_feature", true);
                    intent1.putExtra("brightness_feature", true);
                    intent1.putExtra("saturation_feature", true);
                    intent1.putExtra("beauty_feature", true);
                    intent1.putExtra("sticker_feature", true);
                    intent1.putExtra("editor_title", "Photo Editor");
                    intent1.putExtra("force_portrait", true);
                    intent1.putExtra("support_action_bar_visibility", false);
                    if (inputImagePath.isEmpty()) {
                        throw new Exception(
                                "Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }
                    intent1.putExtra("source_path", inputImagePath);
                    if (outputPath.isEmpty()) {
                        throw new Exception(
                                "Output image path required. Use withOutputPath(path) to provide the output image path.");
                    }
                    intent1.putExtra("output_path", outputPath);
                    // Launched with request code 9.
                    EditImageActivity.start(this,intent1, 9);

                } catch (Exception e) {
                    Log.e("Demo App", e.getMessage());
                }
                break;
        }
    }
}
