/*
 * Client for the wheel endpoints. Each method creates a Retrofit service, sends the common header
 * parameters plus a query map, unwraps the BaseResponse to its data with ResponseUnwrapper, and
 * runs on io threads with results delivered on the main thread. Nothing is sent until the returned
 * Observable is subscribed.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.net.RetrofitManager;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.remote.model.VmTurnBeginReward;
import com.bravatro.aishangguoyuan.remote.model.VmTurnGetReward;
import com.bravatro.aishangguoyuan.remote.model.VmWheelData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class WheelApi extends BaseRemote {

    /**
     * Class initialisation of WheelApiHolder creates the shared instance on the first call, and
     * the JVM runs it only once even under concurrent calls.
     */
    public static WheelApi getInstance() {
        return WheelApiHolder.INSTANCE;
    }

    /**
     * @return 转盘奖品、剩余次数和冷却时间
     */
    public Observable<VmWheelData> getWheelData() {
        // A fresh service proxy is created per call; no extra query parameters are put for this
        // request.
        return RetrofitManager.get().create(WheelService.class)
                .getWheelData(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 转一次: 抽中的奖品
     */
    public Observable<VmTurnBeginReward> claimReward() {
        // Although this is a POST, the map goes through @QueryMap, so its parameters travel in the
        // URL query and nothing is sent in the body.
        return RetrofitManager.get().create(WheelService.class)
                .beginTurn(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 领取抽中的奖励
     */
    public Observable<VmTurnGetReward> addTurnReward(int type) {
        // The type value is sent as the query parameter "type"; the caller decides its meaning.
        return RetrofitManager.get().create(WheelService.class)
                .getTurnReward(CommonParams.buildParams(), ParamsBuilder.create().put("type", type).build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    public WheelApi() {
        super();
    }

    /**
     * The paths start with "/", so Retrofit resolves them against the host root of the base URL,
     * dropping any path the base URL holds.
     */
    public interface WheelService {
        @GET("/shua-lovegn/turntable/index")
        Observable<BaseResponse<VmWheelData>> getWheelData(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST("/shua-lovegn/turntable/begin")
        Observable<BaseResponse<VmTurnBeginReward>> beginTurn(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST("/shua-lovegn/turntable/reward")
        Observable<BaseResponse<VmTurnGetReward>> getTurnReward(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    public static class WheelApiHolder {
        public static final WheelApi INSTANCE = new WheelApi();
    }

}
