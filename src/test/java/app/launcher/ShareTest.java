/*
 * Robolectric tests of ShareHelper.shareH5Link against a local test backend with a signed-in
 * guest. With a WeChat package installed, the invite poster is sent as an ACTION_SEND to the
 * WeChat session component with a content URI. With QQ missing, a toast is shown instead. Native
 * graphics mode allows the poster bitmap to be decoded and measured.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.settings.AboutDec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import standin.backend.BackendStandIn;
import testsupport.Backend;

/** The invite poster handed to WeChat (a host app), and the message when QQ is absent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private BackendStandIn server;
    private MainActivity activity;
    private AboutDec page;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, and tearDown stops it.
        server = Backend.start();
        Backend.signInAsGuest(server);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new AboutDec();
        MainActivity.open(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void posterGoesToWechatAsAContentUri() throws Exception {
        // Only a package record is installed, which is enough for the share code to see WeChat as
        // present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        ShareHelper.shareH5Link(page, "wechat");
        ShadowActivity host = shadowOf(activity);
        // The share finishes asynchronously, so the test polls until a started activity appears.
        Backend.waitFor(() -> host.peekNextStartedActivityForResult() != null);
        Intent sent = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareHelper.wechatSessionComponent(), sent.getComponent());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's FileProvider authority rather than as a file path,
        // and it can be read back through the content resolver.
        assertEquals("content", image.getScheme());
        assertEquals("com.bravatro.aishangguoyuan.wxapi.AppFileProvider", image.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            Bitmap poster = BitmapFactory.decodeStream(in);
            assertNotNull(poster);
            // The decoded poster must be at least 680 x 1244 pixels.
            assertTrue(poster.getWidth() >= 680 && poster.getHeight() >= 1244);
        }
    }

    @Test
    public void qqNotInstalledIsSaid() throws Exception {
        // No QQ package is installed here, so the share stops at the "not installed" toast.
        ShareHelper.shareH5Link(page, "qq");
        Backend.waitFor(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
