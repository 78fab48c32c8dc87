/*
 * A Parcelable audio track with no fields. writeToParcel writes nothing and CREATOR reads nothing
 * back, building a fresh item, so the two sides stay matched.
 */
package com.mivorio.dev660614.app720089;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio track, as the audio service hands it on in its broadcasts.
 */
public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
