/*
 * Holds ChatInterviewInviteViewModel's fully qualified class name, the string key for its lazy
 * class-keyed binding.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class ChatInterviewInviteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatInterviewInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel";
}
