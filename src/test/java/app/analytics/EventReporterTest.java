/*
 * Checks that EventReporter.reportClick produces a Sensors "AppClick" event that carries the page
 * and element names along with common fields: the device id, an area value tied to the location
 * fix, and the battery level. The SDK's track callback copies each event into a queue, and the
 * test reads it from there.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.base.core.device.DeviceInfo;
import app.launcher.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void clickIsTrackedThroughSensorsWithCommonFields() throws Exception {
        BlockingQueue<Object[]> tracked = new ArrayBlockingQueue<>(10);
        // Each tracked event's name and properties go into the queue, since tracking may complete
        // on another thread.
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).setTrackEventCallBack((name, props) -> {
            tracked.add(new Object[]{name, props});
            return true;
        });

        EventReporter.reportClick("home", "sign");

        // poll waits up to 10 seconds. If nothing arrives it returns null, and the test then fails
        // on event[0].
        Object[] event = tracked.poll(10, TimeUnit.SECONDS);
        assertEquals("AppClick", event[0]);
        JSONObject props = (JSONObject) event[1];
        assertEquals("home", props.getString("element_page"));
        assertEquals("sign", props.getString("element_name"));
        assertEquals(DeviceInfo.deviceId, props.getString("imei"));
        // area is 2 when no location fix exists (both coordinates 0) and 0 otherwise, so the
        // expectation follows whatever LocationHelper holds at run time.
        boolean noFix = LocationHelper.getLastLatitude() == 0d && LocationHelper.getLastLongitude() == 0d;
        assertEquals(noFix ? 2 : 0, props.getInt("area")); // 2: no location fix yet
        assertTrue(props.has("battery_level"));
    }
}
