// Stand-in for the RongCloud CallKit SDK: the search bar of the member picker.
package io.rong.callkit.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CallKitSearchBarView extends LinearLayout {
    public CallKitSearchBarView(Context context) {
        super(context);
    }

    public CallKitSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
