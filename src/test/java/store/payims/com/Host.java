package store.payims.com;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests: starts screens as Android does and runs the main looper and the app's AsyncTasks until they settle. */
public final class Host {
    private static final ThreadPoolExecutor tasks = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /** Puts the portal stand-in back to its seed data. */
    public static void resetPortal() throws Exception {
        new URL("http://store.example/reset").openStream().close();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest names. */
    public static Activity launcher() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity start(Intent intent) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) if (intent == null) intent = i;
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** A first start and a log-in as the seed retailer, through the login, pin and lock screens, up to MainActivity. */
    public static MainActivity login() throws Exception {
        resetPortal();
        launcher();
        Activity webpin = next();
        type(webpin, R.id.webusername, "demo");
        type(webpin, R.id.webpass, "demo123");
        click(webpin, "Login");
        Activity pin = next();
        pin.findViewById(R.id.txt_skip).performClick();
        Activity lock = next();
        for (String digit : new String[]{"1", "2", "3", "4"}) click(lock, digit);
        return (MainActivity) next();
    }

    /** Picks a navigation drawer item and returns the fragment it put in the frame. */
    public static Fragment drawer(MainActivity main, int item) throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the first view under the activity's content that shows this text, then lets the app settle. */
    public static void click(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        settle();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A command sent to the portal as the app's GPRS mode sends it, e.g. forward("username=demo&password=demo123", "MTU BAL"). */
    public static String forward(String login, String msg) {
        return InternetText.getText("http://store.example/software/gprs/forward?" + login + "&ace_msg=" + Uri.encode(msg));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the visible views under v, each followed by a space. */
    public static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        String s = "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The texts of a list's rows, a line each. */
    public static String rows(ListView list) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) s += text(list.getAdapter().getView(i, null, list)) + "\n";
        return s;
    }

    /** Scrolls a list to its last row and lets it come to rest, so that its "load more" runs; from then on the app's tasks run on the main looper, as load more adds to the shown list. */
    public static void scrollToEnd(ListView list) throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(r -> new Handler(Looper.getMainLooper()).post(r));
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener").onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** Comes to rest at the list's end twice while the page that the first rest asked for still loads, then lets that page reach the list and its rows lay out. */
    public static void restTwiceAtEnd(ListView list) throws InterruptedException {
        int count = list.getAdapter().getCount();
        list.setSelection(count - 1);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener more = ReflectionHelpers.getField(list, "mOnScrollListener");
        for (int i = 0; i < 2; i++) more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        while (list.getAdapter().getCount() == count && !looper.isIdle()) looper.runOneTask();
        ReflectionHelpers.callInstanceMethod(list, "layoutChildren");
        settle();
    }

    /** Runs what is due on the main looper and waits for the app's background tasks, until both stay quiet. */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            main.idle();
            Thread.sleep(15);
            quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && main.isIdle() ? quiet + 1 : 0;
        }
    }
}
