package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import app.dialogs.SubtitleDownloadDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoApiCaller;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoHolderSubtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoSubtitlesAdapter;

import app.subtitle.ui.ExistingSubtitleCancelListener;
import views.ExistingSubtitleConfirmListener;
import app.subtitle.ui.SubtitleViewHolder;

/**
 * Links the language spinner and the subtitle list to the apiCaller tasks. The activity must set
 * apiCaller before any list item is clicked.
 */
public class MaxVideoDownloadSubtitlePresenter implements AdapterView.OnItemSelectedListener, MaxVideoHolderSubtitle.OnItemClick {
    public final Activity activity;
    public List<Subtitle> subtitles;
    public final SubtitleViewHolder binding;
    public SubtitleDownloadDialog dialogFragment;
    public MaxVideoApiCaller apiCaller;

    public MaxVideoDownloadSubtitlePresenter(Activity activity, SubtitleViewHolder binding) {
        this.activity = activity;
        this.binding = binding;
        this.binding.languageSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Reads the item from the current adapter, not from the subtitles field. After filtering,
        // the position refers to the filtered list.
        final MaxVideoSubtitlesAdapter subtitlesAdapter = (MaxVideoSubtitlesAdapter) binding.subtitleList.getAdapter();
        final Subtitle subtitle = subtitlesAdapter.subtitles.get(position);
        // Records the chosen subtitle on apiCaller before a task runs or the dialog opens.
        apiCaller.selectedSubtitle = subtitle;

        if (subtitle.isDownloaded) {
            MaxVideoExistingSubtitleDialog dialog = new MaxVideoExistingSubtitleDialog(activity, apiCaller);
            // Ask before downloading a subtitle that is already present
            if (dialog.alertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context, R.style.PopupMenu1);
                builder.setMessage(R.string.message_download_one_more_time);
                builder.setTitle(R.string.title_existing_subtitle);
                builder.setPositiveButton(android.R.string.ok, new ExistingSubtitleConfirmListener(dialog));
                builder.setNegativeButton(android.R.string.cancel, new ExistingSubtitleCancelListener(dialog));
                builder.setCancelable(true);
                dialog.alertDialog = builder.create();
            }
            dialog.alertDialog.show();
        } else
            apiCaller.executeTask(3);
    }

    public void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call builds a new adapter. updateVisibility then sets the progress and empty views to
     * match the list.
     */
    public void showSubtitles(List<Subtitle> subtitles) {
        final MaxVideoSubtitlesAdapter subtitlesAdapter = new MaxVideoSubtitlesAdapter(subtitles, MaxVideoDownloadSubtitlePresenter.this);
        binding.subtitleList.setAdapter(subtitlesAdapter);
        binding.updateVisibility();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections made before the subtitles list is set are ignored.
        if (subtitles != null) {
            // Position 0 shows the subtitles of all languages
            if (position == 0) {
                showSubtitles(subtitles);
            } else {
                List<Subtitle> subtitleList = new ArrayList<>();
                final String languageName = binding.getSelectedLanguage();

                for (Subtitle subtitle : subtitles) {
                    // Only an exact, case-sensitive match on languageName is kept. If nothing
                    // matches, an empty list is shown.
                    if (subtitle.languageName.equals(languageName))
                        subtitleList.add(subtitle);
                }

                final MaxVideoSubtitlesAdapter subtitlesAdapter = new MaxVideoSubtitlesAdapter(subtitleList, MaxVideoDownloadSubtitlePresenter.this);
                binding.subtitleList.setAdapter(subtitlesAdapter);
                binding.updateVisibility();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void dismissDialog() {
        if (dialogFragment != null)
            dialogFragment.dismiss();
    }
}
