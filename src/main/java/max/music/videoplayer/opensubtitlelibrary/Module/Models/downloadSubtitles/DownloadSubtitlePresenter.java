/*
 * Connects the subtitle screen's views to ApiCaller. It switches between the progress and content
 * layouts and fills the list with a new SubtitlesAdapter each time. When a language is picked in
 * the spinner, it filters the full result list. A tapped row becomes either a download or, for a
 * subtitle already marked checked, a confirmation dialog. ApiCaller writes the full result list
 * into subtitles and a download dialog into progressDialog. The activity assigns apiCaller after
 * construction but still inside onCreate, before any row can be tapped.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import dialogs.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.HolderSubtitle;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.SubtitlesAdapter;

import ui.SubtitlesBinding;

public class DownloadSubtitlePresenter  implements AdapterView.OnItemSelectedListener, HolderSubtitle.OnItemClick{

    public final Activity activity;
    public final SubtitlesBinding binding;
    public ApiCaller apiCaller;
    public ProgressDialogFragment progressDialog;

    public List<Subtitle> subtitles;

    public DownloadSubtitlePresenter(Activity activity, SubtitlesBinding bindingView){
        this.activity = activity;
        this.binding = bindingView;
        bindingView.languageSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemClick(int position){
        // The position indexes the adapter's current list, which may be a filtered one, so the
        // subtitle is taken from the adapter rather than from the subtitles field.
        Subtitle subtitle = ((SubtitlesAdapter)binding.subtitlesList.getAdapter()).subtitles.get(position);
        apiCaller.selectedSubtitle = subtitle;
        // Checked subtitles have already been saved on the device, so the dialog asks before
        // downloading again; its listeners get the same apiCaller with selectedSubtitle already
        // set.
        if(subtitle.checked){
            ExistingSubtitleDialog dialog = new ExistingSubtitleDialog(activity, apiCaller);
            dialog.show();
        }else{
            apiCaller.executeTask(ApiCaller.DOWNLOAD_SUBTITLE);
        }
    }

    public void showProgress(){
        binding.progressLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's layout space, so the screen doesn't jump when the content
        // returns.
        binding.contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * set the adapter and show the content
     */
    public void showSubtitles(List<Subtitle> subtitles){
        // A fresh adapter is built on every call, so each filter change replaces the whole list
        // rather than editing the old one.
        SubtitlesAdapter subtitlesAdapter = new SubtitlesAdapter(subtitles, this);
        binding.subtitlesList.setAdapter(subtitlesAdapter);
        binding.showContent();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView){}

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long and) {
        // Until the first search result arrives, subtitles is null, so picking a language before
        // then changes nothing.
        if(subtitles != null){
            if(position == 0){
                showSubtitles(subtitles);
            }else{
                // For any position other than 0, a new list is built from the full result list,
                // keeping only entries whose iso639Code exactly equals
                // binding.getSelectedLanguage(). For example, five results with two matches show
                // two rows.
                List<Subtitle> receivedSubtitles = new ArrayList<>();
                String language = binding.getSelectedLanguage();
                for(Subtitle subtitle : subtitles){
                    if(subtitle.iso639Code.equals(language)){
                        receivedSubtitles.add(subtitle);
                    }
                }
                showSubtitles(receivedSubtitles);
            }
        }
    }

    public void dismissProgress() {
        // This stays null until the first download creates a dialog, so an error before any
        // download skips the dismiss.
        if( progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
