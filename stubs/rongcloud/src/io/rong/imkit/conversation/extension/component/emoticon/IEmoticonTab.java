// Stand-in for the RongCloud IMKit SDK: one tab of the emoticon board.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public interface IEmoticonTab {
    /** The tab's page; what is picked on it goes into input. */
    View obtainTabPager(Context context, EditText input);
}
