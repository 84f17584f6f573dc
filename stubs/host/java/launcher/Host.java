/*
 * The host's part of the launcher (stands in for the Android system around the app under Robolectric):
 * starts each activity the app asks for, hands results back to startActivityForResult callers, applies user
 * actions, waits for the network, prints the screen and saves screenshots. No app logic lives here.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;

public class Host {

    /** One started activity: its controller and, when started for a result, who waits for it. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity starter;
        Intent intent;
        int requestCode = -1;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final PrintStream out;
    private int toasts = ShadowToast.shownToastCount(); // the toasts printed so far
    private Bitmap frame; // what the frames are drawn into

    public Host(PrintStream out) {
        this.out = out;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Starts the app's launcher activity (or any other) and settles; the user allows every permission asked. */
    public Activity launch(Class<? extends Activity> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // frames follow the clock, as on a device (an endless animation must not run all its frames at once)
        ShadowChoreographer.setPaused(true);
        // view animations run as the views are drawn in those frames (see idle), their views told when they end
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // the system creates the app's own services it binds and hands their binder back (Robolectric does so on this switch)
        System.setProperty("robolectric.bindRealServices", "true");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as a device's storage is
        Entry entry = new Entry();
        entry.intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        entry.controller = Robolectric.buildActivity(cls, entry.intent).setup();
        stack.add(entry);
        settle();
        return top();
    }

    /** Runs the main thread's queue and starts or finishes activities until nothing changes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            idle();
            if (!startRequested() && !removeFinished()) {
                return;
            }
        }
    }

    /** Lets the clock move on for an action's half second in frames of 20 ms, each settled (an activity asked for
     *  starts on the way), as on a device: what the action set going (a row's swipe menu sliding open or shut, the
     *  refresh circle, a view's animator) moves on. */
    private void frames() {
        for (int i = 0; i < 25; i++) {
            settle();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // a frame: each window that asks to be drawn (a view in it invalidated, or it was never drawn) is drawn at
        // the clock's time, so that what moves on as it draws moves (a scroller, as a row's swipe menu sliding open
        // or shut; a view animation, as the pull-to-refresh circle's)
        for (View root : roots()) {
            int drawn = 0x20; // View.PFLAG_DRAWN
            if (root.isAttachedToWindow() && root.getWidth() > 0 && root.getHeight() > 0
                    && (root.isDirty() || ((int) ReflectionHelpers.getField(root, "mPrivateFlags") & drawn) == 0)) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new android.graphics.Canvas(frame));
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
    }

    private boolean startRequested() {
        if (stack.isEmpty()) {
            return false;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        ShadowActivity shadow = shadowOf(top());
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult request : started) {
            start(request);
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void start(ShadowActivity.IntentForResult request) {
        Intent intent = request.intent;
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if ("com.android.camera.action.CROP".equals(intent.getAction()) && request.requestCode >= 0) {
            // The system crop screen: the callers already wrote the picture to its "output" file, kept as it is.
            out.println("(system crop screen: picture kept)");
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(intent.getParcelableExtra("output")));
            return;
        }
        if (intent.getComponent() == null && (resolved == null || resolved.activityInfo == null)) {
            out.println("(system screen not opened: " + intent + ")");
            return;
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolved.activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            out.println("(no such activity: " + name + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // CLEAR_TOP hands the intent to the instance found only when it is single-top; a standard one is
            // finished with those above it and started anew (as the system does)
            boolean keep = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || resolved != null && resolved.activityInfo != null && resolved.activityInfo.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > (keep ? i + 1 : i)) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    if (!keep) {
                        break;
                    }
                    stack.get(i).controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        // no caller is left when CLEAR_TOP finished every activity (the one asked for was the first)
        Entry starter = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (starter != null) {
            starter.controller.pause();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.starter = starter == null ? null : starter.controller.get();
        entry.requestCode = request.requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent).setup();
        if (starter != null) {
            starter.controller.stop();
        }
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & newTask) == newTask) {
            // the new task replaces every activity of the old one
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).controller.destroy();
            }
        }
        stack.add(entry);
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            entry.controller.pause().stop().destroy();
            if (entry.requestCode >= 0 && !entry.starter.isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.starter).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Waits until the app's HTTP calls and uploads are answered and their callbacks have run (at most 15 s). */
    public void waitForNetwork() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            settle();
            boolean busy = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 || uploading();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
        // the frames that show what the last callbacks changed (a list's new rows laid out, a changed row's
        // cross-fade done), as the eye waits for them
        for (int i = 0; i < 25 && changing(); i++) {
            idle();
        }
    }

    /** Whether a window waits for its layout or a list animates its changed rows. */
    private boolean changing() {
        for (View view : visibleViews()) {
            boolean root = !(view.getParent() instanceof View);
            if (root && view.isLayoutRequested() || view instanceof RecyclerView && ((RecyclerView) view).isAnimating()) {
                return true;
            }
        }
        return false;
    }

    /** Whether uploads are on their way outside the app's HTTP client: a timer task is due (the photo upload
     *  screens start theirs from one) or another client's call runs (the Qiniu uploads have a client of their own;
     *  okhttp names the thread that runs a call after the call's address). */
    private static boolean uploading() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || name.startsWith("Timer-") && thread.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    // ---- finding views -------------------------------------------------------------------------------

    /** Roots of what the user sees: the top activity, then shown dialogs and the latest popup above it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        return roots;
    }

    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private List<View> visibleViews() {
        List<View> views = new ArrayList<>();
        List<View> roots = roots();
        // the last root (dialog or popup) is the one in front: search it first
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), views);
        }
        return views;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0x01000000) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The nth (from 0) visible view whose id name or text (as printed: lines joined by a space) is the given one;
     *  counted as the eye does, among those on the screen first (not slid or scrolled out of sight, as a row's
     *  closed swipe menu), then among all. */
    public View find(String name, int nth) {
        List<View> found = new ArrayList<>();
        List<View> onScreen = new ArrayList<>();
        for (View view : visibleViews()) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
            if (name.equals(idName(view)) || text != null && (name.equals(text) || name.equals(text.replace('\n', ' ')))) {
                found.add(view);
                if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                    onScreen.add(view);
                }
            }
        }
        if (nth < onScreen.size()) {
            return onScreen.get(nth);
        }
        if (nth < found.size()) {
            return found.get(nth);
        }
        throw new IllegalArgumentException("no visible view '" + name + "' on " + top().getClass().getSimpleName());
    }

    // ---- user actions ------------------------------------------------------------------------------

    public void tap(String name, int nth) {
        View view = find(name, nth);
        // as a finger: the touch lands on the view touched when it takes clicks (buttons, switches, check boxes,
        // views with a listener), else on the nearest parent that does; a disabled one takes it and does nothing
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView) {
                break;
            }
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            out.println("(disabled: nothing happens)");
        } else if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        frames();
    }

    public void type(String name, String text) {
        View view = find(name, 0);
        if (view instanceof android.widget.DatePicker) {
            // a date picker (id datePicker) takes "yyyy-MM-dd"
            String[] d = text.split("-");
            ((android.widget.DatePicker) view).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        } else if (view instanceof android.widget.TimePicker) {
            // a time picker (id timePicker) takes "HH:mm"
            String[] t = text.split(":");
            ((android.widget.TimePicker) view).setHour(Integer.parseInt(t[0]));
            ((android.widget.TimePicker) view).setMinute(Integer.parseInt(t[1]));
        } else {
            view.requestFocus(); // typing goes to the field the user touched: it takes the focus first
            shadowOf(top()).setCurrentFocus(view);
            ((EditText) view).setText(text);
        }
        frames();
    }

    /** Picks row `position` of a list (ListView, GridView or RecyclerView) by its id name. */
    public void pick(String name, int position) {
        View view = find(name, 0);
        View row = row(view, position);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        frames();
    }

    /** Row `position` of a list (ListView, GridView or RecyclerView), scrolled into view. */
    private View row(View view, int position) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            return list.getChildAt(position - list.getFirstVisiblePosition());
        }
        RecyclerView list = (RecyclerView) view;
        list.scrollToPosition(position);
        // the rows are laid out on the next frames
        for (int i = 0; i < 25 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's drag from the middle of the view NAME (or of row `row` of the list NAME, when row >= 0) half the
     *  screen towards left, right, up or down: down, moves, up, sent to its window as touch events, so that the
     *  views' own touch handling decides what happens (a row's swipe menu opens, a list is pulled to refresh). */
    public void drag(String name, int row, String direction) {
        View view = find(name, 0);
        if (row >= 0) {
            view = row(view, row);
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float dx = (direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0) * root.getWidth() / 2f;
        float dy = (direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0) * root.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(root, downTime, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idle(); // a frame
            touch(root, downTime, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(root, downTime, MotionEvent.ACTION_UP, x + dx, y + dy);
        frames();
    }

    private void touch(View root, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        if (top() != null && root == top().getWindow().getDecorView()) {
            top().dispatchTouchEvent(event); // through the activity, as the system delivers it
        } else {
            root.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    /** Swipes the pager NAME one page on (towards the right-hand pages). */
    public void swipe(String name) {
        ViewPager pager = (ViewPager) find(name, 0);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        frames();
    }

    public void back() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            frames();
            return;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                pressBack(dialog);
                return;
            }
        }
        if (top() != null) {
            pressBack(top());
        }
    }

    /** The back key as the system delivers it: down, then up, through the window's key dispatch. */
    private void pressBack(Window.Callback window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames();
    }

    /** Lets time pass as while a person looks at the screen: the clock, its timers and the frames move on together
     *  with real time, a frame each 20 ms. */
    public void pause(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (long t = 20; t <= millis; t += 20) {
            settle();
            Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
        }
    }

    /** Puts a file into the device's pictures folder (where the photo picker looks), a video into its movies folder. */
    public void putPicture(String path) throws IOException {
        boolean video = path.matches("(?i).*\\.(mp4|3gp|mov)$");
        File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File source = new File(path);
        Files.copy(source.toPath(), new File(dir, source.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        if (video) {
            // the media scanner: the movies folder in the MediaStore, and the video's header for MediaMetadataRetriever
            Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
            readVideoHeader(new File(dir, source.getName()).getPath(), ByteBuffer.wrap(Files.readAllBytes(source.toPath())));
        }
    }

    /** What the media framework reads from an MP4 header: duration (mvhd), frame size (a video track's tkhd) and
     *  the place of shooting (udta/\u00a9xyz, ISO 6709). */
    private static void readVideoHeader(String path, ByteBuffer b) {
        while (b.remaining() >= 8) {
            int start = b.position(), size = b.getInt();
            String type = new String(new byte[]{b.get(), b.get(), b.get(), b.get()}, StandardCharsets.ISO_8859_1);
            if (size < 8 || start + size > b.limit()) {
                return;
            }
            ByteBuffer box = b.slice().limit(size - 8);
            boolean v1 = box.remaining() > 0 && box.get(0) == 1;
            if (type.equals("moov") || type.equals("trak") || type.equals("udta")) {
                readVideoHeader(path, box);
            } else if (type.equals("mvhd")) {
                long duration = v1 ? box.getLong(24) : box.getInt(16) & 0xffffffffL;
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(duration * 1000 / box.getInt(v1 ? 20 : 12)));
            } else if (type.equals("tkhd") && box.getInt(v1 ? 88 : 76) != 0) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                        String.valueOf(box.getInt(v1 ? 88 : 76) >>> 16));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                        String.valueOf(box.getInt(v1 ? 92 : 80) >>> 16));
            } else if (type.equals("\u00a9xyz")) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_LOCATION,
                        new String(box.array(), box.arrayOffset() + 4, box.getShort(0), StandardCharsets.UTF_8));
            }
            b.position(start + size);
        }
    }

    /** The device's media index as far as the app reads it: the videos of the movies folder (no thumbnails). */
    public static class MediaIndex extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "title", "_data", "_size", "duration"});
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
            if (uri.getPath().endsWith("/video/media") && files != null) {
                for (int i = 0; i < files.length; i++) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(files[i].getPath());
                    cursor.addRow(new Object[]{i + 1, files[i].getName().replaceAll("\\.[^.]*$", ""), files[i].getPath(),
                            files[i].length(), retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)});
                }
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- output ------------------------------------------------------------------------------------

    public void printScreen() {
        out.println("== " + (top() == null ? "(no activity)" : top().getClass().getName()));
        for (View view : visibleViews()) {
            String id = idName(view);
            String text = null;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // a picture in the text (an image span over its source) shows as [picture], as the eye sees it
                android.text.SpannableStringBuilder shown = new android.text.SpannableStringBuilder(textView.getText());
                for (android.text.style.ImageSpan image : shown.getSpans(0, shown.length(), android.text.style.ImageSpan.class)) {
                    shown.replace(shown.getSpanStart(image), shown.getSpanEnd(image), "[picture]");
                }
                text = shown.toString();
                if (text.isEmpty() && textView.getHint() != null) {
                    text = "(" + textView.getHint() + ")";
                }
            }
            if (id != null || (text != null && !text.isEmpty())) {
                out.println("  " + (id == null ? "-" : id) + (text == null ? "" : ": " + text.replace('\n', ' ')));
            }
        }
    }

    public void screenshot(String path) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // the first frame starts the pictures' fade-in (Fresco times it from there); the saved one comes after it
        root.draw(new android.graphics.Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("saved " + path);
    }
}
