package com.bravatro.aishangguoyuan.controller.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Pages.idle;
import static testsupport.Pages.send;
import static testsupport.Pages.topOverlay;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.settings.AboutDec;
import com.bravatro.aishangguoyuan.controller.user.Login;
import com.coohua.adsdkgroup.loader.SdkAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.feed.RewardVideoLoader;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Pages;

/** The task hall against the backend stand-in: its page, the sign-in video, reward dialogs, reports, the login event. */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskTest {
    BackendStandIn server;
    MainActivity main;
    HomeTask task;
    String key;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The guest's access key, later compared with the one in the page URL.
        key = Backend.signInAsGuest(server);
        RewardVideoLoader.lastShowTime = 0;
        main = Pages.open(task = new HomeTask());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    String shown() {
        return ((TextView) topOverlay(main).findViewById(R.id.tv_num)).getText().toString();
    }

    float gold() {
        return server.goldOf(App.userId());
    }

    String loadedUrl() {
        return shadowOf((WebView) task.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void taskPageCarriesKeyAndFlagsAndReloadsOnLogin() throws Exception {
        assertTrue(loadedUrl().startsWith("file:///android_asset/task.html?"));
        // The URL carries the access key and the notification, battery and Taobao flags, each as 1
        // or 0.
        assertTrue(loadedUrl().contains("&baseKey=" + key + "&notify_is_open=1&battery_is_open=0&isInstallTaobao=0"));

        Login login = Login.createForFlow();
        MainActivity.open(login);
        idle(0);
        // Logging in with a code replaces the access key, and the task page reloads with the new
        // one.
        login.loginWithCode("wx-1");
        Backend.waitFor(() -> !key.equals(App.user().getAccessKey()));
        assertTrue(loadedUrl().contains("&baseKey=" + App.user().getAccessKey() + "&"));
    }

    @Test
    public void signInVideoReportsCreditAndShowsReward() throws Exception {
        send(task.webView, "{\"func\":\"clickSecond\",\"params\":{\"gold\":\"30\"}}");
        idle(16000);
        Backend.waitFor(() -> topOverlay(main) != null);
        assertEquals("+30", shown());
        assertEquals(30f, gold(), 0);
    }

    @Test
    public void failedSignInVideoGivesComfortAward() throws Exception {
        SdkAdLoader.failNext("no fill");
        send(task.webView, "{\"func\":\"clickSecond\",\"params\":{\"gold\":\"30\"}}");
        Backend.waitFor(() -> topOverlay(main) != null);
        // When the video fails, the user still gets 20 gold instead of 30.
        assertEquals("+20", shown());
        assertEquals(20f, gold(), 0);
    }

    @Test
    public void taskCompleteDialogsAndDoubledCreditAfterVideo() throws Exception {
        send(task.webView, "{\"func\":\"taskOverlayComplete\",\"params\":{\"gold\":\"50\",\"doubleReward\":\"0\","
                + "\"isDiamond\":\"0\",\"ppbReward\":\"12\"}}");
        View a = topOverlay(main);
        assertEquals("+50", shown());
        // ppbReward 12 is shown as "+0.12", a hundredth of the raw value.
        assertEquals("+0.12", ((TextView) a.findViewById(R.id.tv_num2)).getText().toString());
        idle(3200); // the close button counts down first
        a.findViewById(R.id.tv_close).performClick();
        idle(0);
        assertEquals(null, topOverlay(main));

        send(task.webView, "{\"func\":\"taskOverlayComplete\",\"params\":{\"gold\":\"40\",\"doubleReward\":\"1\","
                + "\"isDiamond\":\"0\",\"child\":\"3\"}}");
        // With doubleReward "1" the dialog offers a video through btn_task.
        topOverlay(main).findViewById(R.id.btn_task).performClick();
        idle(16000);
        Backend.waitFor(() -> gold() == 40f && topOverlay(main) != null);
        assertEquals("+40", shown());
    }

    @Test
    public void videoTaskRewardsAndItsFailureComforts() throws Exception {
        task.showVideoTask("task-1", 0);
        idle(16000);
        Backend.waitFor(() -> topOverlay(main) != null);
        assertEquals("+100", shown());

        RewardVideoLoader.lastShowTime = 0;
        SdkAdLoader.failNext("no fill");
        task.showVideoTask("task-2", 0);
        // The second video fails and the total rises from 100 to 120, which is the 20 of the
        // comfort award.
        Backend.waitFor(() -> gold() == 120f);
    }

    @Test
    public void systemMessageSettingsReportedWhenTurnedOn() throws Exception {
        // Both pending flags are set, but only notifications are turned on.
        task.notifyTaskPending = true;
        task.batteryTaskPending = true;
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        AboutDec other = new AboutDec();
        MainActivity.open(other);
        idle(0);
        // Closing the other page brings HomeTask back, where the pending settings are checked.
        other.close();
        idle(0);
        Backend.waitFor(() -> server.messageOpen(App.userId(), 1));
        // Only message type 1 is reported. The battery task stays pending and the notification one
        // is cleared.
        assertTrue(!server.messageOpen(App.userId(), 2) && task.batteryTaskPending && !task.notifyTaskPending);
    }

    @Test
    public void downloadThatNoAppOpensLeavesThePage() {
        // With activity checks on, starting an activity that nothing handles fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) task.webView.getView()).getDownloadListener()
                .onDownloadStart("http://127.0.0.1/a.xyz", "", "", "application/x-xyz", 1);
        // The failed download must not close the task page.
        assertTrue(task.isAdded());
    }
}
