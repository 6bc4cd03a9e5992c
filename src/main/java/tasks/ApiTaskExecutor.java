package tasks;

import android.content.Context;
import android.view.View;

/**
 * Holds the subtitle screen's root view and the listener that runs the subtitle service tasks
 * (the API caller reads it back to dispatch a task).
 */
public class ApiTaskExecutor {
    public final View root;
    public final Listener listener;
    public final Context context;

    /**
     * @param root     the screen's root view
     * @param listener the object that runs the tasks
     * @param context  the screen's context
     */
    public ApiTaskExecutor(View root, Listener listener, Context context) {
        this.root = root;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Marks the object that runs the subtitle tasks.
     */
    public interface Listener {
    }
}
