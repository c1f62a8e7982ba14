/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new empty
 * instance. Because the constructor is private, only CREATOR can create instances.
 */
package com.mivorio.dev893257.app1031276;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
        
    }
    
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel p) {
            return new AudioItem();
        }
        
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
    
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
    }
}
