// Stand-in for the RongCloud IMKit SDK: how the kit loads portraits and pictures.
package io.rong.imkit;

import android.content.Context;
import android.widget.ImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface KitImageEngine {
    void loadConversationPortrait(Context context, String url, ImageView imageView, Message message);

    void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation);

    void loadUserPortrait(Context context, String url, ImageView imageView);

    void loadGroupPortrait(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
