/*
 * Class-name string keying ChatViewModel's KeyModule entry; keepFieldType stays null and just
 * references the type.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel";
}
