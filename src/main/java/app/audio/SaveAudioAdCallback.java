/*
 * Saves the selected audio region once a full-screen interstitial ad is dismissed or fails to
 * show; both callbacks run the same steps. Each one asks for a new interstitial, makes sure the
 * Music folder under the app directory exists, and closes the save dialog. It then converts the
 * waveform markers to frames and writes that range of the loaded sound file under the chosen name.
 * On a write error the partial file is deleted, the stack trace logged and a failure toast shown.
 * On success the file goes to the media scanner and the creation screen opens with fragmentFLAG 1.
 */
package app.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity.RingdroidEditCallbacks;
import max.videoplayer.videoplayer.R;

import app.ads.AdManager;

public class SaveAudioAdCallback extends FullScreenContentCallback {

    /**
     * Gives access to the editing activity. Its waveform view, marker positions, sound file and
     * handler are read at save time.
     */
    public final RingdroidEditCallbacks owner;
    /**
     * Used only to request the next interstitial.
     */
    public final Activity activity;
    /**
     * Save dialog, dismissed before the write starts.
     */
    public final Dialog dialog;
    /**
     * Name of the output file inside the Music folder.
     */
    public final String fileName;

    public SaveAudioAdCallback(RingdroidEditCallbacks ringdroidEditCallbacks, Activity activity, Dialog dialog, String mFileName) {
        this.owner = ringdroidEditCallbacks;
        this.activity = activity;
        this.dialog = dialog;
        this.fileName = mFileName;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Queues the next interstitial whatever the outcome of the save below.
        AdManager.loadInterstitial(activity);
        File f = new File(Application.appDirectory, "Music");
        // mkdirs also creates missing parent folders; the folder has to exist before writeFile can
        // create a file in it.
        if (!f.exists()) {
            f.mkdirs();
            f.mkdir();
        }
        dialog.dismiss();
        // Marker pixels are converted to seconds and then to frames, as in SaveAudioDialog. For
        // example, frames 100 to 350 pass 100 as the start and 250 as the length.
        double startTime = owner.activity.waveformView.pixelsToSeconds(owner.activity.startPosition);
        double endTime = owner.activity.waveformView.pixelsToSeconds(owner.activity.endPosition);
        int startFrame = owner.activity.waveformView.secondsToFrames(startTime);
        int endFrame = owner.activity.waveformView.secondsToFrames(endTime);
        if ((f.getAbsolutePath() + "/" + fileName) != null) {
            File file2 = new File(f.getAbsolutePath() + "/" + fileName);
            try {
                try {
                    // writeFile takes a start frame and a frame count, hence the difference of the
                    // two frames.
                    owner.activity.soundFile.writeFile(file2, startFrame, endFrame - startFrame);
                } catch (Exception e) {
                    Exception error = e;
                    // Removes partial output, so a broken file is not left in the Music folder.
                    if (file2.exists()) {
                        file2.delete();
                    }
                    // The stack trace is turned into text so it can be logged as one entry.
                    StringWriter writer = new StringWriter();
                    error.printStackTrace(new PrintWriter(writer));
                    Log.e("Ringdroid", "Error: Failed to create " + (f.getAbsolutePath() + "/" + fileName));
                    Log.e("Ringdroid", writer.toString());
                    Toast.makeText(owner.activity.getApplicationContext(), "Failed to save (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
                    // Returning here skips the success toast, the media scan and the navigation
                    // below.
                    return;
                }
            } catch (Throwable th) {
                Toast.makeText(owner.activity.getApplicationContext(), "Save Sucessfully (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
                MediaScannerConnection.scanFile(owner.activity.getApplicationContext(), new String[]{f.getAbsolutePath() + "/" + fileName}, new String[]{"audio/*"}, new MediaScanCallback(owner));
                owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 1));
                throw th;
            }
            // Success path: the toast shows the full path, and scanFile asks the media scanner to
            // index the file as audio so later MediaStore queries find it. Then the creation
            // screen opens with fragmentFLAG 1.
            Toast.makeText(owner.activity.getApplicationContext(), "Save Sucessfully (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(owner.activity.getApplicationContext(), new String[]{f.getAbsolutePath() + "/" + fileName}, new String[]{"audio/*"}, new MediaScanCallback(owner));
            MaxVideoRingdroidEditActivity activity2 = owner.activity;
            activity2.startActivity(new Intent(owner.activity.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 1));
        } else {
            owner.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    MaxVideoRingdroidEditActivity.showError(owner.activity, new Exception(), R.string.no_unique_filename);
                }
            });
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Runs the same save steps as onAdDismissedFullScreenContent, so the audio is still
        // written when the ad cannot be shown.
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.loadInterstitial(activity);
        File f = new File(Application.appDirectory, "Music");
        if (!f.exists()) {
            f.mkdirs();
            f.mkdir();
        }
        dialog.dismiss();
        // Same pixel-to-second-to-frame conversion as in the dismissed callback.
        double startTime = owner.activity.waveformView.pixelsToSeconds(owner.activity.startPosition);
        double endTime = owner.activity.waveformView.pixelsToSeconds(owner.activity.endPosition);
        int startFrame = owner.activity.waveformView.secondsToFrames(startTime);
        int endFrame = owner.activity.waveformView.secondsToFrames(endTime);
        if ((f.getAbsolutePath() + "/" + fileName) != null) {
            File file2 = new File(f.getAbsolutePath() + "/" + fileName);
            try {
                try {
                    // On failure, the catch below deletes, logs and shows a toast exactly as in
                    // the dismissed path.
                    owner.activity.soundFile.writeFile(file2, startFrame, endFrame - startFrame);
                } catch (Exception e) {
                    Exception error = e;
                    if (file2.exists()) {
                        file2.delete();
                    }
                    StringWriter writer = new StringWriter();
                    error.printStackTrace(new PrintWriter(writer));
                    Log.e("Ringdroid", "Error: Failed to create " + (f.getAbsolutePath() + "/" + fileName));
                    Log.e("Ringdroid", writer.toString());
                    Toast.makeText(owner.activity.getApplicationContext(), "Failed to save (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Throwable th) {
                Toast.makeText(owner.activity.getApplicationContext(), "Save Sucessfully (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
                MediaScannerConnection.scanFile(owner.activity.getApplicationContext(), new String[]{f.getAbsolutePath() + "/" + fileName}, new String[]{"audio/*"}, new MediaScanCallback(owner));
                owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 1));
                throw th;
            }
            Toast.makeText(owner.activity.getApplicationContext(), "Save Sucessfully (" + (f.getAbsolutePath() + "/" + fileName) + ")", Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(owner.activity.getApplicationContext(), new String[]{f.getAbsolutePath() + "/" + fileName}, new String[]{"audio/*"}, new MediaScanCallback(owner));
            MaxVideoRingdroidEditActivity activity2 = owner.activity;
            activity2.startActivity(new Intent(owner.activity.getApplicationContext(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 1));
        } else {
            owner.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    MaxVideoRingdroidEditActivity.showError(owner.activity, new Exception(), R.string.no_unique_filename);
                }
            });
        }
    }
}
