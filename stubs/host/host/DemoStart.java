package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The demo's start launcher, standing in for a device: Robolectric is the host. It starts the stand-in servers,
 * runs the launcher activity (or -Dactivity=class), lets init finish, prints the app's log lines and toasts as they
 * come, follows the activities the app starts, saves a screenshot (-Dshot, default target/demo.png) and, given
 * -Dscript=file, runs its steps in order: click <id name or visible text>, type <id name> <text>, code <id name>
 * <address>, back, wait <ms>, shot <file.png>, start <activity class>. Run it with the README's start command; it
 * is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class DemoStart {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServer.start();
        LdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String first = System.getProperty("activity", "");
        if (first.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<String> launchers = new ArrayList<>();
            for (ResolveInfo r : app.getPackageManager().queryIntentActivities(main, 0)) {
                launchers.add(r.activityInfo.name);
            }
            // the manifest's first launcher entry
            for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (first.isEmpty() && launchers.contains(a.name)) {
                    first = a.name;
                }
            }
        }
        launch(new Intent().setClassName(app, first));
        waitFor(Long.getLong("initWait", 5000));
        String script = System.getProperty("script", "");
        if (!script.isEmpty()) {
            for (String line : Files.readAllLines(new File(script).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line);
                waitFor(500);
            }
        }
        shot(System.getProperty("shot", "target/demo.png"));
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                View v = find(line.substring(6).trim());
                if (v == null) {
                    System.out.println("  no view: " + line.substring(6).trim());
                } else {
                    tap(v);
                }
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "code":
                // what the user reads in the mail: the code the stand-in servers last sent to that address
                String sent = LdServer.mailCode(w[2]);
                ((EditText) find(w[1])).setText(sent != null ? sent : SdkServer.sentCode(w[2]));
                break;
            case "back":
                View root = focusRoot();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                waitFor(Long.parseLong(w[1]));
                break;
            case "shot":
                shot(w[1]);
                break;
            case "start":
                launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), w[1]));
                break;
            default:
                System.out.println("  unknown step: " + line);
        }
    }

    /** Lets real time pass for the app's threads and servers, running the main looper as it goes. */
    private void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            follow();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Prints new toasts, starts the activities the app asked for and closes the finished ones. */
    private void follow() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
        }
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                System.out.println("FINISHED: " + c.get().getClass().getName());
                c.pause().stop().destroy();
                stack.remove(i);
                closed = true;
            }
        }
        if (closed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            System.out.println("START: " + name);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("  no such activity: " + intent);
        }
    }

    private static List<View> roots() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : g.getViewRootNames()) {
            View v = g.getRootView(name);
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** The topmost window that can take the focus, where a device sends keys. */
    private static View focusRoot() {
        List<View> roots = roots();
        int i = roots.size() - 1;
        while (i > 0 && (params(roots.get(i)).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
            i--;
        }
        return roots.get(i);
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** A person's tap: touch down, then up, at the view's centre, sent to the window that holds it. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The view with that id name, or else with that visible text, in the windows a person can reach: from the top
     * down to the topmost activity's window.
     */
    private static View find(String what) {
        List<View> roots = roots();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(what, "id", RuntimeEnvironment.getApplication().getPackageName());
        int bottom = roots.size() - 1;
        while (bottom > 0 && params(roots.get(bottom)).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            bottom--;
        }
        for (int i = roots.size() - 1; i >= bottom; i--) {
            View v = id != 0 ? roots.get(i).findViewById(id) : null;
            if (v == null || !v.isShown()) {
                v = byText(roots.get(i), what);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the open windows, bottom first, into one PNG. */
    private static void shot(String file) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            System.out.println("SHOT: no window is open");
            return;
        }
        View base = roots.get(0);
        Bitmap b = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (View v : roots) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (v != base && at[0] == 0 && at[1] == 0) {
                // a dialog's window: centred, as a device shows it
                at[0] = (base.getWidth() - v.getWidth()) / 2;
                at[1] = (base.getHeight() - v.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        File f = new File(file).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("SHOT: " + f);
    }
}
