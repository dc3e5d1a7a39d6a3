// Stand-in for the RongCloud IMKit SDK: a module that the kit's input extension is told about.
package io.rong.imkit.conversation.extension;

public interface IExtensionModule {
}
