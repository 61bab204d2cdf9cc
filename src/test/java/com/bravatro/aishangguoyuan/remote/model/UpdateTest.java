/*
 * Drives the app's update prompts against a local backend that each test starts and stops, with
 * Robolectric's main looper stepped by hand. setUp starts the server and a MainActivity, then
 * idles once so start-up work settles before a test changes server fields. await ties polling to
 * looper time, so delayed posts and download callbacks run while the test waits. The tests cover
 * an optional update that downloads and opens the installer, and a forced update that back cannot
 * dismiss. They also check that a forced download which fails leaves its button ready to try
 * again.
 */
package com.bravatro.aishangguoyuan.remote.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.homes.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lib.common.core.util.download.DownloadManager;
import standin.backend.BackendStandIn;
import testsupport.Backend;

/** The update prompts that the version checks show, and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private BackendStandIn server;
    private MainActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Runs what the activity posted during start-up, so later waits only see work caused by
        // each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits, letting the main looper's clock run, until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        Backend.waitFor(() -> {
            // Each poll advances the looper's clock by 100 ms, so posted delays elapse even though
            // little real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Waits for the toast that a failed download shows; a folder in the APK's place fails it after it starts. */
    private static void awaitFailure() throws InterruptedException {
        await(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View popup(ShadowWindowManagerImpl windows) {
        // Picks the download progress window by its percent view from all windows the shadow
        // window manager holds; null means no progress popup is showing.
        for (View v : windows.getViews()) if (v.findViewById(R.id.tv_percent_value) != null) return v;
        return null;
    }

    @Test
    public void optionalUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // Only the latest version is raised here, while the forced test also raises minVersion.
        server.latestVersion = "1.2.0";
        MainActivity.open(new Home());
        await(() -> activity.findViewById(R.id.tv_version) != null);
        assertEquals("1.2.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.btn_update).performClick();
        // The expected file name joins the version and the download's file name; up to 200 × 50
        // ms, about 10 s of real time, is allowed for the background download to create it.
        File apk = new File(DownloadManager.cacheDir(), "1.2.0_app-1.2.0.apk");
        for (int i = 0; i < 200 && !apk.exists(); i++) Thread.sleep(50);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        while (popup(windows) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        View popup = popup(windows);
        assertEquals("正在下载：爱尚果园1.2.0版本", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        TextView percent = popup.findViewById(R.id.tv_percent_value);
        // Progress text updates arrive as looper tasks; at most 100 are run while waiting for the
        // percent view to read 100%.
        for (int i = 0; i < 100 && !"100%".equals(percent.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("100%", percent.getText().toString());

        // Once the installer intent is started, the progress popup and the update dialog must both
        // be gone.
        await(() -> app.peekNextStartedActivity() != null);
        assertNull(popup(windows));
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(testsupport.Pages.installerReads(install) > 0);
        assertNull(activity.findViewById(R.id.tv_version));
    }

    @Test
    public void forcedUpdateCannotBeLeftButByExit() throws Exception {
        server.latestVersion = "2.0.0";
        server.minVersion = "2.0.0";
        // The child path makes mkdirs leave a directory where the APK file would be written.
        assertTrue(new File(DownloadManager.cacheDir(), "2.0.0_app-2.0.0.apk/x").mkdirs());
        MainActivity.open(new Home());
        await(() -> activity.findViewById(R.id.tv_next) != null);
        // Back must not close the forced prompt, so its tv_next view is still found afterwards.
        activity.onBackPressed();
        assertNotNull(activity.findViewById(R.id.tv_next));

        activity.findViewById(R.id.btn_update).performClick();
        awaitFailure();
        assertNull(popup(Shadow.extract(activity.getWindowManager())));

        // In the forced prompt tv_next is the way out, and tapping it finishes the whole activity.
        activity.findViewById(R.id.tv_next).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedForcedDownloadOnCheckVersionCanBeRetried() throws Exception {
        assertTrue(new File(DownloadManager.cacheDir(), "2.0.0_app-2.0.0.apk/x").mkdirs());
        // The check is built by hand instead of fetched, so showUpdate is called directly with a
        // forced flag and a download URL on the local server.
        VmCheckVersion check = new VmCheckVersion();
        check.force = VmCheckVersion.FORCE_UPDATE;
        check.version = "2.0.0";
        check.downloadUrl = server.baseUrl() + "download/app-2.0.0.apk";
        check.showUpdate(activity);
        await(() -> check.vMustBtn != null);
        check.vMustBtn.performClick();
        awaitFailure();
        // After the failure the button is clickable again and its progress bar hidden, which lets
        // the user start the download again.
        assertTrue(check.vMustBtn.isClickable());
        assertEquals(View.GONE, check.vMustProgressBar.getVisibility());
    }
}
