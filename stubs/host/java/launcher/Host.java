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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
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
    private String lastToast;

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

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.println("toast: " + toast);
        }
        lastToast = toast;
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
        Entry starter = stack.get(stack.size() - 1);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    stack.get(i).controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        starter.controller.pause();
        Entry entry = new Entry();
        entry.intent = intent;
        entry.starter = starter.controller.get();
        entry.requestCode = request.requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent).setup();
        starter.controller.stop();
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

    /** Waits until the app's HTTP calls are answered and their callbacks have run (at most 15 s). */
    public void waitForNetwork() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            settle();
            boolean busy = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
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

    /** The nth (from 0) visible view whose id name or text is the given one. */
    public View find(String name, int nth) {
        for (View view : visibleViews()) {
            boolean text = view instanceof TextView && name.equals(((TextView) view).getText().toString());
            if ((name.equals(idName(view)) || text) && nth-- == 0) {
                return view;
            }
        }
        throw new IllegalArgumentException("no visible view '" + name + "' on " + top().getClass().getSimpleName());
    }

    // ---- user actions ------------------------------------------------------------------------------

    public void tap(String name, int nth) {
        View view = find(name, nth);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView) {
                break;
            }
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    public void type(String name, String text) {
        View view = find(name, 0);
        ((EditText) view).setText(text);
        settle();
    }

    /** Picks row `position` of a list (ListView, GridView or RecyclerView) by its id name. */
    public void pick(String name, int position) {
        View view = find(name, 0);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(position);
            idle();
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        settle();
    }

    /** Swipes the pager NAME one page on (towards the right-hand pages). */
    public void swipe(String name) {
        ViewPager pager = (ViewPager) find(name, 0);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle();
    }

    public void back() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.onBackPressed();
                settle();
                return;
            }
        }
        top().onBackPressed();
        settle();
    }

    /** Puts a file into the device's pictures folder (where the photo picker looks), a video into its movies folder. */
    public void putPicture(String path) throws IOException {
        boolean video = path.matches("(?i).*\\.(mp4|3gp|mov)$");
        File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File source = new File(path);
        Files.copy(source.toPath(), new File(dir, source.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- output ------------------------------------------------------------------------------------

    public void printScreen() {
        out.println("== " + (top() == null ? "(no activity)" : top().getClass().getName()));
        for (View view : visibleViews()) {
            String id = idName(view);
            String text = null;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                text = textView.getText().toString();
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
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("saved " + path);
    }
}
