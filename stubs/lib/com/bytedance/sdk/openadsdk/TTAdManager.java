// Stand-in for the ad SDK (not served by any registry): the SDK's manager, which makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
