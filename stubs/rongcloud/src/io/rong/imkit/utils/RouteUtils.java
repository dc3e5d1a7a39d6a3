// Stand-in for the RongCloud IMKit SDK: opens kit pages; a web link opens in the browser.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RouteUtils {
    private RouteUtils() {
    }

    public static void routeToWebActivity(Context context, String url) {
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
