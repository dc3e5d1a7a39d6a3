// Stand-in for the RongCloud IMKit SDK: what an item provider reports back to its list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    /** Tapping the failure mark of a message: the list sends it again. */
    int CLICK_RESEND = 1;

    void onViewClick(int clickType, T data);
}
