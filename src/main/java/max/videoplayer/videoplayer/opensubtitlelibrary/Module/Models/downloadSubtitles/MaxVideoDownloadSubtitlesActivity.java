/*
 * Hosts the subtitle download screen. launch starts it for a result, passing the movie info and
 * file name as extras. onCreate builds a presenter and an API caller over the root view, starts
 * tasks 0 and 1, and the menu item runs task 2. Back press returns whether a subtitle was saved
 * and its file name, while the back icon returns cancelled with no data. The saved flag survives
 * recreation through the instance-state bundle.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoCurrentMovie;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoApiCaller;

import androidx.appcompat.app.AppCompatActivity;

import app.subtitle.ui.SubtitleViewHolder;

public class MaxVideoDownloadSubtitlesActivity extends AppCompatActivity {
    public MaxVideoApiCaller apiCaller;

    public MaxVideoDownloadSubtitlesActivity() {
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The result is RESULT_OK even when nothing was saved. The caller tells the two cases
        // apart by this flag.
        result.putExtra("areNewSubtitlesDownloaded", apiCaller.subtitleSaved);
        result.putExtra("NewSubtitleFileName", apiCaller.subtitleFileName);
        setResult(Activity.RESULT_OK, result);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_download_subtitles);
        final View root = findViewById(R.id.rootLayout);
        final MaxVideoCurrentMovie currentMovie = getIntent().getParcelableExtra("movieInfo");
        final String fileRealPath = getIntent().getStringExtra("movieFileName");
        final MaxVideoDownloadSubtitlePresenter presenter = new MaxVideoDownloadSubtitlePresenter(MaxVideoDownloadSubtitlesActivity.this, new SubtitleViewHolder(root));

        apiCaller = new MaxVideoApiCaller(root, presenter, currentMovie, fileRealPath);
        apiCaller.executeTask(0);
        apiCaller.executeTask(1);

        root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, this path returns RESULT_CANCELED without the saved flag or
                // file name.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Assigned last. Touch events are dispatched on the main thread only after onCreate
        // returns, so no row click reaches onItemClick before this line.
        presenter.apiCaller = apiCaller;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already built apiCaller by the time this runs, so the restored flag
        // overwrites the new caller's default.
        apiCaller.subtitleSaved = savedInstanceState.getBoolean("areNewSubtitlesDownloaded");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("areNewSubtitlesDownloaded", apiCaller.subtitleSaved);
        super.onSaveInstanceState(outState);
    }

    public static void launch(Activity activity, MaxVideoCurrentMovie currentMovie, String fileName) {
        final Intent intent = new Intent(activity, MaxVideoDownloadSubtitlesActivity.class);
        intent.putExtra("movieInfo", currentMovie);
        intent.putExtra("movieFileName", fileName);
        // The launching activity's onActivityResult must check for this same request code.
        activity.startActivityForResult(intent, 606);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.max_hd_download_subtitle_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.updateSubtitles) {
            apiCaller.executeTask(2);
            return true;
        } else return super.onOptionsItemSelected(item);
    }
}
