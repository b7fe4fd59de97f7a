/*
 * Callback interface that receives a captured Bitmap through result.
 */
package com.mitezo.common.util;

import android.graphics.Bitmap;

public interface  ViewScreenshotResult {
    void result(Bitmap bitmap);
}
