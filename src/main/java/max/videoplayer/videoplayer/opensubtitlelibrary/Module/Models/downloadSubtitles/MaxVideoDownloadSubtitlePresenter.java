/*
 * Drives the subtitle download screen. The API caller pushes results in through setLanguages,
 * setSubtitles, showLoading, startDownloading and dismissDialog. The spinner filters the full
 * subtitle list kept in subtitles. A row click records the chosen subtitle on the caller, then
 * either asks before downloading a file that is already on the device or runs task 3. apiCaller is
 * assigned from outside after construction and must be set before any row click.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import app.dialogs.DownloadCancelDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoSubtitleLanguage;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoApiCaller;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoHolderSubtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoSubtitlesAdapter;

import app.subtitle.ui.ExistingSubtitleCancelListener;
import app.subtitle.ui.ExistingSubtitleDismissListener;
import app.subtitle.ui.PresenterRef;
import app.subtitle.ui.SubtitleViewHolder;

public class MaxVideoDownloadSubtitlePresenter implements AdapterView.OnItemSelectedListener, MaxVideoHolderSubtitle.OnItemClick {
    public final Activity activity;
    /**
     * Full, unfiltered result list. It stays null until setSubtitles runs, and while it is null,
     * spinner changes do nothing.
     */
    public List<Subtitle> subtitles;
    public final SubtitleViewHolder binding;
    public DownloadCancelDialog dialogFragment;
    public MaxVideoApiCaller apiCaller;

    public MaxVideoDownloadSubtitlePresenter(Activity activity, SubtitleViewHolder binding) {
        this.activity = activity;
        this.binding = binding;
        // Registered here so every spinner change refilters the list through onItemSelected.
        this.binding.languageSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemClick(int position) {
        final MaxVideoSubtitlesAdapter subtitlesAdapter = (MaxVideoSubtitlesAdapter) binding.subtitleList.getAdapter();
        // position indexes the adapter shown now, which may be a filtered list, so the subtitle is
        // looked up there and not in this.subtitles.
        final Subtitle subtitle = subtitlesAdapter.subtitles.get(position);
        // Stored on the caller so that task 3, whether run directly or after the prompt, knows
        // which subtitle to fetch.
        apiCaller.selectedSubtitle = subtitle;

        if (subtitle.isDownloaded) {
            MaxVideoExistingSubtitleDialog dialog = new MaxVideoExistingSubtitleDialog(activity, apiCaller);
            // Ask before downloading a subtitle that is already present
            if (dialog.alertDialog == null) {
                // A fresh dialog object is made on each click, so alertDialog is always null at
                // this point and the prompt is rebuilt every time.
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context, R.style.PopupMenu1);
                builder.setMessage(R.string.message_download_one_more_time);
                builder.setTitle(R.string.title_existing_subtitle);
                // OK downloads again (the cancel listener's action); Cancel only closes the prompt.
                builder.setPositiveButton(android.R.string.ok, new ExistingSubtitleCancelListener(dialog));
                builder.setNegativeButton(android.R.string.cancel, new ExistingSubtitleDismissListener(dialog));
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

    public void showSubtitles(List<Subtitle> subtitles) {
        // Each call swaps in a new adapter rather than updating the old one. updateVisibility then
        // sets the progress and empty views for the new list.
        final MaxVideoSubtitlesAdapter subtitlesAdapter = new MaxVideoSubtitlesAdapter(subtitles, MaxVideoDownloadSubtitlePresenter.this);
        binding.subtitleList.setAdapter(subtitlesAdapter);
        binding.updateVisibility();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (subtitles != null) {
            // Position 0 shows the subtitles of all languages
            if (position == 0) {
                showSubtitles(subtitles);
            } else {
                List<Subtitle> subtitleList = new ArrayList<>();
                // Matching uses equals on each subtitle's languageName, so languageName must be
                // non-null. For example, with subtitles in en, fr, en and "en" selected, two rows
                // remain. If none match, an empty list is shown.
                final String languageName = binding.getSelectedLanguage();

                for (Subtitle subtitle : subtitles) {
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

    /**
     * Fills the language spinner: the languages sorted by name, after a first "All" entry whose
     * code joins every language code with commas.
     */
    public void setLanguages(List<MaxVideoSubtitleLanguage> languages) {
        // Sorts the caller's own list in place by displayName. The list must also allow add,
        // because the All entry is inserted into it below.
        Collections.sort(languages);
        StringBuilder allCodes = new StringBuilder();
        // Joins the codes in sorted order. For example, eng, fre and ger give "eng,fre,ger". An
        // empty list gives "", and the spinner then holds only the All entry.
        for (int index = 0; index < languages.size(); index++) {
            if (index != 0) {
                allCodes.append(",");
            }
            allCodes.append(languages.get(index).code);
        }
        // Inserted after sorting, so it always sits at position 0, which onItemSelected treats as
        // all languages.
        languages.add(0, new MaxVideoSubtitleLanguage(allCodes.toString(), activity));
        ArrayAdapter<MaxVideoSubtitleLanguage> languagesAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, languages);
        languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.languageSpinner.setAdapter(languagesAdapter);
    }

    /**
     * @return the code of the spinner's language, or the device language before the spinner is
     * filled
     */
    public String getSelectedLanguage() {
        return binding.getSelectedLanguage();
    }

    /**
     * Hides the progress bar and shows the empty text when the list is empty.
     */
    public void updateVisibility() {
        binding.updateVisibility();
    }

    /**
     * Keeps the found subtitles (the spinner filters them) and lists them all.
     */
    public void setSubtitles(List<Subtitle> subtitles) {
        // Stored before showing, so later spinner changes filter this new list.
        this.subtitles = subtitles;
        showSubtitles(subtitles);
    }

    /**
     * Selects the spinner's entry at this position.
     */
    public void setSubtitleLanguage(int position) {
        binding.languageSpinner.setSelection(position);
    }

    /**
     * Shows the download dialog, whose button cancels the running download.
     */
    public void startDownloading() {
        // Kept in the field so dismissDialog can close it. Each call replaces any earlier
        // reference.
        dialogFragment = new DownloadCancelDialog(new PresenterRef(this));
        dialogFragment.show(activity.getFragmentManager(), "");
    }

    /**
     * @return the adapter the list shows now, or null before the first result
     */
    public MaxVideoSubtitlesAdapter getSubtitleAdapter() {
        // The cast holds because the only adapters set in this class are MaxVideoSubtitlesAdapter
        // instances.
        return (MaxVideoSubtitlesAdapter) binding.subtitleList.getAdapter();
    }
}
