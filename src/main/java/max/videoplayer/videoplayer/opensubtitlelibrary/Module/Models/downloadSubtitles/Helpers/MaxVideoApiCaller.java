/*
 * Drives the subtitle workflow against the subtitle service: fetching subtitle languages, logging
 * in, searching and downloading, each step sending an XML method-call request whose result comes
 * back through the callback interfaces this class implements. executeTask dispatches on a step
 * number from 0 to 3, and each step also records its own number in taskState. A successful login
 * stores the session token and starts the search at once, and the search refuses to run without
 * that token. A download needs selectedSubtitle set first; its callback saves the file, marks the
 * subtitle as downloaded and stores it in the database, while the presenter gets loading, list and
 * dialog updates throughout.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks.MaxVideoDownloadSubtitleCallback;
import max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks.MaxVideoLoginCallback;
import max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks.MaxVideoSearchSubtitleCallback;
import max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks.MaxVideoSubtitleLanguagesCallback;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Array;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Data;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoLoginProfile;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodCall;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Param;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Params;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Struct;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoDownloadedSubtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.MaxVideoSubtitleLanguage;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoCurrentMovie;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.MaxVideoNameGenerator;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.MaxVideoSubtitleDeviceSaver;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.MaxVideoDownloadSubtitlePresenter;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseFacade;
import max.videoplayer.videoplayer.opensubtitlelibrary.Network.MaxVideoNetworkApiManager;
import max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator.MaxVideoSearchSubtitleParameters;
import max.videoplayer.videoplayer.opensubtitlelibrary.Network.OpenSubtitleService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;

import tasks.ApiTaskExecutor;
import tasks.MaxVideoSaveDownloadedSubtitleAsync;

/**
 * This class calls the search, download and login api methods
 * and leads the influence of them.
 */
public class MaxVideoApiCaller implements MaxVideoSearchSubtitleCallback.OnSearchSubtitle, MaxVideoLoginCallback.OnLogin, MaxVideoDownloadSubtitleCallback.OnDownload, ApiTaskExecutor.Listener, MaxVideoSubtitleLanguagesCallback.OnLanguagesExtract {
	public final Context context;
	public final ApiTaskExecutor executor;
	/**
	 * Null until onLoggedIn stores the token from the login response; searchSubtitles treats null
	 * and empty alike as not logged in, and downloadSubtitle sends whatever value it holds.
	 */
	public String sessionToken;
	public final MaxVideoDownloadSubtitlePresenter presenter;
	public final MaxVideoCurrentMovie currentMovie;
	/**
	 * Step number that executeTask switches on: 0 languages, 1 login, 2 search, 3 download.
	 */
	public int taskState = 0;
	public String movieTitle;
	/**
	 * Holds only the most recent download request; the other steps do not keep their calls.
	 */
	public Call<MaxVideoMethodResponse> downloadCall;
	/**
	 * Must be set before step 3 runs, because downloadSubtitle reads its id and
	 * onSubtitleDownloaded reads and updates it again.
	 */
	public Subtitle selectedSubtitle;
	/**
	 * Set true only after a file is written; nothing in this class sets it back to false.
	 */
	public boolean subtitleSaved = false;
	public String subtitleFileName;


	public MaxVideoApiCaller(View view, MaxVideoDownloadSubtitlePresenter presenter, MaxVideoCurrentMovie currentMovie, String movieTitle) {
		this.presenter = presenter;
		this.currentMovie = currentMovie;
		this.movieTitle = movieTitle;
		this.context = view.getContext();
		// This object is passed to the executor as its listener, and executeTask later casts the
		// executor's listener back to this class.
		executor = new ApiTaskExecutor(view, this, view.getContext());
	}


	/**
	 * Remembers the task number and runs the task of the executor's listener.
	 */
	public void executeTask(int taskNumber) {
		Log.i(toString(), "Execute task number: " + taskNumber);
		this.taskState = taskNumber;
		// Dispatch goes through the executor's listener cast to this class, so the cast fails if
		// that listener is of another type.
		MaxVideoApiCaller caller = (MaxVideoApiCaller) executor.listener;
		// Numbers other than 0 to 3 match no case and run nothing.
		switch (caller.taskState) {
			case 0:
				caller.extractSubtitleLanguages();
				break;
			case 1:
				caller.login();
				break;
			case 2:
				caller.presenter.showLoading();
				caller.searchSubtitles();
				break;
			case 3:
				caller.downloadSubtitle();
				break;
		}
	}

	/**
	 * Create a method request to extract languages and send it to api server.
	 */
	private void extractSubtitleLanguages() {
		presenter.showLoading();
		Log.i(toString(), "Send request for extracting languages");
		taskState = 0;
		MaxVideoSubtitleLanguagesCallback callback = new MaxVideoSubtitleLanguagesCallback(this);
		OpenSubtitleService service = MaxVideoNetworkApiManager.getService();
		ArrayList<Param> paramList = new ArrayList<>();
		// The single parameter is the device's ISO language code, for example "en" for an English
		// locale.
		paramList.add(new Param(new Value(Locale.getDefault().getLanguage())));
		service.sendRequest(new MaxVideoMethodCall("GetSubLanguages", new Params(paramList))).enqueue(callback);
	}


	@Override
	public void onLanguagesExtracted(List<MaxVideoSubtitleLanguage> list) {
        presenter.setLanguages(list);
	}


	/**
	 * Create a login request and send it to api server.
	 */
	private void login() {
		presenter.showLoading();
		Log.i(toString(), "Send request for login");
		taskState = 1;
		MaxVideoLoginCallback callback = new MaxVideoLoginCallback(this);
		// Login language follows the device locale; the profile built from it also supplies the
		// account sent first and the user agent sent last.
		String language = Locale.getDefault().getLanguage();
		MaxVideoLoginProfile profile = new MaxVideoLoginProfile(language);
		OpenSubtitleService service = MaxVideoNetworkApiManager.getService();
		// Parameters: user name, password, language, user agent.
		ArrayList<Param> paramList = new ArrayList<>(4);
		paramList.add(new Param(new Value(profile.getName())));
		paramList.add(new Param(new Value(profile.getPassword())));
		paramList.add(new Param(new Value(profile.language)));
		paramList.add(new Param(new Value(profile.userAgent)));
		Call<MaxVideoMethodResponse> loginRequest = service.sendRequest(new MaxVideoMethodCall("LogIn", new Params(paramList)));
		loginRequest.enqueue(callback);
	}


	/**
	 * Searches subtitles with the session token; reports an error when there is none.
	 */
	public final void searchSubtitles() {
		Log.i(toString(), "Try to send request for searching subtitles");
		// A missing token sets the step back to 1 (login) and takes the shared error path, which
		// only closes the dialog; no login request is sent from here.
		if (sessionToken == null || sessionToken.isEmpty()) {
			Log.e(toString(), "No access token");
			taskState = 1;
			onError();
			return;
		}
		Log.i(toString(), "Start searching subtitles");
		taskState = 2;
		MaxVideoSearchSubtitleCallback callback = new MaxVideoSearchSubtitleCallback(this);
		OpenSubtitleService service = MaxVideoNetworkApiManager.getService();
		MaxVideoSearchSubtitleParameters parameters =
			new MaxVideoSearchSubtitleParameters(sessionToken, presenter.getSelectedLanguage(), currentMovie.movieTitle, currentMovie.rating);
		Param tokenParam = new Param(new Value(parameters.token));
		ArrayList<MaxVideoMember> members = new ArrayList<>(3);
		members.add(new MaxVideoMember("sublanguageid", new Value(parameters.subLanguageId)));
		members.add(new MaxVideoMember("moviehash", new Value(parameters.movieHash)));
		members.add(new MaxVideoMember("moviebytesize", new Value(parameters.movieByteSize)));
		ArrayList<Value> queries = new ArrayList<>(1);
		// Exactly one query struct is wrapped in an array, so the request carries two parameters:
		// the token, then a one-element array of queries.
		queries.add(new Value(new Struct(members)));
		Param queryParam = new Param(new Value(new Array(new Data(queries))));
		ArrayList<Param> paramList = new ArrayList<>(2);
		paramList.add(tokenParam);
		paramList.add(queryParam);
		// The search request is sent as an already serialized XML body.
		RequestBody body = null;
		try {
			MediaType type = MediaType.parse("text/plain");
			MaxVideoMethodCall methodCall = new MaxVideoMethodCall("SearchSubtitles", new Params(paramList));
			Persister persister = new Persister(new AnnotationStrategy());
			StringWriter writer = new StringWriter();
			persister.write(methodCall, writer);
			body = RequestBody.create(type, writer.getBuffer().toString());
		} catch (Exception e) {
			Log.e("MethodGenerator", e.getMessage());
		}
		service.sendRequest(body).enqueue(callback);
	}


	/**
	 * Download selected file.
	 */
	private void downloadSubtitle() {
		presenter.startDownloading();
		Log.i(toString(), "Start downloading subtitle");
		taskState = 3;
		MaxVideoDownloadSubtitleCallback callback = new MaxVideoDownloadSubtitleCallback(this);
		ArrayList<Integer> subtitleId = new ArrayList<>();
		// Integer.valueOf throws NumberFormatException if the subtitle id is not numeric, and a
		// null selectedSubtitle throws before any request is built.
		subtitleId.add(Integer.valueOf(selectedSubtitle.subtitleId));
		OpenSubtitleService service = MaxVideoNetworkApiManager.getService();
		// The id list always holds one entry, so the request carries the token and a one-element
		// array of integer ids.
		ArrayList<Value> idValues = new ArrayList<>(subtitleId.size());
		for (Integer id : subtitleId) {
			idValues.add(new Value(id.intValue()));
		}
		Param tokenParam = new Param(new Value(sessionToken));
		Param idsParam = new Param(new Value(new Array(new Data(idValues))));
		ArrayList<Param> paramList = new ArrayList<>(2);
		paramList.add(tokenParam);
		paramList.add(idsParam);
		Call<MaxVideoMethodResponse> downloadRequest = service.sendRequest(new MaxVideoMethodCall("DownloadSubtitles", new Params(paramList)));
		// Only the download call is kept in downloadCall.
		downloadCall = downloadRequest;
		downloadRequest.enqueue(callback);
	}


	/**
	 * Set found subtitles
	 *
	 * @param subtitles Data that network gave us.
	 */
	@Override
	public void onSubtitlesFound(List<Subtitle> subtitles) {
		Log.i(toString(), "Show found subtitles");
		// Sorts in place by Subtitle's natural ordering, so the list handed to the save task and
		// the list shown by the presenter are the same object in the same order.
		Collections.sort(subtitles);
		MaxVideoSaveDownloadedSubtitleAsync saveSubtitle = new MaxVideoSaveDownloadedSubtitleAsync(presenter, subtitles, currentMovie.movieTitle);
		saveSubtitle.execute();
		presenter.setSubtitles(subtitles);
		// After new results arrive, the presenter's language selection is reset to index 0.
		presenter.setSubtitleLanguage(0);
	}


	/**
	 * When error occurred at searching subtitles,login or downloading.
	 */
	@Override
	public void onError() {
		// Shared failure path for the network callbacks and for a search attempted without a
		// token; it closes the dialog and lets the presenter refresh its visibility.
		Log.e(toString(), "Error in api call");
		presenter.dismissDialog();
		presenter.updateVisibility();
	}


	/**
	 * Remember Access token and execute search subtitles
	 *
	 * @param accessToken search subtitle parameter
	 */
	@Override
	public void onLoggedIn(String accessToken) {
		Log.i(toString(), "Log in with success");
		// The token is stored before the search starts, so the token check in searchSubtitles
		// passes unless the server returned an empty token.
		this.sessionToken = accessToken;
		searchSubtitles();
	}


	/**
	 * After sending download request
	 *
	 * @param response response from api call
	 */
	@Override
	public void onSubtitleDownloaded(MaxVideoDownloadedSubtitle response) {
		subtitleFileName = selectedSubtitle.getFileFormat();
		// Only a subtitle not yet downloaded gets a fresh unique name and the movie suffix;
		// otherwise its stored file format, which already holds the suffix, is reused as it is.
		if (!selectedSubtitle.isDownloaded()) {
			// For a movie titled "Heat", the generated name gets "[Heat].srt" appended, giving
			// "<unique name>[Heat].srt".
			String uniqueName = MaxVideoNameGenerator.generateUniqueFileName(context, subtitleFileName);
			subtitleFileName = uniqueName;
			subtitleFileName += "[" + movieTitle + "].srt";
		}
		try {
			MaxVideoSubtitleDeviceSaver deviceSaver = new MaxVideoSubtitleDeviceSaver(context);
			deviceSaver.saveDecodedSubtitle(response.getFileName(), subtitleFileName);

			// On the first download the new file name is kept as the subtitle's file format, so a
			// later download of the same subtitle reuses the name instead of generating another.
			if (!selectedSubtitle.isDownloaded()) {
				selectedSubtitle.setDownloaded(true);
				selectedSubtitle.setFileFormat(subtitleFileName);
				presenter.getSubtitleAdapter().notifyDataSetChanged();
				new MaxVideoDatabaseFacade().saveSubtitle(selectedSubtitle, currentMovie.movieTitle);
			}
			subtitleSaved = true;
			Toast.makeText(context, R.string.text_subtitle_downloaded_success, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			// On a write failure the subtitle stays unmarked, subtitleSaved is left unchanged and
			// nothing is stored in the database.
			Toast.makeText(context, R.string.text_error_saving_subtitle, Toast.LENGTH_SHORT).show();
			if (e.getMessage() != null) Log.e(toString(), e.getMessage());
			else {
				Log.e(toString(), "Exception at saving subtitle, and null error");
			}
		} finally {
			// The dialog is closed whether or not the save succeeded.
			presenter.dismissDialog();
		}
	}


}
