/*
 * Binds undo and redo buttons to a BitmapHistory and hands the selected snapshot back to the
 * editor activity. The constructor finds both buttons under rootView, makes itself their click
 * handler, sets their initial visibility and registers historyListener. After that, each push or
 * notifyListeners call on history refreshes the buttons. A click moves history.index by one step
 * while holding the history's monitor, the same lock push takes. It then passes the bitmap at the
 * new position to setMainBitmap outside that lock.
 */
package qc;

import android.graphics.Bitmap;
import android.view.View;

import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.R;

public class UndoRedoController implements View.OnClickListener {

    public BitmapHistory history = new BitmapHistory();

    public BitmapHistory.OnChangeListener historyListener = new BitmapHistory.OnChangeListener() {
        @Override
        public void onChanged(BitmapHistory h) {
            updateButtons();
        }
    };
    public View undoButton;
    public View redoButton;
    public MaxVideoEditImageActivityMaxVideo editorActivity;
    public View rootView;

    public UndoRedoController(final MaxVideoEditImageActivityMaxVideo editorActivity, View rootView) {

        this.editorActivity = editorActivity;
        this.rootView = rootView;

        undoButton = rootView.findViewById(R.id.undo_btn);
        redoButton = this.rootView.findViewById(R.id.redo_btn);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        // A fresh history has index -1 and no entries, so both buttons start invisible.
        updateButtons();
        if (historyListener != null && !history.listeners.contains(historyListener)) {
            history.listeners.add(historyListener);
        }
    }

    public void updateButtons() {
        // Undo shows only while index is at least 1 and redo only while index + 1 is below the
        // size. With three entries and index 2, undo shows and redo is hidden; after one undo,
        // index 1, both show. INVISIBLE keeps the buttons' layout space.
        boolean undoEnabled = ((history.index - 1) >= 0 && (history.index - 1) < history.bitmaps.size());
        undoButton.setVisibility(undoEnabled ? View.VISIBLE : View.INVISIBLE);
        boolean redoEnabled = ((history.index + 1) >= 0 && (history.index + 1) < history.bitmaps.size());
        redoButton.setVisibility(redoEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton) {
            Bitmap b;
            synchronized (history) {
                history.index--;
                b = history.current();
                // Notifying inside the lock runs updateButtons before setMainBitmap, so the
                // buttons already reflect the new index.
                history.notifyListeners();
            }
            // For a null or recycled entry the editor's bitmap is left as it was, although the
            // index has already moved.
            if (b != null && !b.isRecycled()) { editorActivity.setMainBitmap(b, false);
            }
        } else if (v == redoButton) {
            Bitmap b;
            synchronized (history) {
                history.index++;
                b = history.current();
                history.notifyListeners();
            }
            if (b != null && !b.isRecycled()) {
                editorActivity.setMainBitmap(b, false);
            }
        }
    }
}
