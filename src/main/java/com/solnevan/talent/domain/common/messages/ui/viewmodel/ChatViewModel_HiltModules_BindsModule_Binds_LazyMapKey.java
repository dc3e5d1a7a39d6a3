/*
 * Class-name string for ChatViewModel's BindsModule map key; keepFieldType stays null, only naming
 * the type.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel";
}
