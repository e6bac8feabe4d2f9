/*
 * Holds an event name and an ordered map of string extras, and moves them across a Parcel. The map
 * is locked on each access, so extras may be set from several threads while the event is read or
 * written. writeToParcel and CREATOR must keep the same field order: name, count, then key and
 * value pairs.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named telemetry event with string extras, reported through UnifiedTelemetryLogger. Parcels
 * the name, the number of extras, then each key and value in the order they were set.
 */
public class AnalyticsEvent implements Parcelable {
  public static final Parcelable.Creator<AnalyticsEvent> CREATOR =
      new Parcelable.Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel parcel) {
          final AnalyticsEvent event = new AnalyticsEvent(parcel.readString());
          // Reads exactly as many pairs as writeToParcel counted. For example, a count of 2 reads
          // four strings. setExtra keeps the pairs in the order they were written.
          for (int count = parcel.readInt(); count > 0; count--) {
            event.setExtra(parcel.readString(), parcel.readString());
          }
          return event;
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
          return new AnalyticsEvent[size];
        }
      };

  private final String mName;
  /**
   * Insertion-ordered. Setting an existing key again replaces its value but keeps its first
   * position.
   */
  private final Map<String, String> mExtras = new LinkedHashMap<>();

  public AnalyticsEvent(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  /** Sets an extra; setting a key again replaces its value. */
  public AnalyticsEvent setExtra(String key, String value) {
    synchronized (mExtras) {
      mExtras.put(key, value);
    }
    return this;
  }

  /** A copy of the extras, in the order they were first set. */
  public Map<String, String> getExtras() {
    synchronized (mExtras) {
      return Collections.unmodifiableMap(new LinkedHashMap<>(mExtras));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Takes one snapshot, so the count written and the pairs that follow always agree even if
    // another thread sets an extra meanwhile.
    final Map<String, String> extras = getExtras();
    parcel.writeString(mName);
    parcel.writeInt(extras.size());
    for (Map.Entry<String, String> extra : extras.entrySet()) {
      parcel.writeString(extra.getKey());
      parcel.writeString(extra.getValue());
    }
  }
}
