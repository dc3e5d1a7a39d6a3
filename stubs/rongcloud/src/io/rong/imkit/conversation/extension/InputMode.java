// Stand-in for the RongCloud IMKit SDK: what the input extension shows.
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput, VoiceInput, EmoticonMode, PluginMode
}
