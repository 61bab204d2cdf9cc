/*
 * Exercises the base page framework through MainActivity. It covers the page stack that open,
 * replace and close work on, and back handling that asks the top page first. It also covers child
 * fragments in a container, page disposables, Overlay, the stored user and preferences, and the
 * two-press exit. start builds the activity, drains the main looper so the start flow pushes its
 * pages, then clears the stack so each test begins empty. Page actions are queued, so each step is
 * followed by idle before the stack or fragment state is checked.
 */
package com.android.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.application.User;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.settings.AboutDec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Runs all tasks queued on the main looper, which is where page transactions and posts land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        c.get().pageStack().clear(); // the start flow's pages are not under test here
        idle();
        return c.get();
    }

    /** A page that keeps the back key while it is told to. */
    public static class KeepBackPage extends AboutDec {
        /**
         * Starts true, so the first back press is kept by this page.
         */
        boolean keepBack = true;

        @Override
        public boolean onBackPressed() {
            return keepBack;
        }
    }

    @Test
    public void pageOpenedCloseAndReplaced() {
        MainActivity activity = start();
        AboutDec first = new AboutDec();
        MainActivity.open(first);
        idle();
        assertTrue(first.isResumed());
        TextView title = first.findView(R.id.title_bar_title);
        // AboutDec is expected to leave the title bar text empty.
        assertEquals("", title.getText().toString());

        AboutDec second = new AboutDec();
        // Opening from a page pushes the new page on top and hides the one below.
        first.open(second);
        idle();
        assertSame(second, activity.pageStack().top());
        assertTrue(first.isHidden());

        AboutDec third = new AboutDec();
        // Replace swaps the top page, so the stack stays at two: first and third.
        second.replace(third);
        idle();
        assertSame(third, activity.pageStack().top());
        assertEquals(2, activity.pageStack().size());
        assertFalse(second.isAdded());

        // Closing pops the top page and shows the one below it again.
        third.close();
        idle();
        assertSame(first, activity.pageStack().top());
        assertFalse(first.isHidden());
    }

    @Test
    public void backGoesToTopPageFirstThenClosesIt() {
        MainActivity activity = start();
        MainActivity.open(new AboutDec());
        KeepBackPage top = new KeepBackPage();
        MainActivity.open(top);
        idle();

        // The top page keeps the back press, so nothing is closed.
        activity.onBackPressed();
        idle();
        assertSame(top, activity.pageStack().top());

        top.keepBack = false;
        activity.onBackPressed();
        idle();
        // Once the page lets the press through, back closes it and only the first page is left.
        assertEquals(1, activity.pageStack().size());
        assertFalse(top.isAdded());
    }

    @Test
    public void childShownInContainerHidesTheOther() {
        start();
        AboutDec host = new AboutDec();
        MainActivity.open(host);
        idle();
        FrameLayout container = new FrameLayout(host.getContext());
        // Any id other than the activity's main container serves, so the child pages land in this
        // container.
        container.setId(R.id.main_container + 1);
        ((android.view.ViewGroup) host.getView()).addView(container);
        AboutDec a = new AboutDec();
        AboutDec b = new AboutDec();
        host.showFragment(a, container.getId(), true);
        host.showFragment(b, container.getId(), false);
        idle();
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());
        host.showFragment(a, container.getId(), false);
        idle();
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }

    @Test
    public void disposablesGoWithThePage() {
        start();
        AboutDec page = new AboutDec();
        MainActivity.open(page);
        idle();
        Disposable d = Disposables.empty();
        // Disposables added to a page are disposed when the page closes.
        page.disposables.add(d);
        page.close();
        idle();
        assertTrue(d.isDisposed());
    }

    @Test
    public void overlayShownAndClosed() {
        MainActivity activity = start();
        Overlay overlay = Overlay.create(R.layout.fm_settings_about_dec)
                .setViewListener((o, view) -> view.setTag("bound"));
        overlay.show(activity);
        idle();
        assertTrue(overlay.isAdded());
        // The layout is the overlay view's first child, and it carries the tag set by the view
        // listener.
        assertEquals("bound", ((android.view.ViewGroup) overlay.getView()).getChildAt(0).getTag());

        activity.onBackPressed(); // cancelable: back closes it
        idle();
        assertFalse(overlay.isAdded());
        // The overlay used up the back press, so the activity stays open.
        assertFalse(activity.isFinishing());

        // A non-cancelable overlay ignores back and goes away only through close.
        Overlay fixed = Overlay.create(R.layout.fm_settings_about_dec).setCancelable(false);
        fixed.show(activity);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(fixed.isAdded());
        fixed.close();
        idle();
        assertFalse(fixed.isAdded());
    }

    @Test
    public void prefAndUserKeptAcrossRestart() {
        User user = App.user();
        // The user id is read back from the access key: "42_secret" gives "42".
        user.setAccessKey("42_secret");
        user.setLoginCode("wx-code");
        user.setNickname("Tom");
        user.save();
        Pref.edit().putInt("open_lucky_day", 7).commit();

        // a new process reads them back from the preferences
        User again = User.load();
        assertEquals("42", again.getUserId());
        assertEquals("42_secret", again.getAccessKey());
        assertEquals("wx-code", again.getWxCode());
        // A user with a login code is not anonymous.
        assertFalse(again.isAnonymous());
        assertEquals(7, Pref.getInt("open_lucky_day"));

        // Logging out clears the stored access key and makes the app anonymous again.
        App.logout();
        assertNull(User.load().getAccessKey());
        assertTrue(App.isAnonymous());
    }

    @Test
    public void tryFinishLeavesOnSecondBackWithinInterval() {
        MainActivity activity = start();
        activity.tryFinish();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());

        // Waiting longer than EXIT_INTERVAL makes this press count as a new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.EXIT_INTERVAL + 500));
        activity.tryFinish();
        assertFalse(activity.isFinishing());

        // This press comes only 500 ms later, inside the interval, so it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.tryFinish();
        assertTrue(activity.isFinishing());
    }
}
