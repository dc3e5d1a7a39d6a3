// Stand-in for Umeng U-Share's UMImage: an image given by URL / URI text or by resource id.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;

public class UMImage {

    private final String uri;

    public UMImage(Context context, String url) {
        this.uri = url;
    }

    public UMImage(Context context, int resId) {
        this.uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    /** Where the image is: its URL, or an android.resource URI. */
    public String toUrl() {
        return uri;
    }
}
