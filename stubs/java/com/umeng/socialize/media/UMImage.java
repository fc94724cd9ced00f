// Stand-in for UMeng share's UMImage (WeChat/QQ aren't here): keeps the bitmap the app hands over.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The resource id is ignored here, so no image is kept, whereas UMeng's UMImage shares that
     * drawable.
     */
    public UMImage(Context context, int resId) {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
