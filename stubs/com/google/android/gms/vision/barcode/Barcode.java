// Stand-in for the Mobile Vision barcode API (com.google.android.gms:play-services-vision), which
// is not on Maven Central and is not rebuilt: no camera frames are decoded.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/** One read barcode: its raw text. */
public class Barcode implements Parcelable
{
    public static final Creator<Barcode> CREATOR = new Creator<Barcode>()
    {
        @Override
        public Barcode createFromParcel(Parcel in)
        {
            return new Barcode(in.readString());
        }

        @Override
        public Barcode[] newArray(int size)
        {
            return new Barcode[size];
        }
    };

    /**
     * Only raw text here; the real Barcode also has format, display value and corners.
     */
    public String rawValue;

    public Barcode(String rawValue)
    {
        this.rawValue = rawValue;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(rawValue);
    }
}
