/*
 * Holds the CollabMembersViewModel class name that serves as the string key for the key-module
 * key-set entry.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

public final class CollabMembersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel";

  static CollabMembersViewModel keepFieldType;
}
