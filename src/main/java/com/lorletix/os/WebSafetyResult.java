/*
 * An immutable parcelable pair of an integer status code and a metadata string, built through
 * Builder. writeToParcel writes the int and then the string, and CREATOR reads them back in that
 * same order, so the two must change together.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebSafetyResult implements Parcelable {

    public static final Parcelable.Creator<WebSafetyResult> CREATOR = new Parcelable.Creator<WebSafetyResult>() {
        @Override
        public WebSafetyResult createFromParcel(final Parcel parcel) {
            // Reads in write order, status then metadata; a null metadata round-trips as null
            // through writeString and readString.
            return new Builder().setStatusCode(parcel.readInt()).setMetadata(parcel.readString()).build();
        }

        @Override
        public WebSafetyResult[] newArray(final int size) {
            return new WebSafetyResult[size];
        }
    };
    public final String metadata;
    public final int statusCode;

    private WebSafetyResult(final int statusCode, final String metadata) {
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    public int describeContents() {
        return 0;
    }

    public String getMetadata() {
        return this.metadata;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.statusCode);
        parcel.writeString(this.metadata);
    }

    /**
     * Fields left unset build a result with status 0 and null metadata; setters return this for
     * chaining.
     */
    public static final class Builder {

        public String metadata;
        public int statusCode;

        public WebSafetyResult build() {
            return new WebSafetyResult(this.statusCode, this.metadata);
        }

        public Builder setMetadata(final String metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setStatusCode(final int statusCode) {
            this.statusCode = statusCode;
            return this;
        }
    }
}
