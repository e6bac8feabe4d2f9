/*
 * Names a set of hardware threads and carries it across processes as a Parcelable. writeToParcel
 * emits the name, the thread count and then each thread id, and CREATOR reads them back in that
 * same order, so any change to one side must be mirrored in the other.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;

/** A physical CPU, or collection thereof. */
public final class CpuSet implements Parcelable {
  /** Name of this collection, can be used for display. */
  public final String name;

  /** CPUs for which samples are collected. */
  public final ProcessorTopology.HwThread[] threads;

  public CpuSet(final String name, final ProcessorTopology.HwThread[] threads) {
    this.name = name;
    this.threads = threads;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    out.writeString(name);
    // The count prefix tells createFromParcel how large an array to allocate before it reads the
    // ids.
    out.writeInt(threads.length);
    for (int i = 0; i < threads.length; ++i) {
      out.writeInt(threads[i].id);
    }
  }

  public static final Parcelable.Creator<CpuSet> CREATOR =
      new Parcelable.Creator<CpuSet>() {
        @Override
        public CpuSet createFromParcel(final Parcel in) {
          String name = in.readString();
          ProcessorTopology.HwThread[] threads = new ProcessorTopology.HwThread[in.readInt()];
          for (int i = 0; i < threads.length; ++i) {
            // Only the id survives the parcel, since it is the single field of HwThread.
            threads[i] = new ProcessorTopology.HwThread();
            threads[i].id = in.readInt();
          }
          return new CpuSet(name, threads);
        }

        @Override
        public CpuSet[] newArray(final int size) {
          return new CpuSet[size];
        }
      };
}
