// Stand-in for the RongCloud CallKit SDK: the text view of a call's AI summary.
package io.rong.callkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarkdownTypewriterView extends TextView {
    public MarkdownTypewriterView(Context context) {
        super(context);
    }

    public MarkdownTypewriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
