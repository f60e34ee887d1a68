/*
 * Base for the Robolectric UI tests. Before each test it starts a fresh ApiServer on a free port
 * and publishes its base URL under the system property api.base.url; after each test it closes
 * every activity, clears static state and stops the server. The helpers drive screens the way a
 * user would: launch builds an activity, type and click act on views by id, and next picks up the
 * activity a screen started. Work such as HTTP answers lands on the main looper, so waitFor keeps
 * idling it until a condition holds, and most helpers idle after acting.
 */
package com.telvetra.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import nl.qbusict.cupboard.DatabaseCompartment;

import apiserver.ApiServer;
import com.easemob.chat.EMChatServer;

/** Runs the app's screens under Robolectric against a fresh API stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String TEACHER_MOBILE = "13800000000";
    protected static final String TEACHER_PASSWORD = "123456";

    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so its URL must be read back from baseUrl.
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Popping the activities and idling before the resets lets their teardown run while the
        // server and static state are still in place.
        ActivitiesStack.getInstance().popAll(true);
        idle();
        // Static references persist across tests in the same JVM, so they are cleared here.
        MenuActivity.instance = null;
        EMChatServer.reset();
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the HTTP answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The wait gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped; exceptions thrown by the condition or the sleep are
                    // wrapped instead.
                    fail("timed out waiting");
                }
                idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity of the given class with the intent, as the system would. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that `from` starts, once it has started one, launched. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // Consumes the intent peeked above, so a second call waits for a further start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            // The message names the class that was actually started.
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return launch(expected, intent);
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in through the login screen and returns the main menu once the classes are stored. */
    protected MenuActivity login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, password);
        click(login, R.id.btn_login);
        final MenuActivity menu = next(login, MenuActivity.class);
        // The menu is returned only once at least one class is stored and every stored class has
        // at least one student row with its class_id; an empty table keeps the wait going.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A new helper on each poll, closed in finally, reads whatever has been written
                // since the last poll.
                CupboardSQLiteOpenHelper helper = new CupboardSQLiteOpenHelper(menu);
                try {
                    DatabaseCompartment db = cupboard().withDatabase(helper.getReadableDatabase());
                    List<MyClassBean> classes = db.query(MyClassBean.class).list();
                    for (MyClassBean c : classes) {
                        if (db.query(MyClassStudent.class).withSelection("class_id = ?", c.class_id).get() == null) {
                            return false;
                        }
                    }
                    return !classes.isEmpty();
                } finally {
                    helper.close();
                }
            }
        });
        return menu;
    }

    protected MenuActivity loginAsTeacher() {
        return login(TEACHER_MOBILE, TEACHER_PASSWORD);
    }

    /** The view showing exactly this text, or null. */
    protected static View findByText(View root, String text) {
        // isShown also requires every ancestor to be visible; the search is depth-first and
        // returns the first match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    /** A finger dragged down the list from its top. */
    protected static void pull(View v) {
        // Each step is an action and a y coordinate at x 50: a press at 100, moves to 200 and 600,
        // and a release at 600, a drag of 500 pixels down.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] s : steps) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, s[0], 50, s[1], 0));
        }
        idle();
    }

    /** A pull on the list with no network, which only says so, then one with the network back. */
    protected static void pullOfflineThenOnline(Activity activity, View list) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The pull sees a null active network as being offline; the earlier network info is
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(list);
        waitForToast(activity.getString(R.string.net_break));
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second pull is not waited on; callers check its result themselves.
        pull(list);
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }
}
