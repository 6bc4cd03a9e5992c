/*
 * Handles the end of an interstitial ad shown for a folder tap, so the folder opens only once the
 * ad is gone. FolderClickListener installs this callback just before showing the ad. Whether the
 * ad is dismissed or fails to show, the handler requests the next interstitial and then opens
 * MaxVideoGalleryImagesActivity for the tapped folder. Because both callbacks do the same thing,
 * the folder opens either way.
 */
package app.audio2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;

import app.ads.AdManager;

import max.videoplayer.videoplayer.Activity.MaxVideoGalleryImagesActivity;

public class AdDismissListener extends FullScreenContentCallback {
    public final FolderClickListener clickListener;
    public final Activity activity;
    public final File file;

    public AdDismissListener(FolderClickListener folderClickListener, Activity activity, File file) {
        this.clickListener = folderClickListener;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The next ad is requested before the folder opens, the same order as in
        // FolderClickListener's branch for when no ad is loaded.
        AdManager.loadInterstitial(activity);
        // The extras are the parent directory of the folder's first image and the item count of
        // folders at clickListener.position. Both are read when the ad ends, so if the list was
        // reloaded while the ad was up, the count comes from whatever folder now sits at that
        // position.
        clickListener.adapter.gallery.startActivity(new Intent(clickListener.adapter.gallery.getActivity(), MaxVideoGalleryImagesActivity.class)
                .putExtra("parentFIlepath", file.getParentFile().getAbsolutePath())
                .putExtra("imageCount", clickListener.adapter.gallery.folders.get(clickListener.position).items.size()));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        super.onAdFailedToShowFullScreenContent(e);
        AdManager.loadInterstitial(activity);
        clickListener.adapter.gallery.startActivity(new Intent(clickListener.adapter.gallery.getActivity(), MaxVideoGalleryImagesActivity.class)
                .putExtra("parentFIlepath", file.getParentFile().getAbsolutePath())
                .putExtra("imageCount", clickListener.adapter.gallery.folders.get(clickListener.position).items.size()));
    }
}
