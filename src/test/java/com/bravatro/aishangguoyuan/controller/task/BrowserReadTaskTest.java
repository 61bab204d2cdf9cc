/*
 * Tests of BrowserReadTask opened over HomeGame, with time moved only through Pages.idle. A timed
 * read counts down its seconds, sets taskDone and shows the completion text. Once closed with
 * back, it evaluates JavaScript in the game's web view that carries readComplete and the task id.
 * A lucky read (task type 1) credits 30 gold to the user on the server. A page-count read counts
 * only pages finished after a 4 s warm-up, and leaving before the goal takes two back presses and
 * gives no reward.
 */
package com.bravatro.aishangguoyuan.controller.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Pages.idle;

import android.view.View;
import android.webkit.WebView;

import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Pages;

/** The timed read task opened from the game: countdown, page counting, the finish report, the game told. */
@RunWith(RobolectricTestRunner.class)
public class BrowserReadTaskTest {
    BackendStandIn server;
    MainActivity main;
    HomeGame game;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        main = Pages.open(game = HomeGame.newInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates the task aimed at the game page, with task id 7 and the given seconds, task type and
     * page goal; the two zeros are passed as they stand.
     */
    BrowserReadTask open(int seconds, int taskType, int pages) {
        BrowserReadTask read = BrowserReadTask.create(game, "http://127.0.0.1/read/0", seconds, 7, 0, 0, taskType, pages);
        MainActivity.open(read);
        idle(0);
        return read;
    }

    /**
     * The last script evaluated in the game's web view, which is the channel the task uses to
     * report back.
     */
    String gameGot() {
        return shadowOf((WebView) game.webView.getView()).getLastEvaluatedJavascript();
    }

    @Test
    public void timedReadFinishesAndTellsTheGame() throws Exception {
        BrowserReadTask read = open(5, 0, 0);
        assertEquals(View.VISIBLE, read.countdownText.getVisibility());
        assertEquals("还需阅读 5秒可完成任务", read.countdownText.getText().toString());
        // 5000 ms matches the 5-second countdown; taskDone turns true once the finish report is
        // done, so the test waits on it before reading the text.
        idle(5000);
        Backend.waitFor(() -> read.taskDone);
        assertEquals("恭喜已完成任务!", read.countdownText.getText().toString());
        read.onBackPressed();
        idle(0);
        assertFalse(read.isAdded());
        assertTrue(gameGot().contains("readComplete") && gameGot().contains("taskId") && gameGot().contains("7"));
    }

    @Test
    public void luckyReadReportsItsReward() throws Exception {
        BrowserReadTask read = open(3, 1, 0);
        idle(3000);
        Backend.waitFor(() -> read.taskDone);
        assertEquals("恭喜已完成任务!", read.countdownText.getText().toString());
        assertEquals(30f, server.goldOf(App.userId()), 0);
    }

    @Test
    public void pagesCountAfterWarmupAndLeavingEarlyGivesNothing() throws Exception {
        BrowserReadTask read = open(2, 0, 3);
        WebView web = (WebView) read.webView.getView();
        for (int i = 0; i <= 3; i++) {
            // At i = 0 the page loads before the warm-up ends and is not counted; after 4.1 s
            // pages 1 to 3 each count, giving "3/3".
            if (i == 1) idle(4100); // the first page, and pages in the first 4 s, don't count
            web.loadUrl("http://127.0.0.1/read/" + i);
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/read/" + i);
            // Pushes the last page time back by 1001 ms so the next load looks more than a second
            // after the previous one.
            read.lastPageTime -= 1001;
        }
        assertEquals("3/3", read.subtitleView.getText().toString());
        Backend.waitFor(() -> read.taskDone);

        BrowserReadTask early = open(30, 0, 0);
        // The first back press returns true and only shows a warning toast; the second one closes
        // the page and reports that the goal was missed.
        assertTrue(early.onBackPressed());
        assertEquals("还未达到要求，现在退出将无法获得奖励，确定退出么", ShadowToast.getTextOfLatestToast());
        early.onBackPressed();
        idle(0);
        assertFalse(early.isAdded());
        assertEquals("未达到任务要求哦~", ShadowToast.getTextOfLatestToast());
    }
}
