package com.lorletix.os;

import android.os.Bundle;

/**
 * Representation of an activity result.
 *
 * {@link IntentResult} couples a result code and a data bundle together in a single object.
 */
public final class IntentResult {
  /**
   * Values match Activity.RESULT_OK and Activity.RESULT_CANCELED, so codes can go straight to or
   * from setResult.
   */
  public static final int CODE_OK = -1;
  public static final int CODE_CANCELED = 0;

  private final int mCode;
  private final Bundle mData;

  private IntentResult(int code, Bundle data) {
    mCode = code;
    mData = data;
  }

  /**
   * The bundle is stored as given and never copied; null is accepted.
   */
  public static IntentResult of(int code, Bundle data) {
    return new IntentResult(code, data);
  }

  public int code() {
    return mCode;
  }

  public Bundle data() {
    return mData;
  }

  @Override
  public String toString() {
    return new StringBuilder("IntentResult{")
        .append(mCode)
        .append(",")
        .append(mData)
        .append("}")
        .toString();
  }
}
