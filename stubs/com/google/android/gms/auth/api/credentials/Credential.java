// Stand-in for the Credentials / phone-number hint API of com.google.android.gms:play-services-auth,
// which is not on Maven Central and is not rebuilt: the hint picker returns no hint.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked credential: its id (here a phone number) and the owner's name. */
public class Credential implements Parcelable
{
    /** The extra under which a picker returns the credential. */
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    public static final Creator<Credential> CREATOR = new Creator<Credential>()
    {
        @Override
        public Credential createFromParcel(Parcel in)
        {
            return new Credential(in.readString(), in.readString());
        }

        @Override
        public Credential[] newArray(int size)
        {
            return new Credential[size];
        }
    };

    private final String id;
    private final String name;

    public Credential(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(id);
        out.writeString(name);
    }
}
