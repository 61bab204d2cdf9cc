/*
 * Reads server configuration. fetchCommonConfig unwraps the BaseResponse and saves the VmConf
 * through Pref.put before subscribers see it, so the stored copy is replaced on every successful
 * fetch. fetchSystemMessageOpen asks about one message type and hands back the raw
 * VmResultBoolean.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.helper.Pref;
import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.remote.model.VmResultBoolean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ConfigApi extends BaseRemote {

    public static ConfigApi getInstance() {
        return ConfigApiHolder.INSTANCE;
    }

    public Observable<VmConf> fetchCommonConfig() {
        // Only the common headers are sent; this request has no query parameters.
        return createService(ConfigService.class)
                .getCommonConfig(buildAppUrl("shua-lovegn/app/common"), CommonParams.buildParams())
                .map(new ResponseUnwrapper<>())
                .doOnNext(Pref::put) // kept for VmConf.load()
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * The response is not unwrapped, so the caller reads the outcome from VmResultBoolean itself.
     */
    public Observable<VmResultBoolean> fetchSystemMessageOpen(int type) {
        ConfigService service = createService(ConfigService.class);
        String url = buildAppUrl("walk/task/open/systemMessage");
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("type", type);
        return service.getSystemMessage(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public ConfigApi() {
        super();
    }

    /**
     * getCommonConfig wraps its model in BaseResponse while getSystemMessage returns the model
     * directly, which is why only the first is mapped through ResponseUnwrapper.
     */
    public interface ConfigService {
        @GET
        Observable<BaseResponse<VmConf>> getCommonConfig(@Url String url, @HeaderMap Map<String, Object> params);

        @GET
        Observable<VmResultBoolean> getSystemMessage(@Url String url, @HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    public static class ConfigApiHolder {
        public static final ConfigApi INSTANCE = new ConfigApi();
    }

}
