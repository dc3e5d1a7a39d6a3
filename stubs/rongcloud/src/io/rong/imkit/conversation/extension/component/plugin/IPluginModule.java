// Stand-in for the RongCloud IMKit SDK: an entry of the "+" board under the input bar.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** index: the plugin's place on the board. */
    void onClick(Fragment currentFragment, RongExtension extension, int index);

    /** The result of an activity that onClick started through RongExtension.startActivityForPluginResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
