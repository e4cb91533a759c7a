// Stand-in for Google Mobile Ads (not served here): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The failure code every request of this stand-in ends with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
