/*
 * Completion listener that removes one task completion source from its registry once the task
 * finishes, whatever the outcome.
 */
package apiinternal;

import app.legacy.TaskRegistry;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// mode 决定 target 的类型，任务完成后从对应集合中移除
public final class RemoveOnCompleteListener implements OnCompleteListener {

    public final int mode;
    public final Object target;
    public final TaskCompletionSource completionSource;

    public RemoveOnCompleteListener(Object keep, TaskCompletionSource completionSource, int mode) {
        this.mode = mode;
        this.target = keep;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task task) {
        switch(mode) {
            // Mode 0 expects a PendingResultManager; its synchronized map needs no extra locking.
            case 0: {
                PendingResultManager manager = (PendingResultManager) target;
                manager.pendingTasks.remove(completionSource);
                return;
            }
            // Any other mode expects a TaskRegistry, whose pending collection is changed only
            // while holding reg.lock.
            default: {
                TaskRegistry reg = (TaskRegistry) target;
                TaskCompletionSource source = completionSource;
                synchronized (reg.lock) {
                    reg.pending.remove(source);
                }
                return;
            }
        }
    }

}
