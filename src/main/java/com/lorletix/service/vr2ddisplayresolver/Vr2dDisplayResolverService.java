/*
 * A bound Android service that receives display-resolution and intent-routing requests over a
 * binder and hands them to overridable handlers on the main thread. The binder from onBind posts
 * each incoming call to mHandler, which attachBaseContext builds from the main looper, so subclass
 * handlers run one at a time and off the binder threads. Each display request is paired with a
 * DisplayCallback, which wraps the caller's callback binder and a fresh random id; the handler
 * reports its answer through it. The two request classes are immutable holders for the values a
 * handler reads.
 */
package com.lorletix.service.vr2ddisplayresolver;

import android.app.IActivityTaskManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;

import com.android.internal.util.function.pooled.PooledLambda;

import java.util.UUID;

public class Vr2dDisplayResolverService extends Service {
    public static final long RESOLVE_DISPLAY_TIMEOUT = 10000;
    public static final String SERVICE_INTERFACE = "com.lorletix.Vr2dDisplayResolverService";
    /**
     * Set in attachBaseContext, which the framework calls before onBind, so the binder methods
     * always have a handler to post to.
     */
    Handler mHandler;

    /**
     * The default does nothing, and subclasses override it. RouteIntentConsumer calls it on the
     * main thread.
     */
    public void onRouteIntent(RouteIntentRequest routeIntentRequest) {
    }

    protected final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Uses the main looper, so posted requests run on the service's main thread in the order
        // they were posted.
        this.mHandler = new Handler(context.getMainLooper());
    }

    /**
     * The default does nothing and never answers the callback. An override reports its outcome
     * through displayCallback and may watch cancellationSignal.
     */
    public void onResolveDisplay(ResolveDisplayRequest resolveDisplayRequest, CancellationSignal cancellationSignal, DisplayCallback displayCallback) {
    }

    /**
     * Because this is final, every subclass gets the same constant.
     */
    public final long getResolveTimeout() {
        return RESOLVE_DISPLAY_TIMEOUT;
    }

    /**
     * Each bind gets a new binder instance, and all of these share this service's single mHandler.
     */
    public final IBinder onBind(Intent intent) {
        return new ResolverBinder();
    }

    /* Binder handed to clients; forwards each request to the main thread. */
    class ResolverBinder extends IVr2dDisplayResolverService.Stub {
        ResolverBinder() {
        }

        public void routeIntent(RouteIntentRequest routeIntentRequest) {
            // Returns to the binder caller right after posting. The pooled runnable is recycled
            // after it runs once, so it must not be kept or reposted.
            Vr2dDisplayResolverService.this.mHandler.post(PooledLambda.obtainRunnable(RouteIntentConsumer.INSTANCE, Vr2dDisplayResolverService.this, routeIntentRequest).recycleOnUse());
        }

        public void resolveDisplay(ResolveDisplayRequest resolveDisplayRequest, CancellationSignal cancellationSignal, IVr2dDisplayResolverServiceCallback orig) {
            // Wraps the client's callback with a newly generated random id, so each request
            // carries its own id, readable through getId.
            DisplayCallback callback = new DisplayCallback(orig, UUID.randomUUID().toString());
            Vr2dDisplayResolverService.this.mHandler.post(PooledLambda.obtainRunnable(ResolveDisplayConsumer.INSTANCE, Vr2dDisplayResolverService.this, resolveDisplayRequest, cancellationSignal, callback).recycleOnUse());
        }
    }

    public static class DisplayCallback {
        private final IVr2dDisplayResolverServiceCallback mCallback;
        private final String mId;

        DisplayCallback(IVr2dDisplayResolverServiceCallback callback, String id) {
            this.mCallback = callback;
            this.mId = id;
        }

        /**
         * Reads the callback binder first and the id second, so the parcel must have been written
         * in that same order.
         */
        DisplayCallback(Parcel parcel) {
            this.mCallback = IVr2dDisplayResolverServiceCallback.Stub.asInterface(parcel.readStrongBinder());
            this.mId = parcel.readString();
        }

        /**
         * Discards the boolean that onDisplayResult returns.
         */
        public void onResult(int result) {
            onDisplayResult(result);
        }

        public boolean onDisplayResult(int result) {
            try {
                // Makes a binder call to the client and returns its boolean reply unchanged.
                return this.mCallback.onResult(result);
            } catch (RemoteException e) {
                // Turns the checked RemoteException into an unchecked exception, so callers need
                // no throws clause.
                throw e.rethrowFromSystemServer();
            }
        }

        public String getId() {
            return this.mId;
        }

        /**
         * Asks the activity task manager for the callback binder stored under id for this
         * process's user. Returns null when none exists; otherwise returns a new wrapper that
         * keeps the same id.
         */
        public static DisplayCallback fromId(String id) {
            try {
                IBinder displayCallback = IActivityTaskManager.Stub.asInterface(ServiceManager.getService(Context.ACTIVITY_TASK_SERVICE)).getDisplayCallback(id, UserHandle.myUserId());
                if (displayCallback == null) {
                    return null;
                }
                return new DisplayCallback(IVr2dDisplayResolverServiceCallback.Stub.asInterface(displayCallback), id);
            } catch (RemoteException e) {
                throw e.rethrowFromSystemServer();
            }
        }
    }

    public static class RouteIntentRequest {
        private final int mDisplayId;
        private final Intent mIntent;
        private final int mOculusActivityType;
        private final ActivityInfo mSourceInfo;

        /**
         * The argument order is intent, type, display id, then source info. ResolveDisplayRequest
         * differs: it takes the user id second, before the type.
         */
        RouteIntentRequest(Intent intent, int oculusActivityType, int displayId, ActivityInfo activityInfo) {
            this.mIntent = intent;
            this.mOculusActivityType = oculusActivityType;
            this.mDisplayId = displayId;
            this.mSourceInfo = activityInfo;
        }

        public Intent getIntent() {
            return this.mIntent;
        }

        public int getOculusActivityType() {
            return this.mOculusActivityType;
        }

        public int getDisplayId() {
            return this.mDisplayId;
        }

        public ActivityInfo getSourceInfo() {
            return this.mSourceInfo;
        }
    }

    public static class ResolveDisplayRequest {
        private final Intent mIntent;
        private final int mOculusActivityType;
        private final ActivityInfo mSourceInfo;
        private final int mUserId;

        /**
         * The user id comes second here, ahead of the type. This is the reverse of
         * RouteIntentRequest's type-then-display-id order.
         */
        ResolveDisplayRequest(Intent intent, int userId, int oculusActivityType, ActivityInfo activityInfo) {
            this.mIntent = intent;
            this.mUserId = userId;
            this.mOculusActivityType = oculusActivityType;
            this.mSourceInfo = activityInfo;
        }

        public Intent getIntent() {
            return this.mIntent;
        }

        public int getOculusActivityType() {
            return this.mOculusActivityType;
        }

        public ActivityInfo getSourceInfo() {
            return this.mSourceInfo;
        }

        /**
         * Builds a new UserHandle from the stored id on every call.
         */
        public UserHandle getUser() {
            return UserHandle.of(this.mUserId);
        }
    }
}
