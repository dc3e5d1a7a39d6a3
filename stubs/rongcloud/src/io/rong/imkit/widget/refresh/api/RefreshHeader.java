// Stand-in for the RongCloud IMKit SDK: the view above a pulled list.
package io.rong.imkit.widget.refresh.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);
}
