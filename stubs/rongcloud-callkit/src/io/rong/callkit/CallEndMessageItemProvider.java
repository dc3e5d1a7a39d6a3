// Stand-in for the RongCloud CallKit SDK: draws call summaries in the conversation.
package io.rong.callkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

/**
 * The text is only the media summary plus a no-response note; CallKit's provider also shows the
 * duration and other end reasons, and a click there calls back, where this one does nothing.
 */
public class CallEndMessageItemProvider extends BaseMessageItemProvider<CallSTerminateMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_text_message_item, parent, false));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CallSTerminateMessage content,
                                                UiMessage uiMessage, int position, List<? extends UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        TextView text = holder.getView(R.id.rc_text);
        text.setText(getSummarySpannable(context, content) + " "
                + ("NO_RESPONSE".equals(content.getReason()) ? context.getString(R.string.rc_voip_no_response) : ""));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, CallSTerminateMessage content, UiMessage uiMessage, int position,
                                  List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent content) {
        return content instanceof CallSTerminateMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CallSTerminateMessage content) {
        return new SpannableString(context.getString(content.getMediaType() == RongCallCommon.CallMediaType.VIDEO
                ? R.string.rc_voip_video_summary : R.string.rc_voip_audio_summary));
    }
}
