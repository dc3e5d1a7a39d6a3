/*
 * Pairs ChatInterviewDetailViewModel's fully qualified name, used as the lazy map key string, with
 * a typed field naming that class.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class ChatInterviewDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatInterviewDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel";
}
