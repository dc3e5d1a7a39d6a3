/*
 * Holds ApplicationsViewModel's fully qualified name as the string key for the BindsModule map
 * entry. keepFieldType ties that class to it.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class ApplicationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ApplicationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.ApplicationsViewModel";
}
