/*
 * Routes the resolver's target-selected callback through an overload that takes a wrapper, so
 * subclasses override that overload instead. The TargetInfo override wraps the target, and the
 * wrapper overload unwraps it and passes the original to ResolverActivity.
 */
package oculus.internal;

import com.android.internal.app.ResolverActivity;
import com.android.internal.app.chooser.TargetInfo;

/**
 * Compatiblity version to allow VrResolverActivity to handle the
 * callback for onTargetSelected through a wrapped TargetInfo.
 */
public class VrResolverActivityCompat extends ResolverActivity {

  public class CompatTargetInfo {
    private TargetInfo mInfo;

    public CompatTargetInfo(TargetInfo info) {
       mInfo = info;
    }

    public TargetInfo unwrap() {
      return mInfo;
    }
  }

  @Override
  protected boolean onTargetSelected(TargetInfo info, boolean alwaysCheck) {
    return onTargetSelected(new CompatTargetInfo(info), alwaysCheck);
  }

  protected boolean onTargetSelected(CompatTargetInfo info, boolean alwaysCheck) {
    return super.onTargetSelected(info.unwrap(), alwaysCheck);
  }
}
