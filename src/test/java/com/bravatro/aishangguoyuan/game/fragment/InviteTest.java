package com.bravatro.aishangguoyuan.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.bravatro.aishangguoyuan.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: invites and friends. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void contactPageCopiesQqAndGoesBack() {
        MainActivity activity = start();
        FragmentUnregistered page = FragmentUnregistered.newInstance("123456");
        MainActivity.open(page);
        idle();

        page.binding.tvCopyQq.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("官方QQ号已复制", ShadowToast.getTextOfLatestToast());

        page.binding.ivBack.performClick();
        idle();
        assertFalse(page.isAdded());
    }
}
