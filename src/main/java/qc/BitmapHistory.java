/*
 * Keeps a bounded list of Bitmap snapshots with a cursor, index, for stepping back and forth. push
 * discards every entry after the cursor and appends the new bitmap. It then trims the oldest
 * entries beyond capacity, moves the cursor to the newest entry and notifies each listener. The
 * list owns its bitmaps, and any entry it drops is recycled. push and trim lock on the instance,
 * while current only reads the entry at the cursor.
 */
package qc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BitmapHistory {

    public LinkedList<Bitmap> bitmaps = new LinkedList<>();
    /**
     * Stays -1 while the list is empty; each successful push sets it to the last position.
     */
    public int index = -1;
    public List<OnChangeListener> listeners = new ArrayList<>(2);
    public final int capacity =  10;
    public interface OnChangeListener {
        void onChanged(BitmapHistory history);
    }
    public final synchronized void trim() {
        // Example: appending to a full list of ten gives eleven, so one pollFirst removes and
        // recycles the oldest entry, leaving ten.
        while (bitmaps.size() > capacity) {
            Bitmap b = bitmaps.pollFirst();
            recycle(b);
        }
    }
    public static void recycle(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }
    public synchronized boolean push(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Drop every entry after the current one before appending.
        while (index != bitmaps.size() - 1) {
            recycle(bitmaps.pollLast());
        }
        Bitmap prev = null;
        for (Bitmap b: bitmaps) {
            // Matching is by identity, not equals, so the same instance pushed again is moved to
            // the end instead of being stored twice.
            if (bitmap == b && !b.isRecycled()) {
                prev = b;
                break;
            }
        }
        if (prev != null) {
            bitmaps.remove(prev);
            bitmaps.addLast(prev);
        } else {
            bitmaps.addLast(bitmap);
        }
        trim();
        index = bitmaps.size() - 1;
        notifyListeners();
        return true;
    }

    public Bitmap current() {
        // Returns null instead of throwing when the cursor is out of range, for example -1 on an
        // empty list or after stepping past either end, and also when the entry has been recycled.
        if (index >= 0 && index < bitmaps.size()) {
            Bitmap current = bitmaps.get(index);
            if (current != null && !current.isRecycled()) {
                return current;
            }
        }
        return null;
    }
    public void notifyListeners() {
        for(OnChangeListener listener: listeners) {
            listener.onChanged(this);
        }
    }
}
