/*
 * Tests of HomeProfile opened on MainActivity for a guest, with the backend's qq value set in
 * setUp. setUp waits until that number reaches the page, which shows the account info has loaded.
 * The tests cover what a guest sees and can do, a user logged in by code seeing the nickname and
 * sharing the invite, and logout after a confirm dialog, which leaves only Login on the page
 * stack.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.user.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.launcher.ShareHelper;
import app.net.api.UserApi;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Result;

/** The profile page with the account from user/message, its actions and its bottom ad. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendStandIn server;
    private MainActivity activity;
    private HomeProfile page;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        server.qq = "765432";
        Backend.signInAsGuest(server);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = HomeProfile.newInstance();
        MainActivity.open(page);
        // binding stays null until the view exists, so it is checked before the text is read.
        Backend.waitFor(() -> page.binding != null && "765432".equals(page.binding.tvQqCode.getText().toString()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestSeesAccountAndAdAndCopiesQq() {
        assertEquals(View.VISIBLE, page.binding.layoutInviteCode.getVisibility());
        // The ad container has at least one child, while layoutAdFrame stays gone.
        assertTrue(page.binding.includeAd.adContainer.getChildCount() > 0);
        assertEquals(View.GONE, page.binding.layoutAdFrame.getVisibility());

        page.binding.layoutCopyQq.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("765432", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("官方QQ号已复制", ShadowToast.getTextOfLatestToast());
        // The contact entry opens FragmentUnregistered with the same number; it is closed again
        // before the next step.
        page.binding.layoutContact.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("765432", ((FragmentUnregistered) activity.pageStack().top()).qqNumber);
        activity.pageStack().top().close();

        // For a guest, tapping the nickname opens Login.
        page.binding.tvNickname.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.pageStack().top() instanceof Login);
    }

    @Test
    public void weChatUserSeesTheNicknameAndSharesTheInvite() throws Exception {
        // Logs in through the API with a code and stores the access key and code, so a new profile
        // page loads that account; the expected nickname is a fixed prefix plus the user id.
        App.user().setAccessKey(Result.of(UserApi.getInstance().loginByWechat("wx-7")).value.accessKey);
        App.user().setLoginCode("wx-7");
        // With this package installed, the invite click starts ShareHelper's session component for
        // a result, which waitFor polls for.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        HomeProfile profile = HomeProfile.newInstance();
        MainActivity.open(profile);
        Backend.waitFor(() -> profile.binding != null && profile.binding.tvNickname.getText().length() > 0);
        assertEquals("果友" + App.userId(), profile.binding.tvNickname.getText().toString());

        profile.binding.btnInvitation.performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(ShareHelper.wechatSessionComponent(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    public void logoutAsksThenSignsOutToLogin() {
        // Gives the user a login code before logging out; after the confirm click App is anonymous
        // and Login is the only page on the stack.
        App.user().setLoginCode("wx-code");
        page.binding.tvLogout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_action_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.isAnonymous());
        assertTrue(activity.pageStack().top() instanceof Login);
        assertEquals(1, activity.pageStack().size());
    }
}
