/*
 * Wraps any Parcelable value together with its class so it can be sent through a parcel and read
 * back with that class's loader.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandPayload<T extends Parcelable> implements Parcelable {
  private Class classType;
  private T value;
  
  public RenderCommandPayload(T value, Class classType) {
    this.classType = classType;
    this.value = value;
  }
  
  public RenderCommandPayload(Parcel parcel) {
    readFromParcel(parcel);
  }

  public static final Creator<RenderCommandPayload> CREATOR = 
      new Creator<RenderCommandPayload>() {

    public RenderCommandPayload createFromParcel(Parcel parcel) {
      return new RenderCommandPayload(parcel);
    }

    public RenderCommandPayload[] newArray(int size) {
      return new RenderCommandPayload[size];
    }
  };
  
  @Override
  public int describeContents() {
    return 0;
  }

  private void readFromParcel(Parcel parcel) {
    classType = (Class) parcel.readValue(Class.class.getClassLoader());
    // The class is read first so its class loader can be used to read the value; the cast to T is
    // unchecked.
    value = (T) parcel.readValue(classType.getClassLoader());
  }

  public T getValue() {
    return value;
  }
  
  public void writeToParcel(Parcel dest, int flags) {
    // The class goes first, matching readFromParcel.
    dest.writeValue(classType);
    dest.writeValue(value);
  }
}
