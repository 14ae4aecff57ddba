/*
 * Base for the tests. Each test gets a freshly set up AppActivity, can run the main looper's
 * pending tasks, and reads the sent scripts from the evalString log tag.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the program as its host does, and reads the scripts that reach the engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void start() {
        launch(null);
    }

    protected void launch(Intent intent) {
        // setup drives the activity through create, start and resume, so onCreate has wired the
        // helpers before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper, including the work posted through
        // runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts handed to the engine, in order. */
    protected static List<String> engine() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static String lastEngine() {
        List<String> scripts = engine();
        // Returns null when no script has been sent yet.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }
}
