/*
 * Keeps a single location client that takes a location fix and fans the result out to registered
 * callbacks. start() replaces any running client, registers the inner listener and applies the
 * options. Each received fix goes to onReceiveLocation. A successful fix stores latitude and
 * longitude in static fields and the address in the instance, then stops the client. Every
 * callback is then asked to handle the result, and those that return true are dropped. Callbacks
 * can be added before or after start(), and they stay registered until they return true or
 * clearListeners is called.
 */
package app.launcher;

import base.util.Logger;

import com.android.base.application.BaseApp;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    private LocationClient client = null;
    private LocationListener listener = new LocationListener();
    /**
     * Static, so getLastLatitude/getLastLongitude work without the instance. Both stay 0 until a
     * fix succeeds.
     */
    private static double latitude;
    private static double longitude;
    private boolean locationFailed;
    private Address location;

    /**
     * Duplicate callbacks are not added, because addListener checks contains first.
     */
    private List<LocationCallback> listeners = new ArrayList<>();

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        private static LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return Holder.instance;
    }

    public static double getLastLatitude() { return latitude; }

    public static double getLastLongitude() { return longitude; }

    public void addListener(LocationCallback listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public Address getLocation() {
        return location;
    }

    private LocationHelper() {
    }

    /**
     * Must run after client is assigned, because it ends by setting the options on client; start()
     * keeps that order. The timeout is 5 × 60 × 1000 = 300000 ms, GPS is off, and battery-saving
     * mode is used.
     */
    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(true);
        option.setOpenGps(false);
        option.setLocationNotify(true);
        option.setTimeOut(5 * 60 * 1000);
        option.setIsNeedLocationDescribe(false);

        client.setLocOption(option);
    }

    /**
     * Each call stops any earlier client and builds a new one; failures are only printed, and this
     * is returned either way for chaining.
     */
    public LocationHelper start() {
        try {
            stop();
            client = new LocationClient(BaseApp.instance());
            client.registerLocationListener(listener);
            configureOption();
            client.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void clearListeners() {
        try {
            if (listeners != null) listeners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling client lets start() and the success path call this repeatedly without stopping the
     * same client twice.
     */
    public void stop() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    private class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double la = location.getLatitude();
            double lo = location.getLongitude();
            int code = location.getLocType();

            // A latitude of Double.MIN_VALUE is treated as a failed fix. In that case the stored
            // coordinates and address are left as they were, so callbacks receive the previous
            // values.
            if (la == Double.MIN_VALUE) {
                setLocationFailed(true);
                Logger.error("定位失败, 错误码:", code);
            } else {
                setLatitude(la);
                setLongitude(lo);
                setLocationOf(location.getAddress());
                setLocationFailed(false);
                // The client is stopped after the first good fix; another fix needs another
                // start().
                stop();
                Logger.debug("##== lbs baidu ", getLatitude(), getLongitude(), code, getLocationOf().address, getLocationOf().country, getLocationOf().province, getLocationOf().city, getLocationOf().district, "listeners: ", getListeners());
            }

            // Walk backwards so listeners that are done can be removed while iterating
            for (int i = getListeners().size() - 1; i >= 0; i--) {
                LocationHelper.LocationCallback cb = getListeners().get(i);
                // failed is true for TypeCriteriaException or when both stored coordinates are 0.
                // So a failure before any success reports (0, 0) as failed, while a later failure
                // with another code reports the old coordinates with failed false.
                boolean handled = cb.onGetLocation(getLatitude(), getLongitude(), code == BDLocation.TypeCriteriaException || getLatitude() == 0 && getLongitude() == 0);
                if (handled) {
                    getListeners().remove(cb);
                }
            }
        }
    }

    private static double getLatitude() {
        return latitude;
    }

    private static double setLatitude(double latitude) {
        LocationHelper.latitude = latitude;
        return latitude;
    }

    private static double getLongitude() {
        return longitude;
    }

    private static double setLongitude(double longitude) {
        LocationHelper.longitude = longitude;
        return longitude;
    }

    private boolean setLocationFailed(boolean locationFailed) {
        this.locationFailed = locationFailed;
        return locationFailed;
    }

    private Address getLocationOf() {
        return location;
    }

    private Address setLocationOf(Address location) {
        this.location = location;
        return location;
    }

    private List<LocationCallback> getListeners() {
        return listeners;
    }

    public interface LocationCallback {
        boolean onGetLocation(double latitude, double longitude, boolean failed);
    }
}
