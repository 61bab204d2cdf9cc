package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.net.RetrofitManager;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import c.a.l;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.game.model.VmAccountInfo;
import com.bravatro.aishangguoyuan.remote.model.VmCheckVersion;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.remote.model.VmShareUrl;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class UserApi extends BaseRemote {

    public static UserApi getInstance() {
        return UserApiHolder.getInstance();
    }

    /**
     * 获取新版本信息
     */
    public l<VmCheckVersion> checkVersion() {
        return RetrofitManager.get().create(UserService.class)
                .checkVersion(CommonParams.buildParams(), ParamsBuilder.create().build())
                .g(new ResponseUnwrapper<>())
                .b(TaskRunner.applySchedulers());
    }

    /**
     * @return 用户账户信息
     */
    public l<VmAccountInfo> fetchAccountInfo() {
        return RetrofitManager.get()
                .create(UserService.class)
                .getMessage(CommonParams.buildParams(), ParamsBuilder.create().build())
                .g(new ResponseUnwrapper<>())
                .b(TaskRunner.applySchedulers());
    }

    public l<VmResultString> finishTask(int taskId) {
        UserService service = RetrofitManager.get().create(UserService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("taskId", taskId);
        return service.finishBusinessTask(params, formBody.build())
                .b(TaskRunner.applySchedulers());
    }

    /**
     * @return 分享的信息
     */
    public l<VmShareUrl> fetchShareUrl() {
        return RetrofitManager.get()
                .create(UserService.class)
                .getShareUrl(CommonParams.buildParams(), ParamsBuilder.create().build())
                .g(new ResponseUnwrapper<>())
                .b(TaskRunner.applySchedulers());
    }

    public UserApi() {
        super();
    }

    public interface UserService {
        @GET("/shua-lovegn/user/message")
        l<BaseResponse<VmAccountInfo>> getMessage(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/invite/shareUrl")
        l<BaseResponse<VmShareUrl>> getShareUrl(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/version/check")
        l<BaseResponse<VmCheckVersion>> checkVersion(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/task/business/finish")
        l<VmResultString> finishBusinessTask(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    public static class UserApiHolder {
        public static final UserApi INSTANCE = new UserApi();

        public static UserApi getInstance() {
            return INSTANCE;
        }
    }

}
