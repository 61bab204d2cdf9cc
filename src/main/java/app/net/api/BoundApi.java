/*
 * Single GET that binds the current user to a master id: the id goes in the query string,
 * CommonParams go in the headers, and the result arrives as VmResultString without unwrapping. The
 * singleton lives in a nested holder class initialized on the first getInstance call.
 */
package app.net.api;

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

public class BoundApi extends BaseRemote {

    public static BoundApi getInstance() {
        return BoundApiHolder.getInstance();
    }

    /**
     * No check is made on masterId here; it is put into the query map exactly as passed.
     */
    public Observable<VmResultString> fetchBound(String masterId) {
        BoundService service = createService(BoundService.class);
        String url = buildAppUrl("shua-lovegn/frined/bound");
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("masterId", masterId);
        return service.getBound(url, params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public BoundApi() {
        super();
    }

    public interface BoundService {
        @GET
        Observable<VmResultString> getBound(@Url String url,
                                   @HeaderMap Map<String, Object> params,
                                   @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is built only when getInstance first runs.
     */
    public static class BoundApiHolder {
        public static final BoundApi INSTANCE = new BoundApi();

        public static BoundApi getInstance() {
            return INSTANCE;
        }
    }

}
