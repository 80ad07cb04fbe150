// Start program: hosts the app in Robolectric in place of a device. It does the host's part only: it
// starts one activity of the app (with the app's real Application, which Robolectric makes from the
// manifest), runs the steps given on the command line, follows the activities the app starts, and
// prints what the screen shows after each step. Run it with ./start.sh.
//
// Usage: ./start.sh [ActivityName] [steps...]
//   ActivityName   an activity declared in src/main/AndroidManifest.xml, by simple class name (e.g.
//                  LuckySpinner) or fully qualified name; by default the manifest's MAIN/LAUNCHER one.
// Steps, run in order (ID is an id name: btnOk for the app's and libraries' ids, android:button1 for
// the framework's; windows are searched top first: popup, dialog, activity, then the options menu):
//   tap:ID          tap a view (a view nobody listens to passes the tap to its clickable parent)
//   type:ID=TEXT    set TEXT into an EditText (or any TextView)
//   item:ID=N       tap item N (from 0) of a RecyclerView, ListView or GridView; select item N of a
//                   Spinner (or other AdapterView) or tab N of a TabLayout
//   long:ID         long-press a view
//   swipe:ID        drag a finger across a view, row by row (to scratch a card)
//   scroll:ID       drag a finger up a list (or other scrolling view) to scroll it down by about a screen
//   menu:ROW        choose row ROW of the open popup menu or list popup, by position (from 0) or title
//   start:NAME      start activity NAME afresh, as a user reopening the app: the open activities are
//                   closed; preferences, files and the server stand-in stay
//   back            press back: closes the popup or dialog on top if any, else the activity
//   wait:MS         let MS milliseconds pass: main looper, timers and animations run frame by frame,
//                   with 20 ms of real time per 100 ms for background threads (network calls)
//   grant:PERM      grant a permission, e.g. grant:android.permission.WRITE_EXTERNAL_STORAGE
//   install:PKG     make package PKG count as installed (e.g. install:com.whatsapp)
//   shot:FILE.png   save a picture of the screen (the activity, and the dialog on top) as a PNG
// Every step also lets one frame (16 ms) pass. After the start and after each step it prints the
// screen: activity, texts with their ids (screen order), options menu, open dialog, new toasts, and
// the intents sent to other apps (these are only printed, not started).
// Exit status: 0 when every step worked, 1 when one failed (the reason is printed).
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** One frame: frames come only as the clock moves, and every step takes at least one. */
    private static final long FRAME_MS = 16;
    /** Message of the failure thrown once the reason has been printed. */
    private static final String STEP_FAILED = "start: a step failed";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartProgram.class);
        for (Failure f : result.getFailures()) if (!STEP_FAILED.equals(f.getMessage())) System.out.println("start failed: " + f.getTrace());
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part before the first activity: starts the app's server stand-in and points the
     * app's baseUrl setting at it, and lets the media player play any clip it is given (12 s).
     */
    static void startServerStandIn(Application app) throws IOException {
        // Retrofit answers on the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        VideoStatusPrefs.getInstance().putString("baseUrl", StubServer.start());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** A step that cannot be done; its message says why. */
    private static final class StepFailure extends RuntimeException {
        StepFailure(String message) { super(message); }
    }

    /** One activity on the back stack, with the intent and request code it was started with. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Menu menu;
        boolean menuMade;
    }

    private final List<Screen> stack = new ArrayList<>();
    private final List<Intent> toOtherApps = new ArrayList<>();
    private Application app;
    private String pkg;
    private int toastsReported;

    @Test
    public void start() throws IOException {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        List<String> args = new ArrayList<>();
        for (String a : System.getProperty("start.args", "").split("\u0001")) if (!a.isEmpty()) args.add(a);
        int first = !args.isEmpty() && !args.get(0).equals("back") && !args.get(0).contains(":") ? 1 : 0;
        ShadowChoreographer.setPaused(true); // frames only as the clock moves, not all at once
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        String label = "start";
        try {
            startServerStandIn(app);
            Intent intent = launchIntent(first == 1 ? args.get(0) : null);
            label = "start " + simpleName(intent.getComponent().getClassName());
            open(intent, -1);
            settle(FRAME_MS);
            report(label);
            for (int i = first; i < args.size(); i++) {
                label = "step " + (i - first + 1) + " " + args.get(i);
                System.out.println("\n> " + label);
                step(args.get(i));
                settle(FRAME_MS);
                report(label);
            }
        } catch (StepFailure e) {
            System.out.println("FAILED: " + label + ": " + e.getMessage());
            throw new AssertionError(STEP_FAILED);
        } catch (Throwable t) {
            System.out.println("FAILED: " + label + ": the app threw " + t);
            t.setStackTrace(Arrays.stream(t.getStackTrace()).takeWhile(e -> !e.getClassName().startsWith("jdk.internal.reflect"))
                    .toArray(StackTraceElement[]::new)); // up to this program, without the runner's frames
            t.printStackTrace(System.out);
            throw new AssertionError(STEP_FAILED);
        }
    }

    // ---- Activities ---------------------------------------------------------------------------

    /** The intent that starts the named activity, or the launcher activity when name is null. */
    private Intent launchIntent(String name) throws PackageManager.NameNotFoundException {
        PackageManager pm = app.getPackageManager();
        ActivityInfo[] declared = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : declared == null ? new ActivityInfo[0] : declared) {
            if (name != null && (info.name.equals(name) || info.name.endsWith("." + name))) return new Intent().setClassName(pkg, info.name);
            names.add(simpleName(info.name));
        }
        String known = names.isEmpty() ? "(none)" : String.join(", ", names);
        if (name == null) {
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            if (launch != null && launch.getComponent() != null) return launch;
            throw new StepFailure("the manifest has no MAIN/LAUNCHER activity; name one of " + known);
        }
        throw new StepFailure("no activity " + name + " in the manifest; declared: " + known);
    }

    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /** Starts an activity of this app on top of the current one, as the system would. */
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new StepFailure("the app starts " + intent.getComponent().getClassName() + ", which is not in the build");
        }
        Screen previous = top(), screen = new Screen();
        if (previous != null) previous.controller.pause();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.controller = Robolectric.buildActivity(cls, intent).setup();
        screen.activity = screen.controller.get();
        stack.add(screen);
        if (previous != null) previous.controller.saveInstanceState(new Bundle()).stop();
    }

    /** Closes the finished top activity: its result goes back and the one below is resumed. */
    private void close(Screen finished) {
        stack.remove(finished);
        finished.controller.pause();
        Screen previous = top();
        if (previous != null) {
            if (finished.requestCode >= 0) {
                shadowOf(previous.activity).receiveResult(finished.intent,
                        shadowOf(finished.activity).getResultCode(), shadowOf(finished.activity).getResultIntent());
            }
            previous.controller.restart().resume().topActivityResumed(true);
        }
        finished.controller.stop().destroy();
        System.out.println("  (" + name(finished.activity) + " finished"
                + (previous == null ? "; no activity is left, the app is closed)" : ")"));
    }

    /** Lets time pass frame by frame, then follows the activities started and finished. */
    private void settle(long millis) {
        // Robolectric moves a view animation on by one frame length per frame, so one clock move
        // per frame keeps animations in step with the clock.
        for (long left = millis; left > 0; left -= FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, left)));
            // A device draws each frame, and drawing moves the views that scroll by themselves (a
            // ViewPager going to the tab chosen); nothing is drawn here, so each frame does that part.
            if (!stack.isEmpty()) collect(activity().getWindow().getDecorView(), v -> { v.computeScroll(); return false; }, new ArrayList<>());
        }
        for (int round = 0; round < 100; round++) {
            boolean changed = false;
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(s);
            Collections.reverse(started); // Robolectric hands them out newest first
            shadowOf(app).clearNextStartedActivities();
            for (IntentForResult s : started) {
                ComponentName target = ownActivity(s.intent);
                if (target == null) {
                    toOtherApps.add(s.intent);
                    continue;
                }
                if (app.getPackageManager().resolveActivity(new Intent().setComponent(target), 0) == null) {
                    throw new StepFailure("the app starts " + target.getClassName() + ", which is not declared"
                            + " in AndroidManifest.xml (a device throws ActivityNotFoundException)");
                }
                System.out.println("  (opens " + simpleName(target.getClassName()) + ")");
                open(new Intent(s.intent).setComponent(target), s.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (!screen.activity.isFinishing()) continue;
                changed = true;
                if (screen == top()) close(screen);
                else stack.remove(i).controller.destroy();
            }
            if (!changed) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    /** The activity of this app that the intent starts, or null for an intent to another app. */
    private ComponentName ownActivity(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return cn != null && cn.getPackageName().equals(pkg) ? cn : null;
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity activity() {
        if (stack.isEmpty()) throw new StepFailure("no activity is open (the app has closed)");
        return top().activity;
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    // ---- Steps --------------------------------------------------------------------------------

    private void step(String step) throws Exception {
        int colon = step.indexOf(':'), eq = step.indexOf('=');
        String kind = colon < 0 ? step : step.substring(0, colon), arg = colon < 0 ? "" : step.substring(colon + 1);
        String id = eq < 0 ? arg : step.substring(colon + 1, eq), value = eq < 0 ? null : step.substring(eq + 1);
        if ((kind.equals("type") || kind.equals("item")) && value == null) throw new StepFailure("missing =value");
        switch (kind) {
            case "back" -> back();
            case "tap" -> tap(id);
            case "long" -> press(usable(find(id), id), true);
            case "swipe" -> swipe(usable(find(id), id));
            case "scroll" -> scroll(usable(find(id), id));
            case "menu" -> menuRow(arg);
            case "start" -> {
                Intent intent = launchIntent(arg.isEmpty() ? null : arg);
                while (!stack.isEmpty()) stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                open(intent, -1);
            }
            case "type" -> {
                if (!(usable(find(id), id) instanceof TextView text)) throw new StepFailure(id + " is not a text field");
                text.requestFocus();
                text.setText(value);
            }
            case "item" -> item(id, (int) number(value));
            case "wait" -> {
                for (long left = number(arg); left > 0; left -= 100) {
                    Thread.sleep(20); // real time for background threads to finish and post back
                    settle(Math.min(100, left));
                }
            }
            case "grant" -> shadowOf(app).grantPermissions(arg);
            case "install" -> {
                PackageInfo info = new PackageInfo();
                info.packageName = arg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = arg;
                info.applicationInfo.enabled = true;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            case "shot" -> shot(new File(arg).isAbsolute() ? new File(arg) : new File(System.getProperty("start.cwd", "."), arg));
            default -> throw new StepFailure("unknown step (see ./start.sh --help)");
        }
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new StepFailure("not a number: " + text);
        }
    }

    private void tap(String idName) {
        View view = find(idName);
        if (view != null) {
            press(usable(view, idName), false);
            return;
        }
        int id = idOf(idName);
        Activity activity = activity();
        Menu menu = optionsMenu();
        if (menu != null) activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu == null ? null : menu.findItem(id);
        if (item != null) {
            if (!item.isVisible() || !item.isEnabled()) throw new StepFailure("menu item " + idName + " is hidden or disabled");
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        } else if (id == android.R.id.home) {
            shadowOf(activity).clickMenuItem(id);
        } else {
            throw new StepFailure("no view or menu item with id " + idName + " on the screen");
        }
    }

    /**
     * The current activity's options menu: the one Robolectric recorded, else one made once per
     * activity through its onCreateOptionsMenu, as the system does when the menu is first shown.
     */
    private Menu optionsMenu() {
        Screen screen = top();
        Activity activity = screen.activity;
        if (shadowOf(activity).getOptionsMenu() != null) return shadowOf(activity).getOptionsMenu();
        boolean declared = false; // only an activity that makes a menu has one
        for (Class<?> c = activity.getClass(); !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) declared |= m.getName().equals("onCreateOptionsMenu");
        }
        if (declared && !screen.menuMade) {
            screen.menuMade = true;
            Menu menu = activity instanceof AppCompatActivity ? new MenuBuilder(activity)
                    : new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            if (activity.onCreateOptionsMenu(menu) && activity.onPrepareOptionsMenu(menu)) screen.menu = menu;
        }
        return screen.menu;
    }

    /** Clicks (or long-clicks) the view, or its nearest parent that handles it, as a touch does. */
    private static void press(View view, boolean longPress) {
        View target = view;
        while (target != null && !(longPress ? target.isLongClickable() : target.isClickable())) {
            target = target.getParent() instanceof View parent ? parent : null;
        }
        if (target == null) System.out.println("  (nothing handles a " + (longPress ? "long press" : "tap") + " there)");
        if (target == null) target = view;
        if (longPress) target.performLongClick();
        else target.performClick();
    }

    /** Drags a finger across the view in rows from top to bottom, as touches in the view's window. */
    private static void swipe(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int y = view.getHeight() / 12; y < view.getHeight(); y += view.getHeight() / 6) {
            float top = at[1] + y;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], top, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() - 1, top, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + view.getWidth() - 1, top, 0));
        }
    }

    /**
     * Drags a finger from low in the view to high in it over 300 ms, then holds still and lifts it.
     * Like tap, it goes to the view itself, past any overlay drawn on top (a tutorial's, say).
     */
    private static void scroll(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = view.getHeight() * 0.9f, to = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, x, to, 0)); // no fling
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 510, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Chooses a row of the list in the open popup, by position or by the title it shows. */
    private void menuRow(String row) {
        PopupWindow popup = popup();
        List<View> lists = new ArrayList<>();
        if (popup != null && popup.getContentView() != null) collect(popup.getContentView(), v -> v instanceof AbsListView, lists);
        if (lists.isEmpty()) throw new StepFailure("no popup menu is open");
        AbsListView list = (AbsListView) lists.get(0);
        int position = -1;
        for (int i = 0; i < list.getCount() && position < 0; i++) {
            List<View> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), v -> v instanceof TextView t && row.contentEquals(t.getText()), texts);
            if (!texts.isEmpty()) position = i;
        }
        if (position < 0 && row.matches("\\d+")) position = (int) number(row);
        if (position < 0 || position >= list.getCount()) throw new StepFailure("the popup has no row " + row + " (it has " + list.getCount() + ")");
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(shown != null ? shown : list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static View usable(View view, String idName) {
        if (view == null) throw new StepFailure("no view with id " + idName + " on the screen");
        if (!view.isShown()) throw new StepFailure("view " + idName + " is not visible");
        if (!view.isEnabled()) throw new StepFailure("view " + idName + " is disabled");
        return view;
    }

    private void item(String idName, int position) {
        View view = usable(find(idName), idName);
        int count = view instanceof RecyclerView rv ? (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount())
                : view instanceof AdapterView<?> av ? (av.getAdapter() == null ? 0 : av.getAdapter().getCount())
                : view instanceof TabLayout tabs ? tabs.getTabCount() : -1;
        if (count < 0) throw new StepFailure(idName + " is a " + kindOf(view) + ", not a list");
        if (position < 0 || position >= count) throw new StepFailure(idName + " has " + count + " items");
        if (view instanceof RecyclerView rv) {
            rv.scrollToPosition(position);
            settle(3 * FRAME_MS);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new StepFailure("item " + position + " of " + idName + " is not laid out");
            List<View> listening = new ArrayList<>();
            collect(holder.itemView, v -> v.hasOnClickListeners() && v.isShown(), listening);
            press(listening.isEmpty() ? holder.itemView : listening.get(0), false);
        } else if (view instanceof AbsListView list) {
            list.setSelection(position);
            settle(3 * FRAME_MS);
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row == null) row = list.getAdapter().getView(position, null, list);
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        } else if (view instanceof AbsSpinner spinner) {
            spinner.setSelection(position, false);
        } else if (view instanceof AdapterView<?> adapterView) {
            adapterView.setSelection(position);
        } else {
            ((TabLayout) view).getTabAt(position).select();
        }
    }

    private void back() {
        PopupWindow popup = popup();
        Dialog dialog = topDialog();
        Activity activity = activity();
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
            if (dialog.isShowing()) System.out.println("  (the dialog is not cancelable; it stays)");
        } else {
            activity.onBackPressed();
            if (!activity.isFinishing()) System.out.println("  (the activity handled back and stays)");
        }
    }

    private void shot(File file) throws Exception {
        View decor = activity().getWindow().getDecorView();
        int width = decor.getWidth(), height = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            View dv = dialog.getWindow().getDecorView();
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? height - dv.getHeight() : (height - dv.getHeight()) / 2;
            canvas.translate((width - dv.getWidth()) / 2f, y);
            dv.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + file.getPath() + ", " + width + "x" + height + ")");
    }

    // ---- Windows and views --------------------------------------------------------------------

    private int idOf(String idName) {
        int colon = idName.indexOf(':');
        String name = idName.substring(colon + 1);
        int id = app.getResources().getIdentifier(name, "id", colon < 0 ? pkg : idName.substring(0, colon));
        if (id == 0 && colon < 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new StepFailure("there is no id named " + idName);
        return id;
    }

    private String idName(int id) {
        if (id == View.NO_ID) return "-";
        try {
            String p = app.getResources().getResourcePackageName(id), n = app.getResources().getResourceEntryName(id);
            return p.equals(pkg) ? n : p + ":" + n;
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(id);
        }
    }

    /**
     * The view with this id in the windows on screen, top window first; shown views preferred, and
     * among them one on screen (of the pages of a ViewPager, which share ids, the current one).
     */
    private View find(String idName) {
        int id = idOf(idName);
        View hidden = null;
        List<View> roots = windows();
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, v -> v.getId() == id, found);
            View shown = null;
            for (View v : found) {
                if (!v.isShown()) {
                    if (hidden == null) hidden = v;
                } else if (shown == null || (!shown.getGlobalVisibleRect(new Rect()) && v.getGlobalVisibleRect(new Rect()))) {
                    shown = v;
                }
            }
            if (shown != null && root != roots.get(0)) System.out.println("  (note: " + idName + " is behind the open"
                    + " dialog or popup; on a device the touch goes to that window)");
            if (shown != null) return shown;
        }
        return hidden;
    }

    /** Root views of the windows on screen, top first: popup, dialogs (newest first), activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) roots.add(popup.getContentView().getRootView());
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    private static void collect(View view, Predicate<View> test, List<View> into) {
        if (test.test(view)) into.add(view);
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) collect(group.getChildAt(i), test, into);
    }

    /** The dialogs of the current activity that are showing, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : stack.isEmpty() ? List.<Dialog>of() : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper wrapper && !(c instanceof Activity)) c = wrapper.getBaseContext();
            if (d.isShowing() && (c == top().activity || !(c instanceof Activity)) && !showing.contains(d)) showing.add(d);
        }
        return showing;
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    // ---- Reports ------------------------------------------------------------------------------

    private void report(String label) {
        System.out.println("--- after " + label + " ---");
        if (stack.isEmpty()) {
            System.out.println("activity: none (the app has closed)");
        } else {
            List<String> names = new ArrayList<>();
            for (Screen s : stack) names.add(name(s.activity));
            System.out.println("activity: " + names.get(names.size() - 1)
                    + (stack.size() > 1 ? "   (back stack: " + String.join(" > ", names) + ")" : ""));
            printTexts(activity().getWindow().getDecorView());
            Menu menu = optionsMenu();
            List<String> items = new ArrayList<>();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) items.add(idName(item.getItemId()) + " " + quote(String.valueOf(item.getTitle())));
            }
            if (!items.isEmpty()) System.out.println("menu: " + String.join(", ", items));
            for (Dialog dialog : dialogs()) {
                System.out.println("dialog: " + dialog.getClass().getSimpleName());
                printTexts(dialog.getWindow().getDecorView());
            }
            if (popup() != null && popup().getContentView() != null) {
                System.out.println("popup:");
                printTexts(popup().getContentView());
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsReported < toasts.size(); toastsReported++) {
            Toast toast = toasts.get(toastsReported);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            List<View> views = new ArrayList<>(); // a toast with its own view: the texts in it
            if (text == null && toast.getView() != null) collect(toast.getView(), v -> v instanceof TextView, views);
            for (View v : views) text = (text == null ? "" : text + " ") + ((TextView) v).getText();
            System.out.println("toast: " + quote(String.valueOf(text)));
        }
        for (Intent intent : toOtherApps) System.out.println("to another app: " + describe(intent, "    "));
        toOtherApps.clear();
    }

    /** The shown TextViews (Buttons, EditTexts too) under root that have text, in screen order. */
    private void printTexts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, v -> v instanceof TextView t && v.isShown() && t.getText() != null && t.getText().length() > 0, views);
        views.sort(Comparator.<View>comparingInt(v -> onScreen(v)[1]).thenComparingInt(v -> onScreen(v)[0])); // stable
        for (View v : views) {
            TextView t = (TextView) v;
            String kind = kindOf(t);
            System.out.println("  " + idName(t.getId()) + (kind.equals("TextView") ? "" : " [" + kind + "]") + " "
                    + quote(t.getText().toString()) + (t.getGlobalVisibleRect(new Rect()) ? "" : "   (off screen)"));
        }
    }

    private static int[] onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }

    private static String kindOf(View v) {
        return simpleName(String.valueOf(v.getAccessibilityClassName()));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"") + "\"";
    }

    /** An intent's action, type, package, component, data and extras; wrapped intents nested. */
    private static String describe(Intent intent, String indent) {
        StringBuilder sb = new StringBuilder();
        String[] fields = {"action", intent.getAction(), "type", intent.getType(), "package", intent.getPackage(), "component",
                intent.getComponent() == null ? null : intent.getComponent().flattenToShortString(), "data", intent.getDataString()};
        for (int i = 0; i < fields.length; i += 2) if (fields[i + 1] != null) sb.append(' ').append(fields[i]).append('=').append(fields[i + 1]);
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? List.<String>of() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            sb.append('\n').append(indent).append("extra ").append(key).append(" = ");
            if (value instanceof Intent wrapped) sb.append("intent: ").append(describe(wrapped, indent + "    "));
            else sb.append(value instanceof CharSequence ? quote(value.toString()) : String.valueOf(value));
        }
        return sb.toString().trim();
    }
}
