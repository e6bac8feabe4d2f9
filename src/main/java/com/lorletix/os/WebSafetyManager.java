/*
 * Keeps a binding to one fixed web-safety service and forwards URI checks to it, rebinding after
 * the remote side dies or disconnects. bind() enables rebinding and binds. The connection callback
 * stores the service interface in an atomic reference and registers a death link. A death, a
 * disconnect or a failed verifyUri call all go to scheduleRebind, which clears the reference for
 * that service once, unbinds while leaving rebinding enabled, and schedules rebind() on the
 * executor every RETRY_DELAY_SEC until a bind succeeds. unbind() disables rebinding, and verifyUri
 * answers onError whenever no service is stored or the call throws.
 */
package com.lorletix.os;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oculus.internal.websafety.IWebSafetyService;

public class WebSafetyManager {
    private static final boolean DEBUG;
    private static final long RETRY_DELAY_SEC = 60;
    private static final String SERVICE_COMPONENT = "com.lorletix.websafety.WebSafetyService";
    private static final String SERVICE_PACKAGE = "com.lorletix.websafety";
    private static final String TAG;
    /**
     * Holds the result of the last bindService call; it is cleared by unbindService.
     */
    private boolean mBound;
    private final ServiceConnection mConnection;
    private final Context mContext;
    /**
     * Set by bind() and cleared by unbind(). While it is false, bindService refuses to bind and
     * rebind() stops rescheduling itself.
     */
    private boolean mRebind;
    private final ScheduledThreadPoolExecutor mRetryExecutor;
    /**
     * The most recently scheduled rebind, read and written only while holding this.
     */
    private ScheduledFuture<?> mRetryFuture;
    /**
     * Null until connected and again once a rebind has been claimed; scheduleRebind's
     * compareAndSet relies on this to act once per service instance.
     */
    private AtomicReference<IWebSafetyService> mService;

    static {
        TAG = WebSafetyManager.class.getSimpleName();
        DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    }

    public WebSafetyManager(final Context context) {
        this(context, null, null);
    }

    /**
     * A null connection or executor is replaced by a default, so callers can inject their own for
     * control over connection events and scheduling.
     */
    public WebSafetyManager(final Context context, ServiceConnection serviceConnection, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.mBound = false;
        this.mRebind = false;
        this.mService = new AtomicReference<IWebSafetyService>();
        if (DEBUG) {
            Log.d(WebSafetyManager.TAG, "New instance of WebSafetyManager requested");
        }
        this.mContext = context;
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                    final IWebSafetyService service = IWebSafetyService.Stub.asInterface(binder);
                    WebSafetyManager.this.mService.set(service);
                    try {
                        // The captured service, not the current field, is passed on death, so a
                        // late death report for an old instance finds a newer instance stored,
                        // fails the compareAndSet and leaves it alone.
                        binder.linkToDeath(() -> WebSafetyManager.this.scheduleRebind(null, service), 0);
                        if (DEBUG) {
                            Log.d(WebSafetyManager.TAG, "WebSafety service has connected");
                        }
                    } catch (RemoteException ex) {
                        // linkToDeath throws if the binder is already dead, so the rebind is
                        // scheduled at once instead of waiting for a death notice.
                        WebSafetyManager.this.scheduleRebind(ex, service);
                    }
                }

                public void onServiceDisconnected(final ComponentName componentName) {
                    if (DEBUG) {
                        Log.e(WebSafetyManager.TAG, "WebSafety has been disconnected");
                    }
                    // If a rebind already cleared the reference, this passes null and
                    // scheduleRebind returns without scheduling a second one.
                    WebSafetyManager.this.scheduleRebind(null, WebSafetyManager.this.mService.get());
                }
            };
        }
        this.mConnection = serviceConnection;
        if (scheduledThreadPoolExecutor == null) {
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            // The worker thread ends once no rebind has been pending for RETRY_DELAY_SEC.
            scheduledThreadPoolExecutor.setKeepAliveTime(RETRY_DELAY_SEC, TimeUnit.SECONDS);
            scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        this.mRetryExecutor = scheduledThreadPoolExecutor;
        // Cancelled retries leave the queue at once rather than staying until their delay runs
        // out.
        this.mRetryExecutor.setRemoveOnCancelPolicy(true);
    }

    private boolean bindService(final String message) {
        synchronized (this) {
            // A bind is tried only when not already bound and rebinding is enabled; otherwise the
            // current mBound is returned, so bind() on a bound manager returns true.
            if (this.mBound || !this.mRebind) {
                if (DEBUG) {
                    Log.d(WebSafetyManager.TAG, String.format("%s request is ignored, WebSafety is %s, rebind attempt is %s", message, this.mBound ? "bound" : "not bound", this.mRebind ? "enabled" : "disabled"));
                }
            } else {
                if (DEBUG) {
                    Log.d(WebSafetyManager.TAG, String.format("%s WebSafety service attempt", message));
                }
                try {
                    // BIND_AUTO_CREATE starts the service if it is not running.
                    this.mBound = this.mContext.bindService(getServiceIntent(), this.mConnection, Context.BIND_AUTO_CREATE);
                    if (DEBUG) {
                        Log.d(WebSafetyManager.TAG, String.format("%s to the WebSafey service %s", message, this.mBound ? "has been successful" : "has failed"));
                    }
                } catch (SecurityException ex) {
                    if (DEBUG) {
                        Log.e(WebSafetyManager.TAG, String.format("%s to WebSafety service: no permission", message), ex);
                    }
                }
            }
            return this.mBound;
        }
    }

    /**
     * An explicit component intent, so only that package's service is bound.
     */
    private static Intent getServiceIntent() {
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_COMPONENT));
        return intent;
    }

    private void scheduleRebind(final Exception ex, final IWebSafetyService webSafetyService) {
        if (webSafetyService == null) {
            if (DEBUG) {
                Log.d(WebSafetyManager.TAG, "scheduleRebind is called with a null WebSafety service instance (some rebind has already been scheduled)");
            }
            return;
        }
        // Only the first caller holding the stored instance wins: if both the death link and
        // verifyUri report service S, the first swaps S for null and the second sees null, not S,
        // and only logs.
        if (this.mService.compareAndSet(webSafetyService, null)) {
            if (DEBUG) {
                Log.d(WebSafetyManager.TAG, "Scheduling future rebind request for later");
            }
            synchronized (this) {
                // The retry is scheduled before unbinding; unbindService(false) skips the cancel
                // branch, so this future survives, and it leaves mRebind true, so the retry will
                // bind.
                this.mRetryFuture = this.mRetryExecutor.schedule(this::rebind, RETRY_DELAY_SEC, TimeUnit.SECONDS);
                this.unbindService(false);
            }
            return;
        }
        if (DEBUG) {
            Log.d(WebSafetyManager.TAG, "Some other instance of rebing will be scheduled, ignore this particular request");
        }
    }

    /** A failed rebind is tried again RETRY_DELAY_SEC later, until unbind(). */
    private void rebind() {
        synchronized (this) {
            // bindService also returns false when rebinding was disabled, so the mRebind check
            // ends the retry loop after unbind().
            if (!this.bindService("Rebind") && this.mRebind) {
                this.mRetryFuture = this.mRetryExecutor.schedule(this::rebind, RETRY_DELAY_SEC, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * With noRebind true, a pending retry is cancelled (only when bound) and rebinding is
     * disabled; with false, rebinding stays enabled. mRebind is updated even when nothing was
     * bound.
     */
    private void unbindService(final boolean noRebind) {
        synchronized (this) {
            if (this.mBound) {
                if (noRebind) {
                    if (DEBUG) {
                        Log.d(WebSafetyManager.TAG, "Unbind for WebSafety service, cancelling future rebind request if any");
                    }
                    if (this.mRetryFuture != null) {
                        if (DEBUG) {
                            Log.d(WebSafetyManager.TAG, "Future rebind was already scheduled, cancel it");
                        }
                        this.mRetryFuture.cancel(true);
                        this.mRetryFuture = null;
                    } else if (DEBUG) {
                        Log.d(WebSafetyManager.TAG, "No future rebind requests, nothing to cancel");
                    }
                }
                this.mContext.unbindService(this.mConnection);
                // Clearing the reference makes verifyUri fall through to onError until the next
                // connection.
                this.mService.set(null);
                this.mBound = false;
                if (DEBUG) {
                    Log.d(WebSafetyManager.TAG, String.format("WebSafety service has been unbound %s", noRebind ? "(no rebind)" : "(with future rebind)"));
                }
            } else if (DEBUG) {
                Log.d(WebSafetyManager.TAG, "WebSafety service is not bound, nothing to unbind!");
            }
            this.mRebind = !noRebind;
        }
    }

    public boolean bind() {
        synchronized (this) {
            // Must be set first, because bindService refuses to bind while mRebind is false.
            this.mRebind = true;
            return this.bindService("Bind");
        }
    }

    public void unbind() {
        this.unbindService(true);
    }

    /**
     * On success the outcome reaches the caller through the callback passed to the service. If no
     * service is stored, or the call throws a RemoteException or SecurityException, a rebind is
     * scheduled where applicable and callback.onError() is invoked here instead.
     */
    public void verifyUri(String uri, int[] categories, WebSafetyResultCallback callback) {
        final IWebSafetyService service = this.mService.get();
        if (service != null) {
            try {
                if (DEBUG) {
                    Log.d(WebSafetyManager.TAG, "WebSafety service is bound, call verifyUri");
                }
                service.verifyUri(uri, categories, callback);
                // Returning here is what keeps onError from also being sent after a successful
                // call.
                return;
            } catch (RemoteException ex) {
                if (DEBUG) {
                    Log.e(WebSafetyManager.TAG, "Communication with WebSafety service failed on verifyUri call", ex);
                }
                this.scheduleRebind(ex, service);
            } catch (SecurityException ex) {
                if (DEBUG) {
                    Log.e(WebSafetyManager.TAG, "Not enough permissions to invoke verifyUri call on WebSafety service", ex);
                }
                this.scheduleRebind(ex, service);
            }
        } else if (DEBUG) {
            Log.d(WebSafetyManager.TAG, "WebSafety service is not bound, cannot make verifyUri call, skip");
        }
        try {
            callback.onError();
        } catch (RemoteException ex) {
            if (DEBUG) {
                Log.e(WebSafetyManager.TAG, "Communication with WebSafetyResultCallback failed", ex);
            }
        }
    }
}
