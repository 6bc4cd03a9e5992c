package ec;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.editimage.filter.CropOverlay;

import kc.StickerGroup;

import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoStickerView;
import max.videoplayer.videoplayer.R;

import welvelin.StickerAdapter;
import welvelin.StickerTypeAdapter;

/**
 * The editor's sticker tab. The flipper's first page lists the sticker groups (StickerTypeAdapter);
 * tapping one shows its stickers (StickerAdapter), and tapping a sticker puts it on stickerView,
 * where it can be moved, scaled, rotated or removed. Apply draws the stickers into the image.
 */
public class EditStickerFragment extends Fragment {

    /**
     * The folder under the data directory's files folder that holds the sticker groups; also
     * the folder of the stickers shipped in the app's assets.
     */
    public static final String STICKER_FOLDER = "Emoji";

    /**
     * The editor this tab works on.
     */
    public MaxVideoEditImageActivityMaxVideo activity;

    /**
     * The overlay that holds the placed stickers.
     */
    public MaxVideoStickerView stickerView;

    /**
     * The stickers of the selected group.
     */
    public StickerAdapter stickerAdapter;

    /**
     * Page 0 the groups, page 1 the stickers of one group.
     */
    public ViewFlipper flipper;

    /**
     * The sticker groups found on disk.
     */
    public ArrayList<StickerGroup> groups = new ArrayList<>();

    /**
     * Installs the shipped stickers on first use and shows the sticker groups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.max_hd_ed_fragment_sticker, container, false);
        activity = (MaxVideoEditImageActivityMaxVideo) getActivity();
        stickerView = activity.stickerView;
        flipper = view.findViewById(R.id.flipper);
        File stickerDir = new File(activity.getApplicationInfo().dataDir + "/files", STICKER_FOLDER);
        if (!stickerDir.exists()) {
            installStickers(activity, stickerDir);
        }
        groups = loadGroups(stickerDir);

        RecyclerView typeList = view.findViewById(R.id.rv_sticker_types);
        typeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        typeList.setAdapter(new StickerTypeAdapter(this, groups));
        RecyclerView stickerList = view.findViewById(R.id.rv_stickers);
        stickerList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter(this, groups);
        stickerList.setAdapter(stickerAdapter);
        view.findViewById(R.id.iv_sticker_back).setOnClickListener(v -> flipper.showPrevious());
        return view;
    }

    /**
     * Copies the sticker groups shipped in assets/Emoji into stickerDir.
     */
    public static void installStickers(Context context, File stickerDir) {
        try {
            copyAssets(context.getAssets(), STICKER_FOLDER, stickerDir);
        } catch (IOException e) {
            Log.e("EditStickerFragment", "could not install the stickers", e);
            deleteTree(stickerDir);
        }
    }

    /**
     * Deletes file, and everything in it if it is a folder.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Copies the asset at path to target: a file as it is, a folder with everything in it.
     */
    public static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names != null && names.length > 0) {
            for (String name : names) {
                copyAssets(assets, path + "/" + name, new File(target, name));
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * One group per sub-folder of stickerDir, in name order, each holding its files in name order;
     * the first file is the group's icon. Empty folders are left out.
     */
    public static ArrayList<StickerGroup> loadGroups(File stickerDir) {
        ArrayList<StickerGroup> result = new ArrayList<>();
        File[] groupDirs = stickerDir.listFiles(File::isDirectory);
        if (groupDirs == null) {
            return result;
        }
        Arrays.sort(groupDirs);
        for (File groupDir : groupDirs) {
            String[] names = groupDir.list();
            if (names == null || names.length == 0) {
                continue;
            }
            Arrays.sort(names);
            StickerGroup group = new StickerGroup();
            for (String name : names) {
                group.items.add(new StickerGroup.Item(groupDir.getName() + "/" + name));
            }
            group.path = group.items.get(0).path;
            result.add(group);
        }
        return result;
    }

    /**
     * Draws every placed sticker into a copy of the main bitmap, mapped from the overlay's
     * coordinates to the image's through the main image's matrix, and makes it the new main bitmap.
     */
    public void applyStickers() {
        if (stickerView.stickerBank.isEmpty()) {
            return;
        }
        Bitmap result = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toImage = new Matrix();
        activity.mainImage.getImageMatrix().invert(toImage);
        canvas.concat(toImage);
        for (CropOverlay sticker : stickerView.stickerBank.values()) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        clearStickers();
        activity.setMainBitmap(result, true);
    }

    /**
     * Removes every placed sticker from the overlay.
     */
    public void clearStickers() {
        stickerView.stickerBank.clear();
        stickerView.selectedSticker = null;
        stickerView.invalidate();
    }
}
