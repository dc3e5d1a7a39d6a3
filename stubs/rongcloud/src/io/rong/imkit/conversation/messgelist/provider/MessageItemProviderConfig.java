// Stand-in for the RongCloud IMKit SDK: which parts of the message frame a provider shows.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showContentBubble = true;
    public boolean showProgress = true;
    public boolean showReadState = false;
    public boolean showWarning = true;
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
}
