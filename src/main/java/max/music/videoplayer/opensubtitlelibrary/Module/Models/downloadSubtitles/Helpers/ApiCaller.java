/*
 * Drives the screen's network work: fetching the language list, logging in, searching by movie
 * hash and size, and downloading one chosen subtitle. Each request is built from the Network model
 * classes, sent through NetworkApiManager's service, and paired with a callback built around this
 * object. The task code passed to executeTask selects the request, and each sender records its own
 * code in taskNumber. The search refuses to run without the token that onTokenReceived stores, and
 * a successful login starts it. Found subtitles go to the presenter. Downloaded ones are saved on
 * the device, marked checked, stored in the database and redrawn in the list.
 */
package max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import dialogs.ProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import max.music.videoplayer.opensubtitlelibrary.Callbacks.DownloadSubtitleCallback;
import max.music.videoplayer.opensubtitlelibrary.Callbacks.LoginCallback;
import max.music.videoplayer.opensubtitlelibrary.Callbacks.SearchSubtitleCallback;
import max.music.videoplayer.opensubtitlelibrary.Callbacks.SubtitleLanguagesCallback;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Array;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Data;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.LoginProfile;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Member;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.MethodCall;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.MethodResponse;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Param;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Params;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Struct;
import max.music.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.DownloadedSubtitle;
import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.music.videoplayer.opensubtitlelibrary.Models.UserResult.SubtitleLanguage;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.CurrentMovie;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlePresenter;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.NameGenerator;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.SubtitleDeviceSaver;
import max.music.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseFacade;
import max.music.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator.SearchSubtitleParameters;
import max.music.videoplayer.opensubtitlelibrary.Network.NetworkApiManager;
import max.music.videoplayer.opensubtitlelibrary.Network.OpenSubtitleService;
import max.videoplayer.videoplayer.R;

import ui.ProgressCancelListener;

import helpers.SaveSubtitlesTask;
import helpers.ViewHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;

public class ApiCaller implements SearchSubtitleCallback.OnSearchSubtitle, LoginCallback.OnLogin,
        DownloadSubtitleCallback.OnDownload, ViewHelper.Listener, SubtitleLanguagesCallback.OnLanguagesExtract {

    /**
     * Task codes for executeTask. The activity starts 0 and 1 by their literal numbers, so these
     * values must not change.
     */
    public static final int GET_LANGUAGES = 0;
    public static final int LOGIN = 1;
    public static final int SEARCH_SUBTITLES = 2;
    public static final int DOWNLOAD_SUBTITLE = 3;

    public final DownloadSubtitlePresenter presenter;
    /**
     * Set by the presenter on a row tap before a download starts. downloadSubtitle and
     * onSubtitleDownloaded both read it, so it must be non-null whenever DOWNLOAD_SUBTITLE runs.
     */
    public Subtitle selectedSubtitle;
    /**
     * Becomes true after any successful save. The activity sends it back on back press and keeps
     * it across recreation.
     */
    public boolean newSubtitlesDownloaded = false;

    /**
     * Session token from login. If it is null or empty, searchSubtitles reports an error instead
     * of sending.
     */
    public String token;
    public int taskNumber = 0;
    public final ViewHelper viewHelper;
    /**
     * Only the download request is stored here; the other senders keep no reference to their
     * calls.
     */
    public Call<MethodResponse> currentCall;
    public final Context context;

    public final CurrentMovie movie;
    /**
     * Name of the last saved file, returned to the launching activity on back press.
     */
    public String newSubtitleFileName;
    public String movieFileName;

    public ApiCaller(View rootLayout, DownloadSubtitlePresenter presenter, CurrentMovie movie, String movieFileName){
        this.presenter = presenter;
        this.movie = movie;
        this.movieFileName = movieFileName;
        this.context = rootLayout.getContext();
        viewHelper = new ViewHelper(rootLayout, this, rootLayout.getContext());
    }

    /**
     * Codes outside 0 to 3 do nothing. Only the search shows the progress layout here: the
     * language and login senders show it themselves, and the download uses a progress dialog
     * instead.
     */
    public void executeTask(int taskNumber){
        Log.i(this.toString(), "Execute task number: " + taskNumber);
        this.taskNumber = taskNumber;
        // the task is run by the listener registered with the view helper
        ApiCaller connector = (ApiCaller) viewHelper.listener;
        switch (connector.taskNumber){
            case GET_LANGUAGES:
                connector.sendRequestForExtractingLanguages();
                break;
            case LOGIN:
                connector.sendRequestForLogin();
                break;
            case SEARCH_SUBTITLES:
                connector.presenter.showProgress();
                connector.searchSubtitles();
                break;
            case DOWNLOAD_SUBTITLE:
                connector.downloadSubtitle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLanguagesExtracted(List<SubtitleLanguage> languages){
        // The list passed in is changed in place. It is sorted first, so the combined entry
        // inserted afterwards stays at index 0, which the presenter treats as the unfiltered
        // choice.
        Collections.sort(languages);
        // first entry stands for all languages together
        StringBuilder allLanguages = new StringBuilder();
        // A comma goes before every id except the first. Sorted ids eng, fre, ger give
        // "eng,fre,ger".
        for (int index = 0; index < languages.size(); index++) {
            if (index != 0) {
                allLanguages.append(",");
            }
            allLanguages.append(languages.get(index).subLanguageId);
        }
        // The combined entry is added only after the string is built, so it never appears inside
        // its own id list.
        languages.add(0, new SubtitleLanguage(allLanguages.toString(), presenter.activity));
        ArrayAdapter<SubtitleLanguage> languagesAdapter = new ArrayAdapter<>(presenter.activity,
                android.R.layout.simple_spinner_item, languages);
        languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presenter.binding.languageSpinner.setAdapter(languagesAdapter);
    }

    @Override
    public void onTokenReceived(String token) {
        Log.i(this.toString(), "Log in with success");
        // The token must be stored before searchSubtitles runs, because the search checks it
        // first.
        this.token = token;
        searchSubtitles();
    }

    @Override
    public void onSubtitleDownloaded(DownloadedSubtitle downloadedSubtitle) {
        // Any directory part is stripped first. A stored name such as "/subs/Film.srt" becomes
        // "Film.srt".
        String formattedSubtitleName = fileNameOnly(selectedSubtitle.subFileName);
        // Only first downloads get a new unique name. A checked subtitle's subFileName already
        // holds the name it was saved under, so a re-download writes to that same name again.
        if(!selectedSubtitle.checked){
            formattedSubtitleName = NameGenerator.uniqueFileName(context, formattedSubtitleName);
        }
        // On a first download, subtitle name "Film.srt" and movie file "clip" give
        // "Film.srt[clip].srt". Checked subtitles keep their stored name.
        newSubtitleFileName = selectedSubtitle.checked ? formattedSubtitleName
                : formattedSubtitleName +"["+ movieFileName+"]"+ ".srt";
        try{
            SubtitleDeviceSaver subtitleDeviceSaver = new SubtitleDeviceSaver(context);
            subtitleDeviceSaver.saveSubtitle(downloadedSubtitle.content, newSubtitleFileName);
            // Only a first download marks the subtitle checked, records its new file name, redraws
            // the list and inserts a database row keyed by the movie hash. A re-download changes
            // none of these.
            if(!selectedSubtitle.checked){
                selectedSubtitle.checked = true;
                selectedSubtitle.subFileName = newSubtitleFileName;
                presenter.binding.subtitlesList.getAdapter().notifyDataSetChanged();
                DatabaseFacade db = new DatabaseFacade();
                db.insertSubtitle(selectedSubtitle, movie.movieHash);
            }
            // The flag is set only after saveSubtitle returns without an IOException.
            newSubtitlesDownloaded = true;
            Toast.makeText(context, R.string.text_subtitle_downloaded_success, Toast.LENGTH_SHORT).show();
        }catch (IOException e) {
            // A save failure shows a toast and logs the message. The subtitle stays unchecked, so
            // the next tap tries a fresh download.
            Toast.makeText(context, R.string.text_error_saving_subtitle, Toast.LENGTH_SHORT).show();
            if(e.getMessage() == null){
                Log.e(this.toString(), "Exception at saving subtitle, and null error");
            }else{
                Log.e(this.toString(), e.getMessage());
            }
        }
        finally {
            // Runs after both success and failure, so the progress dialog shown by
            // downloadSubtitle is closed either way.
            presenter.dismissProgress();
        }
    }

    /**
     * Returns the text after the last separator. With no separator, lastIndexOf gives -1, so
     * substring(0) keeps the whole name. A null name passes through as null.
     */
    private static String fileNameOnly(String name){
        if(name == null){
            return null;
        }
        return name.substring(name.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * Send request to api for searching subtitles
     */
    public final void searchSubtitles(){
        // The search needs the token, the selected language, and the movie's hash and byte size.
        // Without a token, it records LOGIN and reports an error rather than sending a request.
        Log.i(this.toString(), "Try to send request for searching subtitles");
        if (token != null && !token.isEmpty()) {
            Log.i(this.toString(), "Start searching subtitles");
            taskNumber = SEARCH_SUBTITLES;
            SearchSubtitleParameters parameters = new SearchSubtitleParameters(token,
                    presenter.binding.getSelectedLanguage(), movie.movieHash, movie.movieSize);
            OpenSubtitleService service = NetworkApiManager.createService();
            // The token goes in as the first param and the search criteria as the second; the list
            // below keeps that order.
            Param tokenParam = new Param(new Value(parameters.token));
            // The three criteria members form one struct, which is wrapped as the single element
            // of an array value.
            ArrayList<Member> members = new ArrayList<>(3);
            members.add(new Member("sublanguageid", new Value(parameters.subLanguageId)));
            members.add(new Member("moviehash", new Value(parameters.movieHash)));
            members.add(new Member("moviebytesize", new Value(parameters.movieByteSize)));
            Value searchValue = new Value(new Struct(members));
            ArrayList<Value> searchValues = new ArrayList<>(1);
            searchValues.add(searchValue);
            Param searchParam = new Param(new Value(new Array(new Data(searchValues))));
            ArrayList<Param> params = new ArrayList<>(2);
            params.add(tokenParam);
            params.add(searchParam);
            RequestBody body = null;
            try {
                // The MethodCall is serialized to an XML string with Simple XML's Persister and
                // its annotation strategy, then wrapped as a text/plain request body.
                MediaType type = MediaType.parse("text/plain");
                MethodCall methodCall = new MethodCall("SearchSubtitles", new Params(params));
                Serializer serializer = new Persister(new AnnotationStrategy());
                StringWriter writer = new StringWriter();
                serializer.write(methodCall, writer);
                body = RequestBody.create(type, writer.getBuffer().toString());
            } catch (Exception e) {
                Log.e("MethodGenerator", e.getMessage());
            }
            // Unlike the other senders, this one passes a prebuilt RequestBody to sendRequest
            // rather than a MethodCall.
            SearchSubtitleCallback callback = new SearchSubtitleCallback(this);
            service.sendRequest(body).enqueue(callback);
        }else{
            Log.e(this.toString(), "No access token");
            // LOGIN is only recorded here. onError dismisses progress and shows the content, and
            // does not start a login.
            taskNumber = LOGIN;
            onError();
        }
    }

    private void downloadSubtitle(){
        // The dialog is stored on the presenter so dismissProgress can close it once the download
        // finishes or an error is reported.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment(new ProgressCancelListener(presenter));
        presenter.progressDialog = progressDialog;
        progressDialog.show(presenter.activity.getFragmentManager(), "");
        Log.i(this.toString(), "Start downloading subtitle");
        taskNumber = DOWNLOAD_SUBTITLE;
        DownloadSubtitleCallback callback = new DownloadSubtitleCallback(this);
        // Only the selected subtitle's file id goes in. It is sent as an array value after the
        // token param.
        ArrayList<Integer> subtitleIds = new ArrayList<>();
        subtitleIds.add(selectedSubtitle.idSubtitleFile);
        OpenSubtitleService service = NetworkApiManager.createService();
        ArrayList<Value> idValues = new ArrayList<>(subtitleIds.size());
        for (Integer subtitleId : subtitleIds) {
            idValues.add(new Value(subtitleId.intValue()));
        }
        Param tokenParam = new Param(new Value(token));
        Param idsParam = new Param(new Value(new Array(new Data(idValues))));
        ArrayList<Param> params = new ArrayList<>(2);
        params.add(tokenParam);
        params.add(idsParam);
        Call<MethodResponse> call = service.sendRequest(new MethodCall("DownloadSubtitles", new Params(params)));
        // The call is stored before enqueue, so currentCall refers to it while it is in flight.
        this.currentCall = call;
        call.enqueue(callback);
    }

    private void sendRequestForLogin(){
        // The progress layout is shown first; the search that a successful login starts keeps it
        // in place.
        presenter.showProgress();
        Log.i(this.toString(), "Send request for login");
        taskNumber = LOGIN;
        // The profile takes the device language as its UI language. Its four values are added as
        // separate params in this order: name, password, UI language, client name.
        LoginProfile profile = new LoginProfile(Locale.getDefault().getLanguage());
        OpenSubtitleService service = NetworkApiManager.createService();
        ArrayList<Param> params = new ArrayList<>(4);
        params.add(new Param(new Value(profile.getName())));
        params.add(new Param(new Value(profile.getPassword())));
        params.add(new Param(new Value(profile.getUiLanguage())));
        params.add(new Param(new Value(profile.getClientName())));
        LoginCallback callback = new LoginCallback(this);
        service.sendRequest(new MethodCall("LogIn", new Params(params))).enqueue(callback);
    }

    private void sendRequestForExtractingLanguages(){
        presenter.showProgress();
        Log.i(this.toString(), "Send request for extracting languages");
        taskNumber = GET_LANGUAGES;
        OpenSubtitleService service = NetworkApiManager.createService();
        // The device's language code is the only parameter of this request.
        String language = Locale.getDefault().getLanguage();
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param(new Value(language)));
        SubtitleLanguagesCallback callback = new SubtitleLanguagesCallback(this);
        service.sendRequest(new MethodCall("GetSubLanguages", new Params(params))).enqueue(callback);
    }

    @Override
    public void onError() {
        Log.e(this.toString(), "Error in api call");
        presenter.dismissProgress();
        presenter.binding.showContent();
    }

    @Override
    public void onSubtitlesFound(List<Subtitle> subtitles) {
        Log.i(this.toString(), "Show found subtitles");
        // Sorting happens once, before both the save task and the display, so they share the same
        // order.
        Collections.sort(subtitles);
        new SaveSubtitlesTask(presenter, subtitles, movie.movieHash).execute();
        presenter.showSubtitles(subtitles);
        // The full list is kept so later language picks can filter it. Resetting the spinner to
        // position 0 matches the unfiltered list just shown.
        presenter.subtitles = subtitles;
        presenter.binding.languageSpinner.setSelection(0);
    }
}
