// Stand-in for the RongCloud IMKit SDK: loads the conversation list and reloads it on every change.
package io.rong.imkit.conversationlist.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListViewModel extends AndroidViewModel {
    private final MutableLiveData<List<BaseUiConversation>> conversationList = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reload = () -> getConversationList(false, false, 0);
    private boolean loading;
    private boolean loadAgain;

    public ConversationListViewModel(@NonNull Application application) {
        super(application);
        RongIMClient.addChangeListener(reload);
    }

    public LiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversationList;
    }

    /** Loads every conversation (there are no pages here); delayTime postpones the load. */
    public void getConversationList(boolean loadMore, boolean isEventManual, long delayTime) {
        if (delayTime > 0) {
            mainHandler.postDelayed(reload, delayTime);
            return;
        }
        synchronized (this) {
            // The data processor may change the store while filtering; that change loads once more afterwards.
            if (loading) {
                loadAgain = true;
                return;
            }
            loading = true;
        }
        boolean again;
        do {
            load();
            synchronized (this) {
                again = loadAgain;
                loadAgain = false;
                loading = again;
            }
        } while (again);
    }

    private void load() {
        BaseDataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<BaseUiConversation> rows = new ArrayList<>();
                for (Conversation c : processor.filtered(new ArrayList<>(conversations))) rows.add(new BaseUiConversation(c));
                if (Looper.myLooper() == Looper.getMainLooper()) conversationList.setValue(rows);
                else conversationList.postValue(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, processor.supportedTypes());
    }

    @Override
    protected void onCleared() {
        RongIMClient.removeChangeListener(reload);
        mainHandler.removeCallbacks(reload);
    }
}
