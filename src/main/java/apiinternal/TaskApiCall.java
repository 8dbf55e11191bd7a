/*
 * API call that completes a task through taskSource. Subclasses do the remote work in doExecute,
 * and runTask turns remote and runtime failures into an exception set on the task.
 */
package apiinternal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.ApiException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskApiCall extends ApiCall {

    public final TaskCompletionSource taskSource;

    public TaskApiCall(int pick, TaskCompletionSource source) {
        super(pick);
        taskSource = source;
    }

    public abstract void doExecute(ApiClient client) throws RemoteException;

    @Override
    public final void runTask(ApiClient client) throws DeadObjectException {
        try {
            doExecute(client);
        } catch (DeadObjectException ex) {
            onFailure(ErrorMapper.toStatus(ex));
            throw ex;
        } catch (RemoteException ex) {
            onFailure(ErrorMapper.toStatus(ex));
        } catch (RuntimeException ex) {
            // Runtime exceptions go onto the task as they are, with no status mapping.
            taskSource.trySetException(ex);
        }
    }

    @Override
    public final void onError(Exception e) {
        taskSource.trySetException(e);
    }

    @Override
    public final void onFailure(Status status) {
        // Status failures are wrapped in an ApiException; if the task has already finished,
        // trySetException leaves it unchanged.
        ApiException ex = new ApiException(status);
        onError(ex);
    }

}
