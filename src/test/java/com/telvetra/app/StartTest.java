/*
 * Robolectric tests of app launch: start() checks that the running application is an EMApplication
 * and that the package's launcher intent names SkipActivity, then launches SkipActivity with that
 * intent through the base class's launch helper. Each test passes the started activity to next
 * with LoginActivity.class and asserts on what the activities show.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telvetra.app.im.qmain.EMApplication;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.login.SkipActivity;
import com.telvetra.app.qlearn.teacher.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    private SkipActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EMApplication);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SkipActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SkipActivity.class, intent);
    }

    @Test
    public void startWithNoSessionOpensTheLoginScreen() {
        SkipActivity skip = start();
        LoginActivity login = next(skip, LoginActivity.class);
        assertTrue(skip.isFinishing());
        assertTrue(login.findViewById(R.id.login_username).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void startWithNoNetworkSaysSoAndOpensTheLoginScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the connectivity manager report no
        // connection; it must come before start() so it is in place when SkipActivity launches,
        // and the test then expects the net_break string as the latest toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        SkipActivity skip = start();
        assertEquals(skip.getString(R.string.net_break), ShadowToast.getTextOfLatestToast());
        next(skip, LoginActivity.class);
    }
}
