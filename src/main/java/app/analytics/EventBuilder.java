/*
 * Collects one analytics event: a name plus a JSON property object filled through chained put
 * calls, then sent by track. track hands the work to BackgroundExecutor, where doTrack first
 * merges the shared user, device, battery, location and config fields into the same params object
 * and then passes name and params to the SensorsDataAPI shared instance. The common fields are
 * added at send time, so they reflect state when the task runs, not when the builder was created.
 */
package app.analytics;

import app.base.core.config.AppConfig;
import app.base.core.device.DeviceInfo;
import app.base.core.util.BackgroundExecutor;
import app.launcher.LocationHelper;

import com.android.base.application.BaseApp;
import com.android.base.broadcast.BatteryReceiver;
import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.application.App;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {
    public String eventName;
    public JSONObject params;

    public EventBuilder(String eventName) {
        super();
        this.eventName = eventName;
        this.params = new JSONObject();
    }

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * Put failures are only printed, so the builder always returns itself and a chain never
     * breaks; a key set twice keeps the last value.
     */
    public EventBuilder putLong(String key, long value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventBuilder putString(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 附加公共字段
     */
    public final EventBuilder addCommonFields() {
        try {
            params.put("userId", App.userId());
            params.put("channel", DeviceInfo.channel);
            params.put("imei", DeviceInfo.deviceId);
            params.put("is_charging", BatteryReceiver.isCharging);
            params.put("battery_level", BatteryReceiver.batteryLevel);
            params.put("is_anonymity", App.isAnonymous() ? 1 : 0);
            // A 0,0 position counts as no location data and gives area 2; otherwise area is 1 or 0
            // from the restrict flag. Example: lat 0.0 and lon 0.0 give area 2 even when
            // App.isRestrict() is true.
            if (LocationHelper.getLastLongitude() == 0d && LocationHelper.getLastLatitude() == 0d) {
                params.put("area", 2);//无数据
            } else {
                params.put("area", App.isRestrict() ? 1 : 0);
            }
            params.put("lat", LocationHelper.getLastLatitude());
            params.put("lon", LocationHelper.getLastLongitude());
            params.put("product", AppConfig.getInstance().getProduct());
            params.put("oaid", Pref.getString("oaid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 事件埋点
     */
    public void track() {
        // Runs off the caller's thread with flush false, so flush is not called for events sent
        // this way.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doTrack(false);
            }
        });
    }

    /**
     * Also callable directly to send on the current thread; with flush true the SDK is asked to
     * flush right after recording. Common fields are re-added on every call and overwrite the same
     * keys.
     */
    public void doTrack(boolean flush) {
        addCommonFields();

        SensorsDataAPI sensorsApi = SensorsDataAPI.sharedInstance(BaseApp.instance());
        // Without a shared SDK instance the event is dropped without any report.
        if (sensorsApi == null) {
            return;
        }
        sensorsApi.track(eventName, params);
        if (flush) {
            sensorsApi.flush();
        }
    }

}
