/*
 * Shows the app's installed version under the about layout. The layout is set in onCreate, and the
 * base setContentView then calls onInit and onData, so the version lookup runs right after the
 * views exist.
 */
package com.telvetra.app.qlearn.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 关于我们: the app's name, logo and installed version, with a back view.
 */
public class AboutActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onData() {
        String version;
        try {
            // Asks the package manager for this app's own package with no extra flags. versionName
            // can be null, and the setText below turns null into an empty version.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + (version == null ? "" : version));
    }

    /**
     * Takes a View so it can serve as a click handler. finish also leads to the base onDestroy,
     * which takes this screen off the activity stack.
     */
    public void onBack(View v) {
        finish();
    }
}
