/*
 * Holds the fully qualified name of SeekerInteractionViewModel as a string map key, while
 * keepFieldType keeps a typed reference to that class.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerInteractionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInteractionViewModel";

  static SeekerInteractionViewModel keepFieldType;
}
