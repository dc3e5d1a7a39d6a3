/*
 * Gives the class-name string keying ChatInterviewInviteViewModel's KeyModule entry; keepFieldType
 * stays null and only ties the string to its type.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class ChatInterviewInviteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatInterviewInviteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel";
}
