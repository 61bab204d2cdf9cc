/*
 * Handles the server's reply to a browser read task. On success it passes the integer result to
 * the task and marks the task done. Results at or below zero, and API errors, are reported under
 * the readTask tag.
 */
package app.task;

import app.net.support.BaseObserver;
import app.remote.report.ReasonReporter;

import io.reactivex.disposables.CompositeDisposable;

import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.controller.task.BrowserReadTask;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;

public class ReadTaskSubscriber extends BaseObserver<VmResultInt> {
    public final BrowserReadTask task;

    public ReadTaskSubscriber(BrowserReadTask task, CompositeDisposable disposables) {
        super(disposables);
        this.task = task;
    }

    @Override
    public void onApiError(ApiException error) {
        // The base error handling runs first, then the error's display message is reported.
        super.onApiError(error);

        ReasonReporter.reportGold("readTask", error.getDisplayMessage());
    }

    @Override
    public void onSuccess(VmResultInt response) {
        task.onReadResult(response.result);
        // The task is marked done for any result, including zero or negative ones.
        BrowserReadTask.setTaskDone(task, true);

        int result = response.result;
        // For example, a result of 0 is reported as "0", while 5 is not reported.
        if (result <= 0) {
            ReasonReporter.reportGold("readTask", String.valueOf(result));
        }
    }
}
