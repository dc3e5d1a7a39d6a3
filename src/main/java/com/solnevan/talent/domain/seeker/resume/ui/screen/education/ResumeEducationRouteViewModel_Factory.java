/*
 * Creates ResumeEducationRouteViewModel, which takes no dependencies. The factory is therefore
 * stateless, and create() hands out one shared instance.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import dagger.internal.Factory;

public final class ResumeEducationRouteViewModel_Factory implements Factory<ResumeEducationRouteViewModel> {
  @Override
  public ResumeEducationRouteViewModel get() {
    // Still builds a new view model on each call; only the factory itself is shared.
    return newInstance();
  }

  public static ResumeEducationRouteViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResumeEducationRouteViewModel newInstance() {
    return new ResumeEducationRouteViewModel();
  }

  private static final class InstanceHolder {
    static final ResumeEducationRouteViewModel_Factory INSTANCE = new ResumeEducationRouteViewModel_Factory();
  }
}
