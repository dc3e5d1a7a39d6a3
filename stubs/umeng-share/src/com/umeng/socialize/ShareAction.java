// Stand-in for Umeng U-Share's ShareAction: hands the content to the platform's client app on this device and reports to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;

    private SHARE_MEDIA platform;

    private UMShareListener listener;

    private UMWeb web;

    private UMImage image;

    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** Reports onStart, then onResult once the client app took the content, or onError saying why not. */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("no share platform set");
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!UMShareAPI.isInstalled(activity, platform)) {
            fail(new IllegalStateException(platform + " client is not installed"));
            return;
        }
        // This stub sends a plain ACTION_SEND intent to the client app, unlike U-Share, which
        // shares through each platform's own SDK.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getClientPackage());
        if (web != null) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, join(web.getTitle(), web.getDescription(), web.toUrl()));
        } else if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image.toUrl()));
        } else if (text != null && !text.isEmpty()) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        } else {
            fail(new IllegalArgumentException("nothing to share"));
            return;
        }
        try {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        // onResult comes as soon as the client app was started, not when the platform confirms the
        // share as in U-Share, and onCancel is never called.
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private void fail(Throwable throwable) {
        if (listener != null) {
            listener.onError(platform, throwable);
        }
    }

    private static String join(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                out.append(out.length() > 0 ? "\n" : "").append(part);
            }
        }
        return out.toString();
    }
}
