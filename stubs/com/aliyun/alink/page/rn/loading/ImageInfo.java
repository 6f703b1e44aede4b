// Stand-in for the Aliyun RN page's loading image (com.aliyun.alink.page.rn.loading), not served by any registry: a
// colour, a drawable or an image URI, with its kind (the enum keeps the SDK's shipped name a_2).
package com.aliyun.alink.page.rn.loading;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageInfo {
    public enum a_2 { Color, Drawable, Image }

    public final a_2 type;
    public int color;
    public Drawable drawable;
    public Uri uri;

    public ImageInfo(a_2 type, int color) {
        this.type = type;
        this.color = color;
    }

    public ImageInfo(a_2 type, Drawable drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    public ImageInfo(a_2 type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public a_2 getType() {
        return type;
    }
}
