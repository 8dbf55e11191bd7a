package apiinternal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.api.ApiException;

public final class PendingResultManager {

    /**
     * Weak keys let entries vanish once a result is no longer referenced elsewhere. The Boolean
     * decides whether failAll touches the entry when keepStatus is false.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
    public final Map<TaskCompletionSource, Boolean> pendingTasks = Collections.synchronizedMap(new WeakHashMap<TaskCompletionSource, Boolean>());

    public final void failAll(boolean keepStatus, Status status) {
        // 先各拷贝一份再遍历，避免遍历时原集合被修改
        Map<BasePendingResult<?>, Boolean> resultsCopy;
        synchronized (pendingResults) {
            // The copies are taken while holding each map's own monitor, so no concurrent change
            // can break the iteration, and the results are failed outside the lock.
            resultsCopy = new HashMap<>(pendingResults);
        }
        Map<TaskCompletionSource, Boolean> tasksCopy;
        synchronized (pendingTasks) {
            tasksCopy = new HashMap<>(pendingTasks);
        }
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : resultsCopy.entrySet()) {
            // keepStatus 为 true 时全部处理，否则只处理值为 true 的项
            if (keepStatus || entry.getValue()) {
                BasePendingResult<?> ob = entry.getKey();
                ob.c(status);
            }
        }
        for (Map.Entry<TaskCompletionSource, Boolean> entry : tasksCopy.entrySet()) {
            if (keepStatus || entry.getValue()) {
                // trySetException leaves sources that have already completed unchanged.
                entry.getKey().trySetException(new ApiException(status));
            }
        }
    }

}
