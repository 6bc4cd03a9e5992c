package player;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Hands the music engine's events to the screens and the service that listen for them. Events are
 * delivered on the main thread; one posted there reaches its listeners at once.
 */
public class EventCenter {
    /**
     * The player was released. The arguments are the song id and a Boolean that is true when the
     * player service was stopped with it.
     */
    public static final int PLAY_STATE = 1;
    /**
     * Playback was paused.
     */
    public static final int PAUSED = 2;
    /**
     * A song started or playback resumed.
     */
    public static final int PLAYING = 3;
    /**
     * The playing song moved on; its progress and position were updated.
     */
    public static final int SONG_CHANGED = 4;
    /**
     * Registered by the music screen; the engine posts nothing under it.
     */
    public static final int PROGRESS = 5;
    /**
     * Any play, pause, song start or release, for the player notification.
     */
    public static final int audioStateChanged = 6;
    /**
     * The progress tick under the name the player service listens for.
     */
    public static final int audioProgressChanged = SONG_CHANGED;

    private static final EventCenter instance = new EventCenter();

    /**
     * Listeners by event id.
     */
    private final SparseArray<ArrayList<Listener>> listeners = new SparseArray<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the events it was registered for.
     */
    public interface Listener {
        /**
         * Called on the main thread with the event id and its arguments.
         */
        void onEvent(int id, Object... args);
    }

    /**
     * Returns the one event center of the process.
     */
    public static EventCenter getInstance() {
        return instance;
    }

    /**
     * Adds the listener for one event id; adding it twice has no further effect.
     */
    public void register(Listener listener, int id) {
        ArrayList<Listener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the listener for one event id.
     */
    public void unregister(Listener listener, int id) {
        ArrayList<Listener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Delivers an event to the listeners of its id: at once on the main thread, else posted to it.
     * The listener list is copied first, since listeners may unregister while it runs.
     */
    public void post(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(id, args);
                }
            });
            return;
        }
        ArrayList<Listener> list = listeners.get(id);
        if (list == null) {
            return;
        }
        for (Listener listener : new ArrayList<>(list)) {
            listener.onEvent(id, args);
        }
    }
}
