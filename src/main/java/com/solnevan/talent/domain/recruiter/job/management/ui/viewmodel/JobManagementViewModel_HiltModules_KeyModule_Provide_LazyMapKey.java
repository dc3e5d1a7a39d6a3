/*
 * Holds the class-name string used as the lazy key for the KeyModule entry, next to a field of the
 * view model type.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

public final class JobManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static JobManagementViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel";
}
