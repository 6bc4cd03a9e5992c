/*
 * Shows a full-width, untitled dialog listing recently queued videos from the RecentQueue table,
 * highest _id first, and lets the user play, delete or share an entry. onCreateDialog loads the
 * rows into videoList, deleting rows whose file no longer exists, then builds the inner adapter.
 * The adapter reads and edits that same list and the same database helper directly. Tapping a row
 * hands the whole list to the player activity reached through the listener, which must be a
 * TrackSelectCallback; the listener is only set by the one-argument constructor, and without it a
 * tap just closes the dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.RecentQueueDatabase;
import listener.LoadTrackRunnable;
import listener.TrackSelectCallback;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;
import model.VideoEntry;
import touch.ItemTouchAdapter;
import touch.ItemTouchCallback;
import touch.ItemTouchListener;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class RecentQueueDialog extends DialogFragment implements ItemTouchListener {
    public RelativeLayout rootLayout;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public Dialog dialog;
    /**
     * Null when the framework recreated the fragment through the no-argument constructor; the row
     * click handler checks for that before casting.
     */
    public RecentQueueListener listener;
    public RecentQueueAdapter adapter;
    public RecentQueueDatabase database;
    /**
     * Shared by the dialog and its adapter: adapter positions index straight into this list, so
     * any removal must be followed by a notify call before positions are used again.
     */
    public ArrayList<VideoEntry> videoList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class's dialog is not kept; the Dialog built below is the one configured and
        // returned.
        super.onCreateDialog(savedInstanceState);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(0, dialog.getWindow());
        dialog.setContentView(R.layout.dialog_recentqueue);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the dialog spans the screen
        // and grows only as tall as its content.
        dialog.getWindow().setLayout(-1, -2);

        rootLayout = dialog.findViewById(R.id.lv_root);
        closeView = dialog.findViewById(R.id.iv_close);
        recyclerView = dialog.findViewById(R.id.rv_recentque);

        database = new RecentQueueDatabase(getActivity());

        videoList = new ArrayList<>();
        try {
            // Descending _id puts the row with the largest id at the top of the list.
            Cursor cursor = database.getWritableDatabase().rawQuery("Select * from RecentQueue ORDER BY _id DESC", null);
            // An empty table skips the loop and leaves videoList empty, which the adapter shows as
            // no rows.
            if (cursor != null && cursor.getCount() >= 1) {
                while (cursor.moveToNext()) {
                    try {
                        // The per-row try means one bad row, such as a null path or a non-numeric
                        // duration, is logged and skipped without stopping the rest of the loop.
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        File file = new File(path);
                        // Rows pointing at a deleted file are removed from the table here, so they
                        // are gone the next time the dialog opens as well.
                        if (file.exists()) {
                            String duration = cursor.getString(cursor.getColumnIndex("duration"));
                            // Duration is stored as text and parsed to a long in milliseconds; the
                            // adapter divides it by 1000 to show it.
                            videoList.add(new VideoEntry(path, Long.parseLong(duration)));
                        } else {
                            database.deleteEntry(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            if (cursor != null)
                cursor.close();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println(ViewUtils.newBuilder("  RecentQueueTableHelper  ==== >>> ").append(videoList.size()).toString());

        // A grid with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new RecentQueueAdapter(this);
        recyclerView.setAdapter(adapter);
        // The callback drives the adapter through its ItemTouchAdapter methods.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);

        // Attach the touch helper to the list, detaching it from any previous one first
        touchHelper.attachToRecyclerView(recyclerView);

        // Clicking the root layout around the content closes the dialog, as does the close icon
        // below.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public RecentQueueDialog(RecentQueueListener listener) {
        this.listener = listener;
    }

    /**
     * Used by the framework when it recreates the fragment. The listener is then null.
     */
    public RecentQueueDialog() {
    }

    /**
     * Inner (non-static) class, so it uses the enclosing dialog's videoList, database and dialog
     * fields directly; its own listener field holds the dialog as an ItemTouchListener.
     */
    public class RecentQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
        public Boolean isSelected = false;
        public ItemTouchListener listener;

        public RecentQueueAdapter(ItemTouchListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = ViewUtils.inflate(parent, R.layout.max_hd_adepter_recentque_list, parent, false);
            VideoViewHolder viewHolder = new VideoViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // Only the file name, without its folder, is shown as the title.
            holder.titleView.setText(new File(videoList.get(position).path).getName());
            TextView durationView = holder.countView;
            String duration = String.valueOf(videoList.get(position).duration);
            String formatted = "";
            if (duration != null) {
                // Milliseconds become whole seconds, then mm:ss or hh:mm:ss. Example: 3725000 ms
                // gives 3725 s, which is over 59, so minutes is 62; that is over 59, so hours 01
                // are written and minutes become 2, giving "01:02:05". 42000 ms gives "00:42".
                long seconds = (long) Math.floor(Long.parseLong(duration.trim()) / 1000L);
                if (seconds <= 59L) {
                    formatted = ViewUtils.newBuilder("00:").append(formatTwoDigits((int) seconds)).append("").toString();
                } else {
                    long minutes = (long) Math.floor(seconds / 60L);
                    StringBuilder builder = new StringBuilder();
                    if (minutes > 59L) {
                        builder.append(formatTwoDigits((int) (long) Math.floor(minutes / 60L)));
                        builder.append(":");
                        minutes %= 60L;
                    }
                    formatted = builder.append(formatTwoDigits((int) minutes)).append(":").append(formatTwoDigits((int) (seconds % 60L))).toString();
                }
            }
            durationView.setText(formatted);
            // Glide decodes a thumbnail from the file path into the row's image view.
            Glide.with(RecentQueueDialog.this.getActivity()).load(videoList.get(position).path).into(holder.thumbView);

            holder.dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if ((RecentQueueDialog) listener == null) {
                        throw null;
                    }
                    // Starting a drag always fails here and is only logged
                    try {
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });

            // position is fixed at bind time; the delete path below calls notifyDataSetChanged so
            // rows are rebound with fresh positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentQueueDialog queueDialog = RecentQueueDialog.this;
                    RecentQueueListener queueListener = queueDialog.listener;
                    Dialog currentDialog = queueDialog.dialog;
                    ArrayList<VideoEntry> entries = queueDialog.videoList;
                    // Without a listener there is no player to drive, so the tap only closes the
                    // dialog.
                    if (queueListener == null) {
                        currentDialog.dismiss();
                        return;
                    }
                    // The listener must be a TrackSelectCallback; any other implementation makes
                    // this cast throw.
                    TrackSelectCallback callback = (TrackSelectCallback) queueListener;
                    callback.activity.currentPath = entries.get(position).path;
                    // The player is reset before the new file Uri is set, and the toolbar title is
                    // the text after the last '/' in the path.
                    callback.activity.player.reset();
                    callback.activity.player.setSource(Uri.fromFile(new File(callback.activity.currentPath)));
                    callback.activity.player.getToolbar().setTitle(entries.get(position).path.substring(entries.get(position).path.toString().lastIndexOf("/") + 1));
                    // The static playlist is replaced with every path in this dialog's order, and
                    // currentIndex is set to the tapped position so the two stay aligned.
                    MaxVideoZoomablePlayerScreenActivity2.playlist = new ArrayList<>();
                    for (int i = 0; i < entries.size(); i++) {
                        MaxVideoZoomablePlayerScreenActivity2.playlist.add(entries.get(i).path);
                    }
                    callback.activity.currentIndex = position;
                    // The Handler binds to the thread running this click, the main thread, and
                    // runs the LoadTrackRunnable one second later with the same list and position.
                    new Handler().postDelayed(new LoadTrackRunnable(callback, entries, position), 1000L);
                    try {
                        currentDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is anchored to the row's more icon and offers the delete and send
                    // entries from the menu resource.
                    PopupMenu popupMenu = new PopupMenu(RecentQueueDialog.this.getActivity(), holder.moreView);
                    popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_recentqueue, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_delete) {
                                // Delete removes the row from the table first, then from
                                // videoList, then refreshes the whole list so every row's stored
                                // position matches the shortened list.
                                database.deleteEntry(videoList.get(position).path);
                                videoList.remove(position);
                                RecentQueueAdapter.this.notifyDataSetChanged();
                            }
                            if (item.getItemId() == R.id.menu_send) {
                                File videoUri = new File(videoList.get(position).path);
                                int i = Build.VERSION.SDK_INT;
                                try {
                                    if (i < 24) {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("video/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoUri));
                                        RecentQueueDialog.this.startActivity(intent);
                                    } else {
                                        Uri fileprovider = FileProvider.getUriForFile(RecentQueueDialog.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", videoUri);
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("video/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.putExtra(Intent.EXTRA_STREAM, fileprovider);
                                        RecentQueueDialog.this.startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                RecentQueueAdapter.this.notifyDataSetChanged();
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Starts at 0 so the adapter reports no rows if reading the list fails.
            int count = 0;
            try {
                count = videoList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        /**
         * Caches the row's views; countView shows the formatted duration and dragView is the
         * handle whose touch listener is set in onBindViewHolder.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout dragView;
            public ImageView moreView;
            public TextView countView;
            public ImageView thumbView;
            public TextView titleView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_foldername);
                countView = itemView.findViewById(R.id.tv_videocount);
                thumbView = itemView.findViewById(R.id.iv_videothumb);
                moreView = itemView.findViewById(R.id.iv_more);
                dragView = itemView.findViewById(R.id.rl_drag);
            }
        }
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07", 42 gives "42", and values of 100
     * or more keep all their digits.
     */
    public static String formatTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }

    /**
     * Declares no methods; the row click handler casts an implementation to TrackSelectCallback to
     * reach the player activity.
     */
    public interface RecentQueueListener {
    }
}
