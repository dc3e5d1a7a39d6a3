// Stand-in for the RongCloud IMKit SDK: the input extension's state, per conversation screen.
package io.rong.imkit.conversation.extension;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RongExtensionViewModel extends ViewModel {
    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>(false);

    /** true while a board (plugins or emoticons) is open under the input bar. */
    public LiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    void setExtensionBoardState(boolean shown) {
        if (!Boolean.valueOf(shown).equals(extensionBoardState.getValue())) extensionBoardState.setValue(shown);
    }
}
