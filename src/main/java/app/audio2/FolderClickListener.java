/*
 * Handles taps on a folder row. In selection mode a tap toggles the folder's selected flag, and
 * deselecting the last selected folder leaves selection mode. Otherwise the tap opens
 * MaxVideoGalleryImagesActivity for the folder, but every so often it shows an interstitial first.
 * The static counter Application.interstitialInterval is compared with Application.fullScreenCount
 * to decide when. When an ad is shown, AdDismissListener opens the folder after the ad ends.
 */
package app.audio2;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoGalleryImagesActivity;
import max.videoplayer.videoplayer.Application;

/**
 * Each bound row gets its own instance, created in onBindViewHolder.
 */
public class FolderClickListener implements View.OnClickListener {
    public final ImageGalleryFragment2.FolderAdapter adapter;
    public final int position;


    @Override
    public void onClick(View v) {

        // In selection mode a tap changes selection instead of opening the folder.
        if (this.adapter.gallery.selectionMode) {
            final boolean selected = this.adapter.gallery.folders.get(this.position).selected;
            this.adapter.gallery.folders.get(this.position).selected = !selected;
            ImageGalleryFragment2.FolderAdapter folderAdapter = this.adapter;
            // count sums the images of all selected folders and skips null ad slots. Only whether
            // it is zero matters: zero means no selected folder with images remains.
            int count = 0;

            for (int i = 0; i < folderAdapter.gallery.folders.size(); ++i) {
                if (folderAdapter.gallery.folders.get(i) != null && folderAdapter.gallery.folders.get(i).selected) {
                    for (int j = 0; j < folderAdapter.gallery.folders.get(i).items.size(); ++j) {
                        ++count;
                    }
                }
            }

            // clearSelection already notifies the adapter, so the notify below repeats it in that
            // case.
            if (count == 0) {
                adapter.clearSelection();
            }

            this.adapter.notifyDataSetChanged();
        } else {
            // The directory comes from the parent of the first image. Folders built by
            // onLoadFinished always hold at least one item, so index 0 exists.
            final File file = new File(this.adapter.gallery.folders.get(this.position).items.get(0).path);
            Fragment fragment;
            Intent intent;
            // While the counter is below fullScreenCount, the folder opens directly and the
            // counter grows. For example, with fullScreenCount 3, counter values 1 and 2 open
            // directly and become 2 and 3, and the next tap takes the ad branch. This class never
            // resets the counter.
            if (Application.interstitialInterval < Application.fullScreenCount) {
                ++Application.interstitialInterval;
                fragment = this.adapter.gallery;
                intent = new Intent(this.adapter.gallery.getActivity(), MaxVideoGalleryImagesActivity.class);
                fragment.startActivity(intent
                        .putExtra("parentFIlepath", file.getParentFile().getAbsolutePath())
                        .putExtra("imageCount", this.adapter.gallery.folders.get(this.position).items.size()));
            } else {
                FragmentActivity activity = adapter.gallery.getActivity();
                InterstitialAd mInterstitialAd = AdManager.interstitialAd;
                // With an ad ready, the folder is opened by AdDismissListener after the ad closes
                // or fails, not here.
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new AdDismissListener(this, activity, file));
                    mInterstitialAd.show(activity);
                } else {
                    // With no ad loaded, the folder opens at once and a load is requested for a
                    // later tap.
                    AdManager.loadInterstitial(activity);
                    fragment = this.adapter.gallery;
                    intent = new Intent(this.adapter.gallery.getActivity(), MaxVideoGalleryImagesActivity.class);
                    fragment.startActivity(intent
                            .putExtra("parentFIlepath", file.getParentFile().getAbsolutePath())
                            .putExtra("imageCount", this.adapter.gallery.folders.get(this.position).items.size()));
                }
            }

        }
    }

    /**
     * position is the adapter position at bind time, and it indexes folders when the click
     * happens.
     */
    public FolderClickListener(ImageGalleryFragment2.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
