/*
 * Shows the stickers of one selected group as image cells and, on tap, turns the chosen sticker
 * file into a new overlay centred in the editor's sticker view. Binding builds each sticker's
 * absolute path under the app data directory, loads it with Glide, and stores the path in the
 * view's tag. The shared click listener reads that tag back, decodes the file, and sizes the
 * overlay to at most half the view width while keeping the aspect ratio. Both getItemCount and
 * binding read the group at selectedGroup, so a change to it must be followed by a data refresh.
 */
package welvelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ec.EditStickerFragment;

import java.io.File;
import java.util.ArrayList;

import kc.StickerGroup;

import app.editimage.filter.CropOverlay;

import max.videoplayer.videoplayer.R;

/**
 * 贴纸Adapter
 * 
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<StickerGroup> stickers = new ArrayList<>();
    /**
     * This is an index into stickers and must be in range, or getItemCount throws.
     */
    public int selectedGroup = 0;
    public EditStickerFragment editor;
    
    public StickerAdapter(EditStickerFragment editor, ArrayList<StickerGroup> stickers) {
    	this.editor = editor;
        this.stickers = stickers;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.ViewUtils.inflate(parent, R.layout.max_hd_ed_view_sticker_item, parent, false);

        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    	StickerViewHolder viewHolder = (StickerViewHolder) holder;

    	// sticker files live in <data dir>/files/Emoji; before Android N the data dir comes from the application info
		String iconUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? new File(this.editor.getActivity().getDataDir().getAbsolutePath() + "/files", "Emoji")
				: new File(this.editor.getActivity().getApplicationInfo().dataDir + "/files", "Emoji")).getAbsoluteFile()
				+"/"+stickers.get(selectedGroup).items.get(position).path;
    	
    	System.out.println(" ==== >>>>>>>> 111 "+iconUri);
    	
        Glide.with(editor.getActivity()).load(iconUri).into(viewHolder.imageView);
        // The tag carries the file path to StickerClickListener, which casts it back to String.
        viewHolder.imageView.setTag(iconUri);
        viewHolder.imageView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return stickers.get(selectedGroup).items.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

	/**
	 * A single instance serves every cell, because all per-sticker data comes from the tapped
	 * view's tag.
	 */
	public StickerClickListener clickListener = new StickerClickListener();

	public final class StickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			EditStickerFragment editor2 = StickerAdapter.this.editor;
			final String iconUri = (String) v.getTag();
			
			// 添加贴图
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(iconUri,opts);
			
			CropOverlay newStickers = new CropOverlay(editor2.stickerView.getContext());
			newStickers.bitmap = bitmap;
			
			// The width is capped at half the view width, and the height keeps the aspect ratio.
			// For example, a 400x300 bitmap in a 600-wide view gives side min(400, 300) = 300 and
			// height 300*300/400 = 225; multiplying before dividing keeps the integer result
			// exact.
			int stickerSideLen = Math.min(bitmap.getWidth(), editor2.stickerView.getWidth() >> 1);
			int stickerHeightLen = stickerSideLen * bitmap.getHeight() / bitmap.getWidth();

			// This centres the box in the view. Continuing the example with an 800-high view:
			// posex = 300 - 150 = 150 and posey = 400 - 112 = 288, giving bounds (150, 288, 450,
			// 513).
			int posex = (editor2.stickerView.getWidth() >> 1) - (stickerSideLen >> 1);
			int posey = (editor2.stickerView.getHeight() >> 1) - (stickerHeightLen >> 1);
			newStickers.bounds = new RectF(posex, posey, posex + stickerSideLen, posey + stickerHeightLen);
			newStickers.matrix = new Matrix();
			// Translating first and then scaling about the top left corner keeps that corner fixed
			// at bounds's origin while the bitmap shrinks to bounds's size.
			newStickers.matrix.postTranslate(newStickers.bounds.left, newStickers.bounds.top);
			// In the example both factors are 300/400 = 0.75, so the drawn bitmap exactly fills
			// the bounds.
			newStickers.matrix.postScale((float) stickerSideLen / bitmap.getWidth(),
					(float) stickerHeightLen / bitmap.getHeight(), newStickers.bounds.left, newStickers.bounds.top);
			// In the example this is 300, the width of the bounds.
			newStickers.cornerSize = newStickers.bounds.width();
			newStickers.dragging = true;
			newStickers.handleArea = new RectF(newStickers.bounds);
			newStickers.inflateHandles();
			// The clip covers the whole of the shared static closeBitmap.
			newStickers.clipRect = new Rect(0, 0, CropOverlay.closeBitmap.getWidth(),
					CropOverlay.closeBitmap.getHeight());
			// 30px areas around the top left and bottom right corners of the help box
			newStickers.touchArea = new RectF(newStickers.handleArea.left - 30.0F, newStickers.handleArea.top - 30.0F,
					newStickers.handleArea.left + 30.0F, newStickers.handleArea.top + 30.0F);
			newStickers.cornerArea = new RectF(newStickers.handleArea.right - 30.0F, newStickers.handleArea.bottom - 30.0F,
					newStickers.handleArea.right + 30.0F, newStickers.handleArea.bottom + 30.0F);
			// The RectF copy constructor gives each field its own rectangle, so later changes to
			// one do not move the other.
			newStickers.selectionRect = new RectF(newStickers.cornerArea);
			newStickers.previewRect = new RectF(newStickers.touchArea);

			// Only the newly added sticker should keep dragging set, so the previous selection is
			// cleared first.
			CropOverlay current = editor2.stickerView.selectedSticker;
			if (current != null) {
				current.dragging = false;
			}
			// Pre-incrementing count gives each new sticker a fresh key, so earlier stickers in
			// the bank are not overwritten.
			editor2.stickerView.stickerBank.put(++editor2.stickerView.count, newStickers);
			// This forces a redraw so the new sticker appears at once.
			editor2.stickerView.invalidate();
		}
	}


}
