package max.videoplayer.videoplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import promo.PromoServer;
import subtitleserver.SubtitleServer;

/**
 * The start: runs the program under Robolectric as a phone would, from the launcher activity of
 * the manifest, with the device stand-ins, and acts on it as a user. Not a test (surefire does not
 * pick it up by name); run with
 * {@code mvn -q test -Dtest=Start -Dstart.media=<folder> -Dstart.actions="tap iv_tint; menu Refresh; shot main"}.
 * Options (system properties): start.media (a folder copied onto the external storage, sub-folders
 * kept, and scanned), start.actions (';'-separated), start.out (screenshot folder, default
 * target/start), start.promo (JSON file for the promo API stand-in), start.subtitles (folder or
 * index file for the subtitle stand-in), start.apps (other installed apps, ','-separated),
 * firebase.database.json (read by the Realtime Database stand-in).
 * Actions: tap REF, longtap REF, type REF TEXT, row REF N, longrow REF N, swipe REF DX DY, menu NAME,
 * back, wait MS, shot NAME; REF is a view's id name, or its text, or * (a list: the first list of the
 * top window), or Class:N (the N-th shown view of that simple class name or a subclass).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.ScannerShadow.class, Device.PlayerShadow.class, Device.FrameShadow.class, Device.EqualizerShadow.class,
        Start.AffinityShadow.class}, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The started activities, the top one last. */
    private final List<Screen> stack = new ArrayList<>();
    /** The running services by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Permission requests already answered. */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The program's Application, created by Robolectric from the manifest. */
    private Application app;
    /** The screenshot folder. */
    private File out;
    /** Toasts already reported. */
    private int toastsSeen;
    /** The screen the windows are drawn into. */
    private Bitmap screen;

    /** One started activity, with the activity that started it for a result and the request code. */
    private static class Screen {
        /** Drives the activity's lifecycle. */
        ActivityController<? extends Activity> controller;
        /** The activity that started it, or null. */
        Activity caller;
        /** The request code of startActivityForResult, or -1. */
        int requestCode;
        /** True while another activity covers it. */
        boolean stopped;
        /** Results for it, handed over when it comes back on top: request code, result code, data. */
        final List<Object[]> results = new ArrayList<>();
    }

    /** Starts the stand-ins and the app, then runs the actions, reporting the screen after each. */
    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        out = new File(System.getProperty("start.out", "target/start")).getAbsoluteFile();
        out.mkdirs();
        startServers();
        Device.install(app);
        // native graphics look up their NIO buffer classes once, on the main thread, before image
        // loaders touch them from their own threads (else the JVM may abort in JniConstants)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // frames come as the clock moves (every 16 ms), as on a phone, not at once on each request
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        File storage = Environment.getExternalStorageDirectory();
        if (System.getProperty("start.media") != null) {
            copy(new File(System.getProperty("start.media")), storage);
            Device.scan(storage.getPath());
        }
        System.out.println("external storage: " + storage + "\nscreenshots: " + out);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launch(launcher.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), info, null, -1);
        settle();
        report("start");
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (!action.trim().isEmpty() && !stack.isEmpty()) {
                act(action.trim());
                settle();
                report(action.trim());
            }
        }
    }

    /**
     * Starts the local stand-in servers the options name and points the app's settings at them,
     * and installs the other apps the options name (e.g. com.whatsapp for the status saver).
     */
    private void startServers() throws Exception {
        if (System.getProperty("start.promo") != null) {
            System.setProperty("promo.api.url", PromoServer.start(new File(System.getProperty("start.promo"))));
            System.out.println("promo API: " + System.getProperty("promo.api.url"));
        }
        if (System.getProperty("start.subtitles") != null) {
            System.setProperty("subtitles.api.url", SubtitleServer.start(new File(System.getProperty("start.subtitles")), 0).url());
            System.out.println("subtitle API: " + System.getProperty("subtitles.api.url"));
        }
        for (String name : System.getProperty("start.apps", "").split(",")) {
            if (!name.trim().isEmpty()) {
                PackageInfo info = new PackageInfo();
                info.packageName = name.trim();
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
    }

    /** Copies a folder's files into the storage, keeping sub-folders. */
    private static void copy(File from, File to) throws Exception {
        File[] children = from.listFiles();
        if (children == null) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        to.mkdirs();
        for (File child : children) {
            copy(child, new File(to, child.getName()));
        }
    }

    /** Runs one action. */
    private void act(String action) throws Exception {
        String[] words = action.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split("\\s+");
        switch (words[0]) {
            case "tap":
            case "longtap":
                View view = find(rest);
                if (view != null) {
                    tap(view, words[0].equals("longtap"));
                }
                break;
            case "type":
                View field = find(args[0]);
                if (!(field instanceof TextView)) {
                    System.out.println("!! not a text field: " + args[0]);
                } else {
                    String text = rest.substring(args[0].length()).trim();
                    field.requestFocus();
                    ((TextView) field).setText(text);
                    if (field instanceof EditText) {
                        ((EditText) field).setSelection(text.length());
                    }
                }
                break;
            case "swipe":
                View from = find(args[0]);
                if (from != null) {
                    float density = app.getResources().getDisplayMetrics().density;
                    press(from, Float.parseFloat(args[1]) * density, Float.parseFloat(args[2]) * density, 300);
                }
                break;
            case "row":
            case "longrow":
                row(find(args[0]), Integer.parseInt(args[1]), words[0].equals("longrow"));
                break;
            case "menu":
                menu(rest);
                break;
            case "back":
                List<View> roots = roots();
                View top = roots.get(roots.size() - 1);
                long now = SystemClock.uptimeMillis();
                top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            case "wait":
                idle(Long.parseLong(args[0]));
                break;
            case "shot":
                screenshot(args[0]);
                break;
            default:
                System.out.println("!! unknown action: " + action);
        }
    }

    /** Taps (or long-taps) a view: a list row through its list's listener, a view with a listener through it, else a touch at its centre. */
    private void tap(View view, boolean longTap) throws Exception {
        if (!view.isEnabled()) {
            System.out.println("-- " + describe(view) + " is disabled: the tap does nothing");
            return;
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            if (!longTap && list.getOnItemClickListener() != null) {
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        if (!longTap && view.hasOnClickListeners()) {
            view.performClick();
        } else if (longTap && view.hasOnLongClickListeners()) {
            view.performLongClick();
        } else {
            press(view, 0, 0, longTap ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
        }
    }

    /** A finger put down at the centre of a view, moved by dx, dy pixels in steps over ms of the clock, then lifted. */
    private void press(View view, float dx, float dy, long ms) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1, steps = dx == 0 && dy == 0 ? 1 : 10; step <= steps; step++) {
            idle(ms / steps);
            if (steps > 1) {
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x + dx * step / steps, y + dy * step / steps, 0));
            }
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Picks row n of a list or recycler view: scrolls it into view, then taps it. */
    private void row(View list, int n, boolean longTap) throws Exception {
        View row = null;
        if (list == null) {
            return;
        }
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).setSelection(n);
            settle();
            row = ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
            settle();
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            row = holder == null ? null : holder.itemView;
        }
        if (row == null) {
            System.out.println("!! no row " + n + " in " + describe(list));
        } else {
            tap(row, longTap);
        }
    }

    /** Picks a popup-menu item by id name or title; without a shown menu, taps the view with that text. */
    private void menu(String name) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View view : all(roots.get(i))) {
                if (!(view instanceof AdapterView) || ((AdapterView<?>) view).getAdapter() == null) {
                    continue;
                }
                AdapterView<?> list = (AdapterView<?>) view;
                for (int position = 0; position < list.getCount(); position++) {
                    Object item = list.getItemAtPosition(position);
                    if (item instanceof MenuItem && (name.equalsIgnoreCase(String.valueOf(((MenuItem) item).getTitle()))
                            || name.equals(idName(((MenuItem) item).getItemId())))) {
                        View row = list.getChildAt(position - list.getFirstVisiblePosition());
                        list.performItemClick(row, position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
        }
        View view = find(name);
        if (view != null) {
            tap(view, false);
        } else if (!stack.isEmpty()) {
            // an item of the activity's own options menu (its overflow button has no id or text)
            Activity top = stack.get(stack.size() - 1).controller.get();
            shadowOf(top).clickMenuItem(top.getResources().getIdentifier(name, "id", top.getPackageName()));
        }
    }

    /**
     * The top window's shown view with this id name, or else with this text; "*" is its first list,
     * "Class:N" the N-th (from 0) shown view of that simple class name or a subclass of it.
     */
    private View find(String ref) {
        List<View> roots = roots();
        String[] kind = ref.split(":");
        int left = kind.length == 2 && kind[1].matches("\\d+") ? Integer.parseInt(kind[1]) : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                for (View view : all(roots.get(i))) {
                    boolean match = pass == 0 ? ref.equals(idName(view.getId())) || ref.equals("*")
                            && (view instanceof AdapterView || view instanceof RecyclerView)
                            || left >= 0 && isA(view, kind[0])
                            : view instanceof TextView && ref.equalsIgnoreCase(((TextView) view).getText().toString().trim());
                    if (match && onScreen(view) && (left < 0 || pass > 0 || left-- == 0)) {
                        return view;
                    }
                }
            }
        }
        System.out.println("!! no shown view " + ref);
        return null;
    }

    /** True when the view's class or one of its superclasses has this simple name (SeekBar for AppCompatSeekBar). */
    private static boolean isA(View view, String name) {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** A view and all views under it, depth first. */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The resource name of an id, or null. */
    private String idName(int id) {
        try {
            return id == View.NO_ID ? null : app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The windows on screen, bottom first: the top activity's and its dialogs and popups (and windows of no activity). */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
        for (View view : new ArrayList<>(views)) {
            Activity owner = null;
            for (Screen screen : stack) {
                if (screen.controller.get().getWindow().peekDecorView() == view) {
                    owner = screen.controller.get();
                }
            }
            boolean base = owner != null;
            for (Context c = view.getContext(); owner == null && c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                owner = c instanceof Activity ? (Activity) c : null;
            }
            if ((owner == null || owner == top) && view.isShown()) {
                // the activity's own window lies below its dialogs, even those shown before it
                roots.add(base ? 0 : roots.size(), view);
            }
        }
        return roots;
    }

    /**
     * Lets time pass on the main looper (background threads run meanwhile), following what the app
     * starts and drawing a frame every 100 ms.
     */
    private void idle(long ms) throws Exception {
        for (long done = 0; done < ms; done += 10) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - done)));
            if (!follow() && done % 100 == 0 && !stack.isEmpty()) {
                render();
            }
        }
    }

    /**
     * Runs what is due and draws until the app has stopped starting and finishing things for 300 ms,
     * about the time a user takes before the next tap (popups and dialogs finish their transitions),
     * drawing every frame while a drawer slides (drawing steps its scroll) or a popup fades out.
     */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 30; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean animating = animating();
            quiet = follow() || animating ? 0 : quiet + 1;
            if ((quiet % 5 == 1 || animating) && !stack.isEmpty()) {
                render();
            }
        }
    }

    /** True while a drawer of a shown DrawerLayout is partly open or a dismissed popup still fades out (both run as frames are drawn). */
    private boolean animating() {
        for (View root : roots()) {
            if (root.getClass().getSimpleName().equals("PopupDecorView") && !((PopupWindow) ReflectionHelpers.getField(root, "this$0")).isShowing()) {
                return true;
            }
            for (View view : all(root)) {
                for (int i = 0; view instanceof DrawerLayout && i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                            && ((DrawerLayout) view).isDrawerVisible(child) && child.getLeft() != 0 && child.getRight() != view.getWidth()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does the phone's part after the app ran: answers permission requests with "allow", starts the
     * activities and services the app started, finishes activities that finished and hands their
     * results back; true when something changed.
     */
    private boolean follow() throws Exception {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.controller.get()).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] grants = new int[request.requestedPermissions.length];
                System.out.println("-- permission request " + String.join(", ", request.requestedPermissions) + ": allow");
                screen.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
                changed = true;
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
            int requestCode = -1;
            if (forResult != null && forResult.intent == intent) {
                requestCode = shadowOf(app).getNextStartedActivityForResult().requestCode;
            }
            Activity caller = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue;
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                launch(intent, info, caller, requestCode);
            } else {
                outside(intent, caller, requestCode);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            for (int below = 0; below < i && ((AffinityShadow) shadowOf(activity)).affinityFinished; below++) {
                stack.get(below).controller.get().finish();
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!screen.stopped) {
                screen.controller.pause().stop();
            }
            for (Screen waiting : stack) {
                if (waiting.controller.get() == screen.caller && screen.requestCode >= 0) {
                    waiting.results.add(new Object[]{screen.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()});
                }
            }
            if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).controller.get().isFinishing()) {
                // as on a phone: restarted, then its results, then resumed
                Screen below = stack.get(stack.size() - 1);
                below.controller.restart();
                for (Object[] result : below.results) {
                    shadowOf(below.controller.get()).internalCallDispatchActivityResult(null, (int) result[0], (int) result[1], (Intent) result[2]);
                }
                below.results.clear();
                below.controller.resume();
                below.stopped = false;
            }
            screen.controller.destroy();
            System.out.println("-- finished " + activity.getClass().getSimpleName());
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("-- service outside the app: " + intent);
                continue;
            }
            ServiceController<? extends Service> service = services.get(info.serviceInfo.name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
                services.put(info.serviceInfo.name, service);
            }
            service.get().onStartCommand(intent, 0, 1);
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            ServiceController<? extends Service> service = info == null ? null : services.remove(info.serviceInfo.name);
            if (service != null) {
                service.destroy();
                System.out.println("-- stopped " + info.serviceInfo.name);
                changed = true;
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                System.out.println("-- stopped itself: " + name);
                changed = true;
            }
        }
        return changed;
    }

    /** Starts one of the app's activities on top: the old top pauses, the new one runs, the old top stops. */
    private void launch(Intent intent, ResolveInfo info, Activity caller, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean found = false;
            for (Screen screen : stack) {
                found |= type.isInstance(screen.controller.get());
                if (found) {
                    screen.controller.get().finish();
                }
            }
            if (found) {
                follow();
            }
        }
        Screen previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.stopped) {
            previous.controller.pause();
        }
        Screen screen = new Screen();
        screen.controller = Robolectric.buildActivity(type, intent);
        screen.caller = caller;
        screen.requestCode = requestCode;
        stack.add(screen);
        System.out.println("-- started " + type.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        screen.controller.setup();
        if (previous != null && !previous.stopped) {
            previous.controller.stop();
            previous.stopped = true;
        }
    }

    /**
     * An intent for another app: shown, and answered as a user would. The folder picker gets the
     * offered folder ("use this folder", "allow"); the overlay setting is switched on; the rest are
     * left with back (no result).
     */
    private void outside(Intent intent, Activity caller, int requestCode) {
        System.out.println("-- outside the app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        int resultCode = Activity.RESULT_CANCELED;
        Intent data = null;
        if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(intent.getAction())) {
            Uri initial = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            try {
                data = new Intent().setData(DocumentsContract.buildTreeDocumentUri(initial.getAuthority(), DocumentsContract.getDocumentId(initial)))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                resultCode = Activity.RESULT_OK;
                System.out.println("-- picked folder " + data.getData());
            } catch (RuntimeException e) {
                data = null;
            }
        } else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            ShadowSettings.setCanDrawOverlays(true);
        }
        if (caller != null && requestCode >= 0) {
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1).controller;
            controller.pause();
            shadowOf(caller).internalCallDispatchActivityResult(null, requestCode, resultCode, data);
            controller.resume();
        }
    }

    /** Prints the current activity, its windows' shown views (class, id name, text) and new toasts. */
    private void report(String action) {
        StringBuilder text = new StringBuilder("== after " + action + "\n");
        if (stack.isEmpty()) {
            System.out.println(text + "no activity left: the app is closed");
            return;
        }
        text.append("activity: ").append(stack.get(stack.size() - 1).controller.get().getClass().getName()).append(" (stack:");
        for (Screen screen : stack) {
            text.append(' ').append(screen.controller.get().getClass().getSimpleName());
        }
        text.append(")\n");
        for (View root : roots()) {
            text.append("window ").append(root.getClass().getSimpleName()).append('\n');
            list(root, 1, text);
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append(toasts - toastsSeen > 1 ? " (and earlier ones)" : "").append('\n');
            toastsSeen = toasts;
        }
        System.out.println(text);
    }

    /** True when some of the view is on screen (shown, and not scrolled or clipped away). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Appends the views on screen with an id or a text, indented by depth. */
    private void list(View view, int depth, StringBuilder text) {
        if (!onScreen(view)) {
            return;
        }
        String line = describe(view);
        boolean named = line.contains("#") || line.contains("\"") || view instanceof SeekBar;
        if (named) {
            text.append("  ".repeat(depth)).append(line).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            list(((ViewGroup) view).getChildAt(i), named ? depth + 1 : depth, text);
        }
    }

    /** A view in one line: class, #id name, "text" (or hint), rows of a list, checked state, a seek bar's progress. */
    private String describe(View view) {
        String name = view.getClass().getName();
        StringBuilder line = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        if (idName(view.getId()) != null) {
            line.append(" #").append(idName(view.getId()));
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && ((TextView) view).getHint() != null) {
                line.append(" hint");
                shown = ((TextView) view).getHint();
            }
            if (shown.length() > 0) {
                String s = shown.toString().replace('\n', ' ');
                line.append(" \"").append(s.length() > 60 ? s.substring(0, 60) + "..." : s).append('"');
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            line.append(" [").append(((AdapterView<?>) view).getCount()).append(" rows]");
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" [").append(((RecyclerView) view).getAdapter().getItemCount()).append(" rows]");
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            line.append(" (checked)");
        }
        if (view instanceof SeekBar) {
            line.append(" (").append(((SeekBar) view).getProgress()).append(" of ").append(((SeekBar) view).getMax()).append(')');
        }
        return line.toString();
    }

    /** Writes NAME.png of the screen. */
    private void screenshot(String name) throws Exception {
        File file = new File(out, name + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            render().compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("-- screenshot " + file);
    }

    /**
     * Draws the windows on screen, as a phone draws a frame (dialogs centred or where their gravity
     * puts them, dimming behind); views that wait for their first onDraw need it.
     */
    private Bitmap render() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        if (screen == null || screen.getWidth() != metrics.widthPixels || screen.getHeight() != metrics.heightPixels) {
            screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (View root : roots()) {
            WindowManager.LayoutParams lp = params.get(views.indexOf(root));
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /** An activity as on a phone for the start: finishAffinity is noted, so the start finishes the activities below it too. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /** True once the activity called finishAffinity. */
        boolean affinityFinished;

        /** Finishes the activity and notes it. */
        @Implementation
        protected void finishAffinity() {
            super.finishAffinity();
            affinityFinished = true;
        }
    }
}
