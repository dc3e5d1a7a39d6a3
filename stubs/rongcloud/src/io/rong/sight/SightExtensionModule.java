// Stand-in for the RongCloud sight (short video) SDK: its extension module, which registers the short video message; recording is the app's own plugin.
package io.rong.sight;

import java.util.Collections;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imlib.RongIMClient;

public class SightExtensionModule implements IExtensionModule {
    public SightExtensionModule() {
        RongIMClient.registerMessageType(Collections.singletonList(SightMessage.class));
    }
}
