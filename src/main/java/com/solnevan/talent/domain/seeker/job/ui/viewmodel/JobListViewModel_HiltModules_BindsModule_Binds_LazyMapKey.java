/*
 * Keeps the JobListViewModel class name as a string for the BindsModule map entry, with
 * keepFieldType of that type.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

public final class JobListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel";

  static JobListViewModel keepFieldType;
}
