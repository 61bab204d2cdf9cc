package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.net.RetrofitManager;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.remote.model.VmAccessKey;
import com.bravatro.aishangguoyuan.remote.model.VmVersion;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class UserApi2 extends BaseRemote {

    public static UserApi2 getInstance() {
        return UserApi2Holder.INSTANCE;
    }

    /**
     * 游客注册: 设备换取accessKey
     */
    public Observable<VmAccessKey> register() {
        return RetrofitManager.get().create(UserService2.class)
                .register(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * @param code 微信授权code
     */
    public Observable<VmAccessKey> loginByWechat(String code) {
        return RetrofitManager.get().create(UserService2.class)
                .loginByWechat(CommonParams.buildParams(), ParamsBuilder.create().put("code", code).build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 获取新版本信息
     */
    public Observable<VmVersion> getVersion() {
        return RetrofitManager.get().create(UserService2.class)
                .getVersion(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    public UserApi2() {
        super();
    }

    public interface UserService2 {
        @POST("/shua-lovegn/user/register")
        Observable<BaseResponse<VmAccessKey>> register(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST("/shua-lovegn/user/login/wechat")
        Observable<BaseResponse<VmAccessKey>> loginByWechat(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/version/check")
        Observable<BaseResponse<VmVersion>> getVersion(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    public static class UserApi2Holder {
        public static final UserApi2 INSTANCE = new UserApi2();
    }

}
