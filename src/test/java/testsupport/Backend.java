package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.base.core.device.DeviceInfo;
import app.base.core.net.ApiUrls;
import standin.backend.BackendStandIn;

/** Tests' access to the backend stand-in: start it, point the app at it, sign in, wait for answers. */
public final class Backend {

    /** Starts a fresh stand-in on a free port, points ApiUrls at it and logs the user out. */
    public static BackendStandIn start() throws Exception {
        BackendStandIn server = BackendStandIn.start(0);
        pointAt(server.baseUrl());
        App.logout();
        // FileProvider keeps the folders it saw first; each test has its own temporary folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Points ApiUrls (Pref "baseUrl") at the base. */
    public static void pointAt(String baseUrl) {
        Pref.edit().putString(ApiUrls.KEY_BASE_URL, baseUrl).commit();
    }

    /** Registers a device straight with the stand-in; returns its access key. */
    public static String register(BackendStandIn server, String deviceId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "shua-lovegn/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("deviceId", deviceId);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("result").get("accessKey").getAsString();
        }
    }

    /** Registers this device as a guest and saves the key as the current user's. */
    public static String signInAsGuest(BackendStandIn server) throws Exception {
        String key = register(server, DeviceInfo.deviceId);
        App.user().setAccessKey(key);
        App.user().save();
        return key;
    }

    /** Runs the main looper until done (answers arrive on it), for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
