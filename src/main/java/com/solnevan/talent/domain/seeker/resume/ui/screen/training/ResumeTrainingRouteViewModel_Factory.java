/*
 * Creates ResumeTrainingRouteViewModel through its no-argument constructor. The factory holds no
 * state, so create() hands back a single lazily built shared instance, while each get() still
 * returns a new view model.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training;

import dagger.internal.Factory;

public final class ResumeTrainingRouteViewModel_Factory implements Factory<ResumeTrainingRouteViewModel> {
  @Override
  public ResumeTrainingRouteViewModel get() {
    return newInstance();
  }

  public static ResumeTrainingRouteViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResumeTrainingRouteViewModel newInstance() {
    return new ResumeTrainingRouteViewModel();
  }

  private static final class InstanceHolder {
    static final ResumeTrainingRouteViewModel_Factory INSTANCE = new ResumeTrainingRouteViewModel_Factory();
  }
}
