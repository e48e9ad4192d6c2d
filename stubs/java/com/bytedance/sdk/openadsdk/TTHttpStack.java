// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Marker for an app-supplied HTTP stack; the stand-in makes no HTTP requests, so it has no
// methods and is never called.
package com.bytedance.sdk.openadsdk;

public interface TTHttpStack {
}
