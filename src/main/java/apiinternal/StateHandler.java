/*
 * Handler on the manager's looper that runs queued stage tasks and rethrows posted runtime
 * exceptions on that looper's thread.
 */
package apiinternal;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

import app.os.SafeHandler;

public final class StateHandler extends SafeHandler {

    public final ConnectionManager manager;

    public StateHandler(ConnectionManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                GacTask task = (GacTask) msg.obj;
                // A what-1 message must carry a GacTask; a null obj throws NullPointerException
                // before the lock is taken.
                Objects.requireNonNull(task);
                // Holding the manager's lock makes the stage check and the task one step, so
                // setFailure cannot swap the stage in between.
                manager.lock.lock();
                try {
                    // 只有任务所属的阶段仍是当前阶段时才执行
                    if (manager.state == task.owner) {
                        task.execute();
                    }
                } finally {
                    manager.lock.unlock();
                }
                break;
            }
            case 2: {
                // A what-2 message carries a RuntimeException, thrown here so it surfaces on the
                // handler's thread; any other object in obj causes a ClassCastException instead.
                throw (RuntimeException) msg.obj;
            }
            default: {
                Log.w("GACStateManager", "Unknown message id: " + msg.what);
                break;
            }
        }
    }

}
