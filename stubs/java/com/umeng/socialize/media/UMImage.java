// Stand-in for Umeng U-Share's UMImage: the picture of a share (a URL, a drawable id or a bitmap), kept only.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String url;
    private final int resourceId;
    private final Bitmap bitmap;
    private String thumb;

    public UMImage(Context context, String url) {
        this(url, 0, null);
    }

    public UMImage(Context context, int resourceId) {
        this(null, resourceId, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, 0, bitmap);
    }

    private UMImage(String url, int resourceId, Bitmap bitmap) {
        this.url = url;
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
