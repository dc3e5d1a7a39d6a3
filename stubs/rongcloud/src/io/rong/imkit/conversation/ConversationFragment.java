// Stand-in for the RongCloud IMKit SDK: the conversation screen (the message RecyclerView and the input extension).
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.notification.MessageNotificationHelper;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {
    protected RecyclerView mList;
    protected MessageViewModel mMessageViewModel;
    private RongExtension mRongExtension;
    private MessageListAdapter mAdapter;
    private String mTargetId;
    private Conversation.ConversationType mConversationType;

    /** Which conversation the screen shows; call before it is attached (or again while it shows). */
    public void initConversation(String targetId, Conversation.ConversationType conversationType, Bundle bundle) {
        mTargetId = targetId;
        mConversationType = conversationType;
        if (mMessageViewModel != null) mMessageViewModel.bindConversation(conversationType, targetId);
        if (mRongExtension != null) mRongExtension.bindToConversation(this, conversationType, targetId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    /**
     * Nothing here reads the activity's intent, so unless initConversation ran first the screen
     * binds no conversation; IMKit's fragment can also take the target id and conversation type
     * from the intent extras.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rc_message_list);
        mRongExtension = view.findViewById(R.id.rc_extension);
        mMessageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        mAdapter = new MessageListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);
        // This stub has no pull-to-load of older messages, unlike IMKit, whose list loads earlier
        // history when pulled down.
        mMessageViewModel.getUiMessageLiveData().observe(getViewLifecycleOwner(), messages -> {
            int before = mAdapter.getItemCount();
            mAdapter.setData(messages);
            if (messages.size() > before) mList.scrollToPosition(messages.size() - 1);
        });
        if (mRongExtension != null) {
            mRongExtension.setViewModel(new ViewModelProvider(this).get(RongExtensionViewModel.class));
            if (mTargetId != null) mRongExtension.bindToConversation(this, mConversationType, mTargetId);
        }
        if (mTargetId != null) mMessageViewModel.bindConversation(mConversationType, mTargetId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageNotificationHelper.setVisibleConversation(mConversationType + ":" + mTargetId);
        if (mMessageViewModel != null) mMessageViewModel.setForeground(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if ((mConversationType + ":" + mTargetId).equals(MessageNotificationHelper.getVisibleConversation())) {
            MessageNotificationHelper.setVisibleConversation(null);
        }
        if (mMessageViewModel != null) mMessageViewModel.setForeground(false);
    }

    public RongExtension getRongExtension() {
        return mRongExtension;
    }

    /** Back first closes an open extension board; true when it did. */
    public boolean onBackPressed() {
        if (mRongExtension != null && mRongExtension.isBoardShown()) {
            mRongExtension.collapseExtension();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (mRongExtension != null) mRongExtension.unbind();
        super.onDestroyView();
    }
}
