package ec;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.R;

import welvelin.FilterAdapter;

/**
 * The editor's filter tab: a row of filters (FilterAdapter) whose tapped entry is previewed on the
 * main image; apply keeps the preview as the new main bitmap.
 */
public class EditImageFragment extends Fragment {

    /**
     * The editor this tab works on.
     */
    public MaxVideoEditImageActivityMaxVideo activity;

    /**
     * The preview of the last filter picked; the main bitmap itself for the original.
     */
    public Bitmap filteredBitmap;

    /**
     * The running filter job, cleared before each new one.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shown while a filter is being computed.
     */
    public ProgressBar progressBar;

    /**
     * Shows the row of filters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.max_hd_ed_fragment_filter, container, false);
        activity = (MaxVideoEditImageActivityMaxVideo) getActivity();
        progressBar = view.findViewById(R.id.pb_filter);
        RecyclerView filterList = view.findViewById(R.id.rv_filters);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        filterList.setAdapter(new FilterAdapter(this, getContext()));
        return view;
    }

    /**
     * Stops a filter job still running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Returns a new bitmap: the main bitmap drawn through the colour matrix of filter position
     * (1 to 11; 0 is the original and never reaches here). Runs off the main thread.
     */
    public Bitmap applyFilter(int position) {
        return MaxVideoEditImageActivityMaxVideo.renderWithFilter(activity.mainBitmap,
                new ColorMatrixColorFilter(filterMatrix(position)));
    }

    /**
     * The colour matrix of each filter, in the order of the filter names and icons.
     */
    public static ColorMatrix filterMatrix(int position) {
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1: // grey
                matrix.setSaturation(0f);
                break;
            case 2: // sepia
                matrix.setSaturation(0f);
                matrix.postConcat(scale(1.07f, 0.94f, 0.74f, 0f));
                break;
            case 3: // vintage
                matrix.setSaturation(0.5f);
                matrix.postConcat(scale(1.1f, 1f, 0.85f, 20f));
                break;
            case 4: // cool
                matrix.set(scale(0.9f, 1f, 1.2f, 0f));
                break;
            case 5: // warm
                matrix.set(scale(1.2f, 1.05f, 0.85f, 0f));
                break;
            case 6: // invert
                matrix.set(scale(-1f, -1f, -1f, 255f));
                break;
            case 7: // contrast
                matrix.set(scale(1.5f, 1.5f, 1.5f, -64f));
                break;
            case 8: // fade
                matrix.set(scale(0.7f, 0.7f, 0.7f, 50f));
                break;
            case 9: // bright
                matrix.set(scale(1f, 1f, 1f, 40f));
                break;
            case 10: // vivid
                matrix.setSaturation(1.8f);
                break;
            case 11: // noir
                matrix.setSaturation(0f);
                matrix.postConcat(scale(1.6f, 1.6f, 1.6f, -77f));
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * A matrix that multiplies red, green and blue by the given factors and then adds offset.
     */
    public static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * A filter job has started.
     */
    public void onFilterStart(Disposable disposable) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A filter job has ended, with a result or an error.
     */
    public void onFilterFinish() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the filtered bitmap on the main image and keeps it for apply.
     */
    public void onFilterApplied(Bitmap bitmap) {
        filteredBitmap = bitmap;
        activity.mainImage.setImageBitmap(bitmap);
    }

    /**
     * A filter could not be computed; the preview stays as it was.
     */
    public void onFilterError(Throwable throwable) {
        Log.e("EditImageFragment", "filter failed", throwable);
        Toast.makeText(getContext(), "Filter failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the previewed filter as the editor's new main bitmap.
     */
    public void applyChanges() {
        if (filteredBitmap != null && filteredBitmap != activity.mainBitmap) {
            activity.setMainBitmap(filteredBitmap, true);
        }
        filteredBitmap = null;
    }

    /**
     * Drops the preview and shows the main bitmap again.
     */
    public void cancelChanges() {
        disposables.clear();
        filteredBitmap = null;
        activity.mainImage.setImageBitmap(activity.mainBitmap);
    }
}
