/*
 * Holds SeekerInteractionViewModel's fully qualified name as the string key for the BindsModule
 * map entry. keepFieldType ties that class to it.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerInteractionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SeekerInteractionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInteractionViewModel";
}
