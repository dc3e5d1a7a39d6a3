// Stand-in for the RongCloud IMKit SDK: the conversation list screen (a RecyclerView in a pull-to-refresh layout).
package io.rong.imkit.conversationlist;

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
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;

public class ConversationListFragment extends Fragment {
    protected ConversationListAdapter mAdapter;
    protected ConversationListViewModel mConversationListViewModel;
    protected RecyclerView mList;
    protected RefreshLayout mRefreshLayout;
    /** The list's scroll state; rows are replaced only while it is idle. */
    protected int mNewState = RecyclerView.SCROLL_STATE_IDLE;
    /** Set when rows arrived while scrolling; they are shown once the list is idle. */
    protected boolean delayRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rc_conversation_list);
        View refresh = view.findViewById(R.id.rc_refresh);
        if (refresh instanceof RefreshLayout) mRefreshLayout = (RefreshLayout) refresh;
        if (refresh instanceof SmartRefreshLayout) ((SmartRefreshLayout) refresh).setOnRefreshListener(this::onConversationListRefresh);
        mAdapter = onResolveAdapter();
        mList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                mNewState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && delayRefresh) {
                    delayRefresh = false;
                    mAdapter.setDataCollection(mConversationListViewModel.getConversationListLiveData().getValue());
                }
            }
        });
        subscribeUi();
    }

    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    protected void subscribeUi() {
        mConversationListViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        mConversationListViewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), rows -> {
            if (mNewState == RecyclerView.SCROLL_STATE_IDLE) mAdapter.setDataCollection(rows);
            else delayRefresh = true;
        });
        mConversationListViewModel.getConversationList(false, false, 0);
    }

    /** A pull on the list: loads it again. */
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        mConversationListViewModel.getConversationList(false, true, 0);
        refreshLayout.finishRefresh();
    }
}
