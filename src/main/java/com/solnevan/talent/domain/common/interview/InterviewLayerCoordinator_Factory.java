/*
 * Supplies InterviewLayerCoordinator through Dagger's Factory interface. The factory is stateless,
 * so create returns one shared holder instance. Each get still constructs a new coordinator.
 */
package com.solnevan.talent.domain.common.interview;

import dagger.internal.Factory;

public final class InterviewLayerCoordinator_Factory implements Factory<InterviewLayerCoordinator> {
  @Override
  public InterviewLayerCoordinator get() {
    return newInstance();
  }

  public static InterviewLayerCoordinator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InterviewLayerCoordinator newInstance() {
    return new InterviewLayerCoordinator();
  }

  private static final class InstanceHolder {
    static final InterviewLayerCoordinator_Factory INSTANCE = new InterviewLayerCoordinator_Factory();
  }
}
