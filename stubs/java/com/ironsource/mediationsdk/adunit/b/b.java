// Stand-in for com.ironsource.mediationsdk.adunit.b.b, an obfuscated internal of the IronSource
// SDK (not available here): the ad-unit event type, used by the app as a type only.
package com.ironsource.mediationsdk.adunit.b;

public class b {
}
