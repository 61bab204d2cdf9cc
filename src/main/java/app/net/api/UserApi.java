/*
 * Account and version calls against fixed paths: guest registration, login by authorization code,
 * version checks, account info, business task completion and share links. Each request uses a
 * fresh service proxy from RetrofitManager, with CommonParams as headers and any fields as query
 * data. Most responses come in a BaseResponse envelope stripped by ResponseUnwrapper; finishTask
 * is the exception. fetchAccountInfo also writes values from the account into Pref and App before
 * subscribers receive it, so code that reads the stored qq value or App's restrict flag depends on
 * that call having succeeded.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.net.RetrofitManager;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.helper.Pref;
import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.game.model.VmAccountInfo;
import com.bravatro.aishangguoyuan.remote.model.VmAccessKey;
import com.bravatro.aishangguoyuan.remote.model.VmCheckVersion;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.remote.model.VmShareUrl;
import com.bravatro.aishangguoyuan.remote.model.VmVersion;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class UserApi extends BaseRemote {

    public static UserApi getInstance() {
        return UserApiHolder.getInstance();
    }

    /**
     * 游客注册: 设备换取accessKey
     */
    public Observable<VmAccessKey> register() {
        // The query map is empty, so the server sees the device only through the common headers
        // such as deviceId.
        return RetrofitManager.get().create(UserService.class)
                .register(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * @param code 微信授权code
     */
    public Observable<VmAccessKey> loginByWechat(String code) {
        // The returned VmAccessKey is not stored anywhere here; the accessKey header in
        // CommonParams changes only once App.user() returns a user holding the new key.
        return RetrofitManager.get().create(UserService.class)
                .loginByWechat(CommonParams.buildParams(), ParamsBuilder.create().put("code", code).build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 获取新版本信息
     */
    public Observable<VmVersion> getVersion() {
        // getVersion and checkVersion hit the same path and differ only in the model the body is
        // parsed into: VmVersion or VmCheckVersion.
        return RetrofitManager.get().create(UserService.class)
                .getVersion(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 获取新版本信息
     */
    public Observable<VmCheckVersion> checkVersion() {
        return RetrofitManager.get().create(UserService.class)
                .checkVersion(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * @return 用户账户信息
     */
    public Observable<VmAccountInfo> fetchAccountInfo() {
        return RetrofitManager.get()
                .create(UserService.class)
                .getMessage(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .doOnNext(info -> {
                    // The official QQ (AppConfig.getQq()) and the region flag come with the account.
                    Pref.edit().putString("qq", info.userData.qQCode).apply();
                    // An exception in this block is routed to onError, so subscribers never get
                    // the info unless both saves have run.
                    App.setRestrict(info.userData.isRestricted);
                })
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * The result is returned without unwrapping, so the caller checks the outcome itself.
     */
    public Observable<VmResultString> finishTask(int taskId) {
        UserService service = RetrofitManager.get().create(UserService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("taskId", taskId);
        return service.finishBusinessTask(params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * @return 分享的信息
     */
    public Observable<VmShareUrl> fetchShareUrl() {
        return RetrofitManager.get()
                .create(UserService.class)
                .getShareUrl(CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    public UserApi() {
        super();
    }

    /**
     * Paths sit in the annotations and start with a slash, so they replace any path on the
     * Retrofit base URL instead of appending to it.
     */
    public interface UserService {
        @POST("/shua-lovegn/user/register")
        Observable<BaseResponse<VmAccessKey>> register(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST("/shua-lovegn/user/login/wechat")
        Observable<BaseResponse<VmAccessKey>> loginByWechat(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/version/check")
        Observable<BaseResponse<VmVersion>> getVersion(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/user/message")
        Observable<BaseResponse<VmAccountInfo>> getMessage(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/invite/shareUrl")
        Observable<BaseResponse<VmShareUrl>> getShareUrl(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/version/check")
        Observable<BaseResponse<VmCheckVersion>> checkVersion(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @GET("/shua-lovegn/task/business/finish")
        Observable<VmResultString> finishBusinessTask(@HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is created on the first getInstance call.
     */
    public static class UserApiHolder {
        public static final UserApi INSTANCE = new UserApi();

        public static UserApi getInstance() {
            return INSTANCE;
        }
    }

}
