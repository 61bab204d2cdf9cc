/*
 * Checks how API failures surface: each call yields an ApiException with a code, and the matching
 * message is shown as a toast. The cases are a business error code from the server, an HTTP error
 * from a wrong path (1003), an unreachable port (1002), and a request with no access key (401),
 * which also posts an "OTHER_DEVICE_LOGIN" string on the default EventBus. Each test starts its
 * own server; only some sign in.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.base.net.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.net.api.FriendApi;
import app.net.api.WaterApi;
import app.net.api.WheelApi;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Result;

/** Failures reach BaseObserver.onApiError as an ApiException whose message ApiErrorHandler shows. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failureCodeShowsTheServersMessage() throws Exception {
        Backend.signInAsGuest(server);
        // Binding to an unknown invite code gets the server's 404 with its own message text, which
        // is then shown as the toast.
        ApiException e = Result.of(FriendApi.getInstance().submitBound("99999")).error;
        assertEquals(404, e.getCode());
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorAndUnreachableServerShowNetworkMessages() throws Exception {
        Backend.signInAsGuest(server);
        // The base URL now points at a path the server does not serve, which comes back as code
        // 1003 with the general network-error toast.
        Backend.pointAt(server.baseUrl() + "missing/");
        assertEquals(1003, Result.of(WaterApi.getInstance().fetchWaterVideo()).error.getCode());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Port 0 picks a free port, and try-with-resources closes it again, so nothing listens
        // there and the request fails to connect (1002).
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Backend.pointAt("http://127.0.0.1:" + closedPort + "/");
        assertEquals(1002, Result.of(WaterApi.getInstance().fetchWaterVideo()).error.getCode());
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * No sign-in happens in this test, so the request carries no access key.
     */
    @Test
    public void missingAccessKeyPostsOtherDeviceLogin() throws Exception {
        Events events = new Events();
        // The subscriber is unregistered in finally so it never stays on the shared default bus
        // after the test.
        EventBus.getDefault().register(events);
        try {
            assertEquals(401, Result.of(WheelApi.getInstance().getWheelData()).error.getCode());
            assertTrue(events.received.contains("OTHER_DEVICE_LOGIN"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * A plain string subscriber that records every String event posted on the bus; its method is
     * public, as EventBus requires.
     */
    public static class Events {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            received.add(event);
        }
    }
}
