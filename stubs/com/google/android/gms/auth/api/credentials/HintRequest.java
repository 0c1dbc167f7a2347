// Stand-in for the Credentials / phone-number hint API of com.google.android.gms:play-services-auth,
// which is not on Maven Central and is not rebuilt: the hint picker returns no hint.
package com.google.android.gms.auth.api.credentials;

/** What the hint picker should offer. */
public class HintRequest
{
    private final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported)
    {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    /** Builds a HintRequest. */
    public static final class Builder
    {
        private boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported)
        {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build()
        {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
