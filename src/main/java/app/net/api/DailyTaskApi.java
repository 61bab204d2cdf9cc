/*
 * Task completion and reward calls. Each method sends the task id as a query parameter on a POST
 * with CommonParams as headers and returns the model without unwrapping. Unlike the other API
 * classes here, the paths are passed to @Url as root-relative strings instead of through
 * buildAppUrl, so Retrofit resolves them against the base URL of the instance RetrofitManager
 * provides.
 */
package app.net.api;

import app.base.core.net.ParamsBuilder;
import app.base.core.util.TaskRunner;
import app.net.support.CommonParams;

import io.reactivex.Observable;

import com.bravatro.aishangguoyuan.remote.model.VmDailyTask;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

import java.util.Map;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class DailyTaskApi extends BaseRemote {

    public static DailyTaskApi getInstance() {
        return DailyTaskApiHolder.getInstance();
    }

    /**
     * taskId is a String here, while getDailyReward and finishLuckyTask take an int.
     */
    public Observable<VmDailyTask> finishDailyTask(String taskId) {
        DailyTaskService service = createService(DailyTaskService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("taskId", taskId);
        return service.finishDaily("/shua-lovegn/task/finish/dailyV2", params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public Observable<VmResultString> getDailyReward(int taskId) {
        DailyTaskService service = createService(DailyTaskService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("taskId", taskId);
        return service.getReward("/shua-lovegn/task/daily/getReward", params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public Observable<VmResultInt> finishLuckyTask(int taskId) {
        DailyTaskService service = createService(DailyTaskService.class);
        Map<String, Object> params = CommonParams.buildParams();
        ParamsBuilder formBody = ParamsBuilder.create();
        formBody.put("taskId", taskId);
        return service.finishLucky("/shua-lovegn/task/lucky/finish", params, formBody.build())
                .compose(TaskRunner.applySchedulers());
    }

    public DailyTaskApi() {
        super();
    }

    public interface DailyTaskService {
        @POST
        Observable<VmDailyTask> finishDaily(@Url String url, @HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST
        Observable<VmResultInt> finishLucky(@Url String url, @HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);

        @POST
        Observable<VmResultString> getReward(@Url String url, @HeaderMap Map<String, Object> params, @QueryMap Map<String, Object> formBody);
    }

    /**
     * Nested holder, so INSTANCE is created on the first getInstance call.
     */
    public static class DailyTaskApiHolder {
        public static final DailyTaskApi INSTANCE = new DailyTaskApi();

        public static DailyTaskApi getInstance() {
            return INSTANCE;
        }
    }

}
