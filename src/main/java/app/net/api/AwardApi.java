/*
 * Reward requests. Each method builds the full URL from the app base address, sends the shared
 * CommonParams map as headers and its own fields as form or query data through a Retrofit service,
 * and applies TaskRunner.applySchedulers() to the result. The two POST calls return their model
 * directly, while fetchAdVideo receives a BaseResponse envelope and unwraps it. The singleton sits
 * in a nested holder class, which the JVM initializes only when getInstance first reads it.
 */
package app.net.api;

import app.base.core.config.AppConfig;
import app.base.core.crypto.digest.DigestUtil;
import app.base.core.net.ParamsBuilder;
import app.base.core.net.ResponseUnwrapper;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.android.base.net.BaseResponse;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.support_buss.ad.utils.Credit;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class AwardApi extends BaseRemote {

    public static AwardApi getInstance() {
        return AwardApiHolder.INSTANCE;
    }

    public static class AwardApiHolder {
        public static final AwardApi INSTANCE = new AwardApi();
    }

    /**
     * 安慰奖
     */
    public Observable<VmResultInt> fetchComfortAward() {
        AwardService service = createService(AwardService.class);
        // The comfort award request carries a single form field, posName with the value "double".
        String url = buildAppUrl("dragon/ad/award/comfort");
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("posName", "double");
        return service.postForm(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * 上报奖励,请求带签名
     * @param amount 奖励数量
     */
    public Observable<VmResultInt> reportCredit(Credit credit, int amount) {
        // The signature digests one string made by joining, with no separators and in this order,
        // user id, app id, package id, amount, a fixed salt and the credit's parent and child.
        // pkgId, amount, parent and child are also sent as form fields below, so the string and
        // the form must stay in step; reordering any part changes the digest.
        String sign = DigestUtil.digest(App.userId() + AppConfig.getInstance().getAppId() + AppConfig.getInstance().getPkgId() + amount + "SIGN_SALT_PLACEHOLDER" + credit.parent + credit.child);
        AwardService service = createService(AwardService.class);
        String url = buildAppUrl("dragon/ad/award/reportV2");
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("pkgId", AppConfig.getInstance().getPkgId());
        formBody.put("amount", String.valueOf(amount));
        formBody.put("type", credit.parent);
        formBody.put("subtype", credit.child);
        formBody.put("sign", sign);
        return service.postForm(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    /**
     * The query map is empty; the response arrives in a BaseResponse envelope that
     * ResponseUnwrapper strips, so subscribers receive VmResultString itself.
     */
    public Observable<VmResultString> fetchAdVideo() {
        return createService(AwardService.class)
                .getQuery(buildAppUrl("shua-lovegn/look/ad/video"), CommonParams.buildParams(), ParamsBuilder.create().build())
                .map(new ResponseUnwrapper<>())
                .compose(TaskRunner.applySchedulers());
    }

    public AwardApi() {
        super();
    }

    public interface AwardService {
        @FormUrlEncoded
        @POST
        Observable<VmResultInt> postForm(@Url String url,
                                @HeaderMap Map<String, Object> params,
                                @FieldMap Map<String, Object> formBody);

        @GET
        Observable<BaseResponse<VmResultString>> getQuery(@Url String url,
                                                        @HeaderMap Map<String, Object> params,
                                                        @QueryMap Map<String, Object> formBody);
    }

}
