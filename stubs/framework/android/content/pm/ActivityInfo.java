// Stand-in for the maker's framework, compile time only: ActivityInfo with the headset's
// oculusActivityType field. It declares only the members this project uses; at run time the real
// ActivityInfo loads instead, which has no such field.
package android.content.pm;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityInfo extends ComponentInfo implements Parcelable {
    /**
     * Null here, whereas Android's ActivityInfo.CREATOR rebuilds an ActivityInfo from a Parcel.
     */
    public static final Parcelable.Creator<ActivityInfo> CREATOR = null;

    public int oculusActivityType;

    public ActivityInfo() {}

    public int describeContents() {
        return 0;
    }

    public native void writeToParcel(Parcel dest, int parcelableFlags);
}
