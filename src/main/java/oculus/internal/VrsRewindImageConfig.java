/*
 * Parcelable holder for a rewind image's width, height and frames per second. Values arrive only
 * from a parcel, either through CREATOR or by calling readFromParcel on an instance made with the
 * empty constructor, which leaves all three at zero.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains info related to fps and width and heights of rewind images.
 */
public final class VrsRewindImageConfig implements Parcelable {
  private int width;
  private int height;
  private int fps;

  public VrsRewindImageConfig(){};

  private VrsRewindImageConfig(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getFps() {
    return fps;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Reads height, then width, then fps, the same order writeToParcel writes them; if the two
   * orders differ, fields come back swapped.
   */
  public void readFromParcel(Parcel in) {
    height = in.readInt();
    width = in.readInt();
    fps = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(height);
    out.writeInt(width);
    out.writeInt(fps);
  }

  public static final Parcelable.Creator<VrsRewindImageConfig> CREATOR = new Parcelable.Creator<VrsRewindImageConfig>() {
    public VrsRewindImageConfig createFromParcel(Parcel in) {
      return new VrsRewindImageConfig(in);
    }

    public VrsRewindImageConfig[] newArray(int size) {
      return new VrsRewindImageConfig[size];
    }
  };
}
