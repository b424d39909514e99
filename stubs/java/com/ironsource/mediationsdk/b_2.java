// Stand-in for an obfuscated internal of the IronSource SDK (not available here): the
// availability state enum of an ad-unit entry, with only the constant the app names.
package com.ironsource.mediationsdk;

public class b_2 {
    public enum a {
        NOT_AVAILABLE
    }
}
