/*
 * Connection callbacks that keep PreferencesManagerInternal's listener wrapper in step with the
 * preferences binder: on each connect the wrapper is registered again with its current keys, and
 * on disconnect it is told the link is lost. Both run under the outer object's lock and do nothing
 * when no wrapper exists.
 */
package oculus.internal;

import android.os.IBinder;
import android.util.Log;

import java.util.function.Function;

import oculus.internal.osutils.BinderClient;

import vros.preferences.IPreferencesService;

class PreferencesServiceClient extends BinderClient<IPreferencesService> {
    final PreferencesManagerInternal outer;

    PreferencesServiceClient(PreferencesManagerInternal preferencesManagerInternal, String serviceName, Function<IBinder, IPreferencesService> asInterfaceMapper) {
        super(serviceName, asInterfaceMapper);
        this.outer = preferencesManagerInternal;
    }

    // Re-registers the listener after the preferences service reconnects.
    @Override
    protected void onServiceConnected(IPreferencesService service) {
        synchronized (this.outer) {
            if (this.outer.mPreferencesListenerWrapper != null) {
                try {
                    service.registerListener(this.outer.mPreferencesListenerWrapper, this.outer.mPreferencesListenerWrapper.getKeys(), false);
                    this.outer.mPreferencesListenerWrapper.connectionEstablished();
                } catch (Exception e) {
                    Log.e(PreferencesManagerInternal.TAG, "registerListener failed on re-establishing", e);
                }
            }
        }
    }

    @Override
    protected void onServiceDisconnected() {
        synchronized (this.outer) {
            if (this.outer.mPreferencesListenerWrapper != null) {
                this.outer.mPreferencesListenerWrapper.connectionLost();
            }
        }
    }
}
