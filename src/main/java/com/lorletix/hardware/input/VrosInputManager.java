package com.lorletix.hardware.input;

import android.content.Context;
import android.hardware.input.IGlobalInputFilter;
import android.hardware.input.IGlobalInputFilterCallback;
import android.hardware.input.IInputManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Pair;
import android.view.InputEvent;
import android.view.WindowManagerPolicyConstants;

import com.android.internal.util.function.pooled.PooledLambda;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class VrosInputManager {
    public interface GlobalInputFilter {
        int FLAG_PASS_TO_USER = WindowManagerPolicyConstants.FLAG_PASS_TO_USER;
        int FLAG_TRUSTED = WindowManagerPolicyConstants.FLAG_TRUSTED;

        boolean onFilterInputEvent(InputEvent event, int policyFlags);

        default void onInstalled() {
        }

        default void onUninstalled() {
        }
    }

    class GlobalInputFilterImpl extends IGlobalInputFilter.Stub {
        /**
         * The stub holds the record only weakly; the manager's field is the strong reference, so a
         * replaced record stops receiving events once collected.
         */
        private final WeakReference<Pair<GlobalInputFilter, Executor>> mGlobalInputFilterRecord;

        private GlobalInputFilterImpl(Pair<GlobalInputFilter, Executor> inputFilterRecord) {
            mGlobalInputFilterRecord = new WeakReference<>(inputFilterRecord);
        }

        // Runs the filter, reports its result back and always recycles the event.
        private void handleFilterInputEvent(GlobalInputFilter filter, InputEvent event, int policyFlags, IGlobalInputFilterCallback callback, int sequenceNum) {
            try {
                try {
                    boolean invoked = filter.onFilterInputEvent(event, policyFlags);
                    callback.onFilterInputEventResult(invoked, sequenceNum);
                } catch (RemoteException re) {
                    // This throws, but the finally block below still recycles the event.
                    re.rethrowFromSystemServer();
                }
            } finally {
                // The event belongs to this dispatch and is recycled even if the filter throws.
                event.recycle();
            }
        }

        public void filterInputEvent(InputEvent event, int policyFlags, IGlobalInputFilterCallback callback, int sequenceNum) throws RemoteException {
            Pair<GlobalInputFilter, Executor> record = mGlobalInputFilterRecord.get();
            if (record != null) {
                record.second.execute(PooledLambda.obtainRunnable(GlobalInputFilterImpl::handleFilterInputEvent, this, record.first, event, policyFlags, callback, sequenceNum).recycleOnUse());
            }
        }

        public void onInstalled() {
            Pair<GlobalInputFilter, Executor> record = mGlobalInputFilterRecord.get();
            if (record != null) {
                record.first.onInstalled();
            }
        }

        public void onUninstalled() {
            Pair<GlobalInputFilter, Executor> record = mGlobalInputFilterRecord.get();
            if (record != null) {
                // Clears the manager's record only if this filter is still the installed one.
                VrosInputManager.this.notifyUninstall(record.first);
                record.first.onUninstalled();
            }
        }
    }

    public static final String SERVICE_NAME = "vros_input_manager";
    private final Context mContext;
    private Pair<GlobalInputFilter, Executor> mGlobalInputFilterRecord;
    private final Object mLock = new Object();
    private final IInputManager mService;

    public VrosInputManager(Context context) {
        mContext = context;
        mService = IInputManager.Stub.asInterface(ServiceManager.getService(Context.INPUT_SERVICE));
    }

    private void notifyUninstall(GlobalInputFilter filter) {
        synchronized (mLock) {
            if (mGlobalInputFilterRecord != null && mGlobalInputFilterRecord.first == filter) {
                mGlobalInputFilterRecord = null;
            }
        }
    }

    public boolean injectInputEvent(InputEvent event, int displayId) throws RemoteException {
        synchronized (this) {
            event.setDisplayId(displayId);
            return mService.injectInputEventWithPolicy(event, 0, 0xC8000000);
        }
    }

    public void setGlobalInputFilter(GlobalInputFilter filter, Executor executor) {
        synchronized (mLock) {
            // Installing the filter that is already set is a no-op, as is clearing when nothing is
            // installed.
            if (mGlobalInputFilterRecord != null) {
                if (mGlobalInputFilterRecord.first == filter) {
                    return;
                }
            } else if (filter == null) {
                return;
            }
            if (filter == null) {
                try {
                    // The record is cleared before the remote call, so it stays cleared even if
                    // that call fails.
                    mGlobalInputFilterRecord = null;
                    mService.setGlobalInputFilter(null);
                } catch (RemoteException e) {
                    e.rethrowFromSystemServer();
                }
            } else {
                if (executor == null) {
                    // A null executor means callbacks run on the main thread.
                    executor = mContext.getMainExecutor();
                }
                try {
                    mGlobalInputFilterRecord = Pair.create(filter, executor);
                    mService.setGlobalInputFilter(new GlobalInputFilterImpl(mGlobalInputFilterRecord));
                } catch (RemoteException e) {
                    e.rethrowFromSystemServer();
                }
            }
        }
    }
}
