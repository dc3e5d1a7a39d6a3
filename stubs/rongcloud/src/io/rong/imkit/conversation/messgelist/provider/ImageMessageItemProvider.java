// Stand-in for the RongCloud IMKit SDK: draws image messages; a tap opens the picture.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_image_message_item, parent, false));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage content, UiMessage uiMessage,
                                                int position, List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ImageView image = holder.getView(R.id.rc_image);
        if (image == null) return;
        Uri uri = previewUri(content);
        if (uri == null) image.setImageResource(R.drawable.rc_send_thumb_image_broken);
        else RongConfigCenter.featureConfig().getKitImageEngine().loadImage(holder.getContext(), uri.toString(), image);
    }

    static Uri previewUri(ImageMessage content) {
        if (content.getThumUri() != null) return content.getThumUri();
        return content.getLocalPath() != null ? content.getLocalPath() : content.getMediaUrl();
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ImageMessage content, UiMessage uiMessage, int position,
                                  List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        Intent intent = new Intent(context, PicturePagerActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", uiMessage.getMessage());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean isMessageViewType(MessageContent content) {
        return content instanceof ImageMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage content) {
        return new SpannableString(context.getString(R.string.rc_message_content_image));
    }
}
