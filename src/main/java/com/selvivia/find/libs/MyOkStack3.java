package com.selvivia.find.libs;

import com.bytedance.sdk.openadsdk.TTHttpStack;

/**
 * The HTTP stack handed to the ad SDK's config (TTAdManagerHolder.buildConfig).
 */
public class MyOkStack3 implements TTHttpStack {
}
