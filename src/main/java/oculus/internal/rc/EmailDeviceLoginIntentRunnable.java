/*
 * Wraps an email device login request as a Runnable so it can be queued and run later. The
 * constructor stores the context, intent and resolver in final fields, and run forwards exactly
 * those to broadcastEmailDeviceLogin on RemoteControlProvider.SystemCallInterface.
 */
package oculus.internal.rc;

import android.content.Context;
import android.content.Intent;

public final class EmailDeviceLoginIntentRunnable implements Runnable {
        public final Context context;
        public final Intent intent;
        public final RemoteControlProvider.Resolver resolver;

        public EmailDeviceLoginIntentRunnable(Context context,
                                              Intent intent,
                                              RemoteControlProvider.Resolver resolver) {
            this.context = context;
            this.intent = intent;
            this.resolver = resolver;
        }

        @Override
        public final void run() {
            // The same captured objects are passed on each run, so running the task twice sends
            // the broadcast twice.
            RemoteControlProvider
                    .SystemCallInterface
                    .broadcastEmailDeviceLogin(
                    this.context,
                    this.intent,
                    this.resolver);
        }
    }
