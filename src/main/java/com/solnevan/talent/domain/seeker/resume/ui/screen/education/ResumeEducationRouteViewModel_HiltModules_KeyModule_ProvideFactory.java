/*
 * Adapts the route view model's KeyModule.provide() into a Factory<Boolean>. create() returns a
 * single instance held by a nested holder class.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import dagger.internal.Factory;

public final class ResumeEducationRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResumeEducationRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResumeEducationRouteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is loaded, and so the instance is created, only when create() first runs.
   */
  private static final class InstanceHolder {
    static final ResumeEducationRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResumeEducationRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
