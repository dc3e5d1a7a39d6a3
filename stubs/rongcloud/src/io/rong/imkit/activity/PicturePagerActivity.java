// Stand-in for the RongCloud IMKit SDK: shows the picture of the image message in extra "message".
package io.rong.imkit.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PicturePagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows just this one picture and closes on a tap in this stub, unlike IMKit's, which
        // pages through the conversation's pictures.
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        Message message = getIntent().getParcelableExtra("message");
        if (message == null || !(message.getContent() instanceof ImageMessage)) return;
        ImageMessage content = (ImageMessage) message.getContent();
        Uri uri = content.getMediaUrl() != null ? content.getMediaUrl()
                : content.getLocalPath() != null ? content.getLocalPath() : content.getThumUri();
        if (uri != null) RongConfigCenter.featureConfig().getKitImageEngine().loadImage(this, uri.toString(), image);
    }
}
