/*
 * Pairs AutoReplyViewModel's fully qualified name, used as the key-set map key string, with a
 * typed field naming that class.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class AutoReplyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AutoReplyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.AutoReplyViewModel";
}
