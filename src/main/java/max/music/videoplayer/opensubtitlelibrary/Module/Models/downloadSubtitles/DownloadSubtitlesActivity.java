/*
 * Hosts the subtitle download screen. It reads the movie details and file name from the launching
 * intent, wires a SubtitlesBinding, a presenter and an ApiCaller together, and starts the language
 * and login requests. The system back press returns RESULT_OK with whether new subtitles were
 * saved and the last saved file name. The on-screen back arrow returns a plain cancel with no
 * extras. A menu item reruns the search with the existing token.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import max.music.videoplayer.opensubtitlelibrary.Module.Models.CurrentMovie;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;
import max.videoplayer.videoplayer.R;

import ui.SubtitlesBinding;

import compat.BaseCompatActivity;

public class DownloadSubtitlesActivity extends BaseCompatActivity {

    public ApiCaller apiCaller;
    /**
     * The result used by the back arrow; it carries no data, unlike the back-press result.
     */
    public final static int CANCELED_RESULT = Activity.RESULT_CANCELED;

    @Override
    public void onBackPressed() {
        // The extra keys are the names the launching activity must read the result under.
        Intent intent = new Intent();
        intent.putExtra("areNewSubtitlesDownloaded", apiCaller.newSubtitlesDownloaded);
        intent.putExtra("NewSubtitleFileName", apiCaller.newSubtitleFileName);
        setResult(Activity.RESULT_OK, intent);
        backPressedDispatcher.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_subtitles);
        View rootLayout = findViewById(R.id.rootLayout);
        // The movie arrives as a CurrentMovie parcel, and its hash and size are what the later
        // search sends.
        CurrentMovie movie = getIntent().getParcelableExtra("movieInfo");
        String movieFileName = getIntent().getStringExtra("movieFileName");
        SubtitlesBinding binding = new SubtitlesBinding(rootLayout);
        DownloadSubtitlePresenter presenter = new DownloadSubtitlePresenter(this, binding);
        apiCaller = new ApiCaller(rootLayout, presenter, movie, movieFileName);
        // Codes 0 and 1 are GET_LANGUAGES and LOGIN. A successful login starts the search from
        // onTokenReceived, so no search call is needed here.
        apiCaller.executeTask(0);
        apiCaller.executeTask(1);
        rootLayout.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(CANCELED_RESULT);
                finish();
            }
        });
        // The presenter needs apiCaller only when a row is tapped, which cannot happen before
        // onCreate returns.
        presenter.apiCaller = apiCaller;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate runs before this and has already made a fresh ApiCaller, so restoring the flag
        // here is safe. Only this flag survives recreation.
        apiCaller.newSubtitlesDownloaded = savedInstanceState.getBoolean("areNewSubtitlesDownloaded");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one read in onRestoreInstanceState and sent in the back-press
        // result.
        outState.putBoolean("areNewSubtitlesDownloaded", apiCaller.newSubtitlesDownloaded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_subtitle_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.updateSubtitles:
                // The search reuses the token from the earlier login; if there is none,
                // searchSubtitles falls back to onError.
                apiCaller.executeTask(ApiCaller.SEARCH_SUBTITLES);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
