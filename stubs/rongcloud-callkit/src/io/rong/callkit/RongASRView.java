// Stand-in for the RongCloud CallKit SDK: the view of a call's live subtitles.
package io.rong.callkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongASRView extends LinearLayout {
    public RongASRView(Context context) {
        super(context);
    }

    public RongASRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
