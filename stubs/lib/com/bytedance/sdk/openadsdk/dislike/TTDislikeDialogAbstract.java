// Stand-in for the ad SDK (not served by any registry): base of an app's own "not interested" dialog, shown by the ad.
package com.bytedance.sdk.openadsdk.dislike;

import android.app.Dialog;
import android.content.Context;

/**
 * The SDK's class has abstract layout methods; this one has none.
 */
public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
