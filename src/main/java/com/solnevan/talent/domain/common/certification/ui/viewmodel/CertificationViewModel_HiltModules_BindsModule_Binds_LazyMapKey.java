/*
 * Holds CertificationViewModel's fully qualified name as the string form of the binds entry's lazy
 * class key.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel;

public final class CertificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A static field typed as CertificationViewModel, keeping a reference to that class.
   */
  static CertificationViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.certification.ui.viewmodel.CertificationViewModel";
}
