/*
 * Reports a click between products as a GET: dsp, source product and product come from the caller,
 * while the device id and the current time in milliseconds are added here. Headers are the shared
 * CommonParams, and the response is returned as VmResultString without unwrapping.
 */
package app.net.api;

import app.base.core.device.DeviceInfo;
import app.base.core.net.ParamsBuilder;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.bravatro.aishangguoyuan.remote.model.VmResultString;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ChannelApi extends BaseRemote {

    public static ChannelApi getInstance() {
        return ChannelApiHolder.INSTANCE;
    }

    public Observable<VmResultString> reportChannelClick(String dsp, String sourceProduct, String product) {
        ChannelService service = createService(ChannelService.class);
        String url = buildAppUrl("shua-lovegn/inner/channel/click");
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("dsp", dsp);
        formBody.put("sourceProduct", sourceProduct);
        formBody.put("product", product);
        formBody.put("device_id", DeviceInfo.deviceId);
        // The time is taken when the request is built, not when it is sent, and goes out as a
        // decimal string of epoch milliseconds.
        formBody.put("ts", "" + System.currentTimeMillis());
        return service.getChannelClick(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public ChannelApi() {
        super();
    }

    public interface ChannelService {
        @GET
        Observable<VmResultString> getChannelClick(@Url String url,
                                          @HeaderMap Map<String, Object> params,
                                          @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is created on the first getInstance call.
     */
    public static class ChannelApiHolder {
        public static final ChannelApi INSTANCE = new ChannelApi();
    }

}
