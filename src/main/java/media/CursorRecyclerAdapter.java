package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a cursor: one item per row, whose id is the row's _id.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context the adapter was made with.
     */
    public Context context;
    /**
     * The rows shown; null while none have arrived.
     */
    public Cursor cursor;

    /**
     * Makes an adapter over the cursor, which may be null.
     */
    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * Binds the holder to the row the cursor stands on.
     */
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    /**
     * Shows the rows of a new cursor and closes the previous one.
     */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            bindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        }
        return RecyclerView.NO_ID;
    }
}
