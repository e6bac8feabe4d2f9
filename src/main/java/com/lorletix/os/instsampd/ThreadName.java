/*
 * Identifies a thread by thread id, process id and name, and is sent across processes as a
 * Parcelable. Instances come from the Builder, either by setting each field or through setIsIdle,
 * since the constructor is package-private. writeToParcel writes thread id, process id and name,
 * and CREATOR reads them back in that same order.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;

/** Thread name */
public final class ThreadName implements Parcelable {
  public final int threadId;
  public final int processId;
  public final String name;

  ThreadName(int threadId, int processId, String name) {
    this.threadId = threadId;
    this.processId = processId;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public int getProcessId() {
    return processId;
  }

  public static final class Builder {
    public int threadId;
    public int processId;
    public String name;

    /**
     * Fields never set keep Java defaults: 0 for both ids and null for the name.
     */
    public ThreadName build() {
      return new ThreadName(threadId, processId, name);
    }

    /**
     * No separate flag is stored, so an idle entry is known only by -1 for both ids and an empty
     * name, values that survive a parcel round trip unchanged.
     */
    public Builder setIsIdle() {
      threadId = -1;
      processId = -1;
      name = "";
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setProcessId(int processId) {
      this.processId = processId;
      return this;
    }

    public Builder setThreadId(int threadId) {
      this.threadId = threadId;
      return this;
    }
  }

  public static final Creator<ThreadName> CREATOR =
      new Creator<ThreadName>() {
        @Override
        public ThreadName createFromParcel(Parcel in) {
          Builder builder = new Builder();
          builder.setThreadId(in.readInt());
          builder.setProcessId(in.readInt());
          builder.setName(in.readString());

          return builder.build();
        }

        @Override
        public ThreadName[] newArray(int size) {
          return new ThreadName[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(threadId);
    out.writeInt(processId);
    out.writeString(name);
  }
}
