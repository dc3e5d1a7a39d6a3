// Stand-in for the RongCloud sight (short video) SDK: its extension module; recording is the app's own plugin.
package io.rong.sight;

import io.rong.imkit.conversation.extension.IExtensionModule;

public class SightExtensionModule implements IExtensionModule {
}
