/*
 * Carries a module name and offsets from that module's base address, for symbolication, across
 * processes as a Parcelable. The Builder gathers offsets as boxed Longs and build() unboxes them
 * into a long[]. CREATOR rebuilds through the same Builder from the name, a count, then each
 * offset as a long, which is the order writeToParcel emits.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A list of offsets from a module base address which can be symbolicated */
public final class SymbolAddressList implements Parcelable {
  public final String moduleName;
  public final long[] offsets;

  public SymbolAddressList(String moduleName, long[] offsets) {
    this.moduleName = moduleName;
    this.offsets = offsets;
  }

  public static final class Builder {
    public final List<Long> offsets;
    public String moduleName;

    public Builder() {
      offsets = new ArrayList<>();
    }

    public SymbolAddressList build() {
      // Unboxes into a fresh array in insertion order, so adding offsets to the builder afterwards
      // doesn't change a list already built.
      return new SymbolAddressList(moduleName, offsets.stream().mapToLong(i -> i).toArray());
    }

    public Builder addOffset(long offset) {
      offsets.add(offset);
      return this;
    }

    public Builder setModuleName(String name) {
      moduleName = name;
      return this;
    }
  }

  public static final Creator<SymbolAddressList> CREATOR =
      new Creator<SymbolAddressList>() {
        @Override
        public SymbolAddressList createFromParcel(Parcel in) {
          Builder builder = new Builder();
          builder.setModuleName(in.readString());

          // The count precedes the offsets so the reader knows how many longs to consume.
          int offsetsLength = in.readInt();
          for (int i = 0; i < offsetsLength; i++) {
            builder.addOffset(in.readLong());
          }

          return builder.build();
        }

        @Override
        public SymbolAddressList[] newArray(int size) {
          return new SymbolAddressList[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(moduleName);
    out.writeInt(offsets.length);
    for (long offset : offsets) {
      out.writeLong(offset);
    }
  }
}
