// Stand-in for the RongCloud IMKit SDK: the view below a list pulled up.
package io.rong.imkit.widget.refresh.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);
}
