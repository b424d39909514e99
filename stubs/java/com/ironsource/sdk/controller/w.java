// Stand-in for com.ironsource.sdk.controller.w, an obfuscated internal of the IronSource SDK
// (not available here): its nested d is the native API that page script calls; this stand-in
// exposes no method to script.
package com.ironsource.sdk.controller;

public class w {
    public static class d {
    }
}
