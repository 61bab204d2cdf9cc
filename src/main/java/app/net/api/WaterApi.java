/*
 * One GET to the water video path: the full URL is built from the app base address, CommonParams
 * go as headers with an empty query map, and the VmResultInt body is returned as is after
 * TaskRunner's schedulers. The singleton is held in a nested holder class initialized on first
 * use.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.bravatro.aishangguoyuan.remote.model.VmResultInt;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class WaterApi extends BaseRemote {

    public static WaterApi getInstance() {
        return WaterApiHolder.getInstance();
    }

    public Observable<VmResultInt> fetchWaterVideo() {
        return createService(WaterService.class)
                .getWaterVideo(buildAppUrl("shua-lovegn/get/video/water"), CommonParams.buildParams(), ParamsBuilder.create().build())
                .compose(TaskRunner.applySchedulers());
    }

    public WaterApi() {
        super();
    }

    public interface WaterService {
        @GET
        Observable<VmResultInt> getWaterVideo(@Url String url,
                                     @HeaderMap Map<String, Object> params,
                                     @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is created on the first getInstance call.
     */
    public static class WaterApiHolder {
        public static final WaterApi INSTANCE = new WaterApi();

        public static WaterApi getInstance() {
            return INSTANCE;
        }
    }

}
