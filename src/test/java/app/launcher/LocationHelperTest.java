/*
 * Checks that one simulated network location fix reaches LocationHelper's listeners, its stored
 * last coordinates, and the "gps" entry of CommonParams. Location permissions are granted before
 * start(), and the main looper is run so the fix is delivered before the assertions.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.support.CommonParams;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void fixFeedsListenersAndCommonParams() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so that start() can register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // failed starts as true, so the assertion below passes only if a listener call actually
        // reported no failure.
        boolean[] failed = {true};
        LocationHelper.getInstance().addListener((lat, lon, f) -> {
            failed[0] = f;
            return true;
        });
        LocationHelper.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(failed[0]);
        assertEquals(30.5, LocationHelper.getLastLatitude(), 0);
        // The common parameter joins latitude and longitude with a comma, so 30.5 and 114.25 give
        // "30.5,114.25".
        assertEquals("30.5,114.25", CommonParams.buildParams().get("gps"));
    }
}
