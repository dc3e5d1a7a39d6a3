// Stand-in for the RongCloud IMKit SDK: the image engine on Glide.
package io.rong.imkit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class GlideKitImageEngine implements KitImageEngine {
    private static void portrait(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.rc_default_portrait).error(R.drawable.rc_default_portrait)).into(imageView);
    }

    private static void picture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.drawable.rc_send_thumb_image_broken).into(imageView);
    }

    @Override
    public void loadConversationPortrait(Context context, String url, ImageView imageView, Message message) {
        portrait(context, url, imageView);
    }

    @Override
    public void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation) {
        portrait(context, url, imageView);
    }

    @Override
    public void loadUserPortrait(Context context, String url, ImageView imageView) {
        portrait(context, url, imageView);
    }

    @Override
    public void loadGroupPortrait(Context context, String url, ImageView imageView) {
        portrait(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        picture(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        picture(context, url, imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).error(R.drawable.rc_send_thumb_image_broken).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        picture(context, url, imageView);
    }
}
