/*
 * Master binding calls. submitBound uses a fixed path in its @GET annotation and unwraps the
 * BaseResponse to VmMasterInfo, while fetchFriendBound takes its URL from the caller and returns
 * VmResultString as is. Both create the service straight from RetrofitManager, the same call
 * createService makes, and send CommonParams as headers with masterId as the only query field.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.net.RetrofitManager;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.remote.model.VmMasterInfo;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class FriendApi extends BaseRemote {

    public static FriendApi getInstance() {
        return FriendApiHolder.getInstance();
    }

    /**
     * @param masterId 师傅id
     * @return 师傅信息
     */
    public Observable<VmMasterInfo> submitBound(String masterId) {
        FriendService service = RetrofitManager.get().create(FriendService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("masterId", masterId);
        return service.submitBound(params, formBody.build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * @param url 请求地址
     * @param masterId 师傅id
     */
    public Observable<VmResultString> fetchFriendBound(String url, String masterId) {
        // buildAppUrl is not applied here, so the caller must pass either a complete address or a
        // path that Retrofit can resolve against its base URL.
        FriendService service = RetrofitManager.get().create(FriendService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("masterId", masterId);
        return service.getBound(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public interface FriendService {
        @GET("/shua-lovegn/friend/submitBound")
        Observable<BaseResponse<VmMasterInfo>> submitBound(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET
        Observable<VmResultString> getBound(@Url String url, @HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is created on the first getInstance call.
     */
    public static class FriendApiHolder {
        public static final FriendApi INSTANCE = new FriendApi();

        public static FriendApi getInstance() {
            return INSTANCE;
        }
    }

}
