/*
 * Finds the subtitle screen's language spinner, empty-state text, list and progress bar in an
 * inflated view and offers two helpers over them. The constructor also sets the spinner's popup
 * background and gives the list a vertical linear layout manager. The selected language comes from
 * the spinner adapter's items, and updateVisibility hides the progress bar and shows the empty
 * text only when the list has no items.
 */
package app.subtitle.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoSubtitleLanguage;

public class SubtitleViewHolder {
    public final Spinner languageSpinner;
    public final TextView emptyText;
    public final RecyclerView subtitleList;
    public final ProgressBar progressBar;

    public SubtitleViewHolder(View view) {
        languageSpinner = view.findViewById(R.id.languageSelectorSpinner);
        languageSpinner.setPopupBackgroundResource(R.drawable.ic_max_hd_spinner_background);
        emptyText = view.findViewById(R.id.noSubtitlesText);
        subtitleList = view.findViewById(R.id.subtitle_list);
        progressBar = view.findViewById(R.id.executingProgress);
        subtitleList.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    public String getSelectedLanguage() {
        // With no adapter yet, falls back to the language code of the default locale.
        if (languageSpinner == null || languageSpinner.getAdapter() == null) {
            return Locale.getDefault().getLanguage();
        }

        // Assumes every adapter item is a MaxVideoSubtitleLanguage and returns its code.
        return ((MaxVideoSubtitleLanguage) languageSpinner.getAdapter().getItem(languageSpinner.getSelectedItemPosition())).code;
    }

    public void updateVisibility() {
        progressBar.setVisibility(View.GONE);

        boolean hasItems = subtitleList.getAdapter() != null && subtitleList.getAdapter().getItemCount() > 0;
        // A null adapter or a count of zero shows the empty text.
        emptyText.setVisibility(hasItems ? View.INVISIBLE : View.VISIBLE);
    }
}
