package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.view.Overlay;
import com.bravatro.aishangguoyuan.controller.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** Tests' access to pages: the main activity without its start flow, the looper, overlays, bridge messages. */
public final class Pages {

    /** Starts MainActivity, drops its start page and opens the page. */
    public static MainActivity open(BaseFragment page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pageStack().clear();
        MainActivity.open(page);
        idle(0);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of the overlay shown last, or null. */
    public static View topOverlay(MainActivity main) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i) instanceof Overlay && fs.get(i).getView() != null) return fs.get(i).getView();
        }
        return null;
    }

    /** Delivers a message from the page the way the bridge receives it. */
    public static void send(BridgeWebView web, String json) throws Exception {
        web.handleBridgeUrl(BridgeWebView.SCHEME + "bridge/message?id=1&data=" + URLEncoder.encode(json, "UTF-8"));
        idle(0);
    }

    /**
     * How many bytes an install intent hands the installer, read through its link after the phone's
     * own check of an intent leaving the app (file:// links refused, as for apps targeting 24 and up).
     */
    public static int installerReads(Intent install) throws Exception {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            install.prepareToLeaveProcess(true);
        } finally {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            int n = 0;
            while (in.read() >= 0) n++;
            return n;
        }
    }
}
