/*
 * Tests of inviting and binding a friend. setUp registers a second account on the backend, and its
 * id, the part before the first underscore, serves as the invite code. A code entered on
 * InviteFrag, or through the FriendDialogs input and confirm dialogs, binds the guest to that
 * inviter, seen through masterOf, and runs the given callback. An unknown code and a second bind
 * each show the server's toast and change nothing. The unregistered contact page copies its number
 * and closes.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.net.api.BoundApi;
import app.ui.dialog.FriendDialogs;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Result;

/** Invites and friends, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private BackendStandIn server;
    private MainActivity activity;
    private String inviterId;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
        // register returns a string whose first underscore-separated part is the new user's id.
        inviterId = Backend.register(server, "inviter-device").split("_")[0];
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inviteCodeBindsTheInviter() throws Exception {
        boolean[] bound = {false};
        // The callback flips a one-slot array so waitFor can see the bind finish.
        InviteFrag page = InviteFrag.newInstance(() -> bound[0] = true);
        MainActivity.open(page);
        idle();
        EditText input = page.findView(R.id.et_input);
        input.setText(inviterId);
        page.findView(R.id.iv_bind_invite).performClick();
        Backend.waitFor(() -> bound[0]);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(inviterId, server.masterOf(App.userId()));
    }

    @Test
    public void friendDialogsLookUpAndBindTheFriend() throws Exception {
        // The host page gets a null callback; the dialog flow below is given its own.
        InviteFrag host = InviteFrag.newInstance(null);
        MainActivity.open(host);
        idle();
        boolean[] bound = {false};
        // Confirming the input dialog looks the code up and opens a second dialog showing the
        // friend's nickname. That dialog's own btn_invite_ok, found through the nickname's parent,
        // does the bind.
        Overlay input = FriendDialogs.showInputCodeDialog(host, () -> bound[0] = true);
        idle();
        ((EditText) input.getView().findViewById(R.id.et_invite_code)).setText(inviterId);
        input.getView().findViewById(R.id.btn_invite_ok).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.exercise_tv_red_nick) != null);
        TextView nick = activity.findViewById(R.id.exercise_tv_red_nick);
        assertFalse(nick.getText().toString().isEmpty());

        ((View) nick.getParent()).findViewById(R.id.btn_invite_ok).performClick();
        Backend.waitFor(() -> bound[0]);
        idle();
        // After the bind, both the nickname dialog and the code input are gone from the activity.
        assertNull(activity.findViewById(R.id.exercise_tv_red_nick));
        assertNull(activity.findViewById(R.id.et_invite_code));
        assertEquals(inviterId, server.masterOf(App.userId()));
    }

    @Test
    public void refusedCodesShowTheServersMessageAndBindNothing() throws Exception {
        boolean[] bound = {false};
        InviteFrag page = InviteFrag.newInstance(() -> bound[0] = true);
        MainActivity.open(page);
        idle();
        ((EditText) page.findView(R.id.et_input)).setText("90210");
        page.findView(R.id.iv_bind_invite).performClick();
        Backend.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.masterOf(App.userId()));

        // Binds the guest to inviterId through the API first, so the dialog flow below hits the
        // already-bound case.
        Result.of(BoundApi.getInstance().fetchBound(inviterId));
        String second = Backend.register(server, "second-device").split("_")[0];
        Overlay input = FriendDialogs.showInputCodeDialog(page, () -> bound[0] = true);
        idle();
        ((EditText) input.getView().findViewById(R.id.et_invite_code)).setText(second);
        input.getView().findViewById(R.id.btn_invite_ok).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.exercise_tv_red_nick) != null);
        ((View) activity.findViewById(R.id.exercise_tv_red_nick).getParent()).findViewById(R.id.btn_invite_ok).performClick();
        Backend.waitFor(() -> "已绑定过邀请人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bound[0]);
        // On this refusal the nickname dialog stays open, the callback is not run and the first
        // inviter is kept.
        assertNotNull(activity.findViewById(R.id.exercise_tv_red_nick));
        assertEquals(inviterId, server.masterOf(App.userId()));
    }

    @Test
    public void contactPageCopiesQqAndGoesBack() {
        FragmentUnregistered page = FragmentUnregistered.newInstance("123456");
        MainActivity.open(page);
        idle();

        // The copy click puts the number given to newInstance on the clipboard and shows a toast;
        // the back click then removes the page.
        page.binding.tvCopyQq.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("官方QQ号已复制", ShadowToast.getTextOfLatestToast());

        page.binding.ivBack.performClick();
        idle();
        assertFalse(page.isAdded());
    }
}
