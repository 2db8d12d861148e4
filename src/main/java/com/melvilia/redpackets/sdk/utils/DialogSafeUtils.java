/*
 * Shows a dialog only while its activity can still host a window.
 */
package com.melvilia.redpackets.sdk.utils;

import android.app.Activity;
import android.app.Dialog;

public class DialogSafeUtils {

    /**
     * 页面已结束或销毁时不显示，避免窗口泄漏
     */
    public static void showDialogSafely(Activity activity, Dialog dialog) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }
}
