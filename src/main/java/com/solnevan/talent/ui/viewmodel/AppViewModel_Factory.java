/*
 * Dagger factory that builds AppViewModel from fifteen injected dependencies. The constructor, or
 * the static create method, only stores one Provider per dependency, so nothing is resolved until
 * get() runs. Each get() call asks every provider for its value in a fixed order and hands the
 * values to newInstance, which calls the AppViewModel constructor directly. newInstance can also
 * be called with ready-made objects, without any providers. Whether two AppViewModel instances
 * share a dependency depends on how each provider's binding is scoped, not on this class.
 */
package com.solnevan.talent.ui.viewmodel;

import com.solnevan.talent.core.im.AppIMProvider;
import com.solnevan.talent.core.im.ImConnectionSupervisor;
import com.solnevan.talent.core.location.LocationReporter;
import com.solnevan.talent.core.network.ClientErrorReporter;
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator;
import com.solnevan.talent.core.notification.NotificationRouteDispatcher;
import com.solnevan.talent.core.notification.PushHealthReporter;
import com.solnevan.talent.core.session.AppSession;
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore;
import com.solnevan.talent.core.storage.SessionCleaner;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.account.auth.repository.AuthRepository;
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver;
import com.solnevan.talent.domain.common.region.LocatedCityResolver;
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * As a Factory<AppViewModel>, it serves each request through get(). Nothing is cached here, so
 * every call constructs a new AppViewModel.
 */
public final class AppViewModel_Factory implements Factory<AppViewModel> {
  /**
   * Each field holds a Provider rather than the dependency itself, so resolution is deferred to
   * get() and repeated on every call.
   */
  private final Provider<AppSession> appSessionProvider;

  private final Provider<SessionCleaner> sessionCleanerProvider;

  private final Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<IdentityGateResolver> identityGateResolverProvider;

  private final Provider<RecruiterRegisterRepository> recruiterRegisterRepositoryProvider;

  private final Provider<ImConnectionSupervisor> imConnectionSupervisorProvider;

  /**
   * Typed AppIMProvider but named imManagerProvider; its value feeds the ninth AppViewModel
   * constructor argument, imManager.
   */
  private final Provider<AppIMProvider> imManagerProvider;

  private final Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider;

  private final Provider<NotificationRouteDispatcher> notificationRouteDispatcherProvider;

  private final Provider<PushHealthReporter> pushHealthReporterProvider;

  private final Provider<ClientErrorReporter> clientErrorReporterProvider;

  private final Provider<LocationReporter> locationReporterProvider;

  private final Provider<LocatedCityResolver> locatedCityResolverProvider;

  /**
   * Stores the fifteen providers without calling any of them. A null provider is accepted here and
   * only fails with a NullPointerException when get() dereferences it.
   */
  public AppViewModel_Factory(Provider<AppSession> appSessionProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<RecruiterRegisterRepository> recruiterRegisterRepositoryProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<AppIMProvider> imManagerProvider,
      Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider,
      Provider<NotificationRouteDispatcher> notificationRouteDispatcherProvider,
      Provider<PushHealthReporter> pushHealthReporterProvider,
      Provider<ClientErrorReporter> clientErrorReporterProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    // The order of these assignments has no effect; the order that matters is the argument order
    // in get() and newInstance.
    this.appSessionProvider = appSessionProvider;
    this.sessionCleanerProvider = sessionCleanerProvider;
    this.companyVerifyNoticeStoreProvider = companyVerifyNoticeStoreProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.identityGateResolverProvider = identityGateResolverProvider;
    this.recruiterRegisterRepositoryProvider = recruiterRegisterRepositoryProvider;
    this.imConnectionSupervisorProvider = imConnectionSupervisorProvider;
    this.imManagerProvider = imManagerProvider;
    this.notificationPermissionCoordinatorProvider = notificationPermissionCoordinatorProvider;
    this.notificationRouteDispatcherProvider = notificationRouteDispatcherProvider;
    this.pushHealthReporterProvider = pushHealthReporterProvider;
    this.clientErrorReporterProvider = clientErrorReporterProvider;
    this.locationReporterProvider = locationReporterProvider;
    this.locatedCityResolverProvider = locatedCityResolverProvider;
  }

  /**
   * No locking: concurrent get() calls each query the providers on their own and each build a
   * separate AppViewModel.
   */
  @Override
  public AppViewModel get() {
    // Java evaluates these Provider.get() calls left to right, so if one throws, the later
    // providers are never queried and no AppViewModel is built. The order must match newInstance's
    // parameter list.
    return newInstance(appSessionProvider.get(), sessionCleanerProvider.get(), companyVerifyNoticeStoreProvider.get(), tokenManagerProvider.get(), authRepositoryProvider.get(), identityGateResolverProvider.get(), recruiterRegisterRepositoryProvider.get(), imConnectionSupervisorProvider.get(), imManagerProvider.get(), notificationPermissionCoordinatorProvider.get(), notificationRouteDispatcherProvider.get(), pushHealthReporterProvider.get(), clientErrorReporterProvider.get(), locationReporterProvider.get(), locatedCityResolverProvider.get());
  }

  /**
   * Static alternative to the constructor. It performs no checks and returns a new factory on
   * every call, so two calls yield two independent factories.
   */
  public static AppViewModel_Factory create(Provider<AppSession> appSessionProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<CompanyVerifyNoticeStore> companyVerifyNoticeStoreProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<RecruiterRegisterRepository> recruiterRegisterRepositoryProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<AppIMProvider> imManagerProvider,
      Provider<NotificationPermissionCoordinator> notificationPermissionCoordinatorProvider,
      Provider<NotificationRouteDispatcher> notificationRouteDispatcherProvider,
      Provider<PushHealthReporter> pushHealthReporterProvider,
      Provider<ClientErrorReporter> clientErrorReporterProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    return new AppViewModel_Factory(appSessionProvider, sessionCleanerProvider, companyVerifyNoticeStoreProvider, tokenManagerProvider, authRepositoryProvider, identityGateResolverProvider, recruiterRegisterRepositoryProvider, imConnectionSupervisorProvider, imManagerProvider, notificationPermissionCoordinatorProvider, notificationRouteDispatcherProvider, pushHealthReporterProvider, clientErrorReporterProvider, locationReporterProvider, locatedCityResolverProvider);
  }

  /**
   * Builds AppViewModel from already-resolved values and passes them straight through, in the same
   * order, to the AppViewModel constructor.
   */
  public static AppViewModel newInstance(AppSession appSession, SessionCleaner sessionCleaner,
      CompanyVerifyNoticeStore companyVerifyNoticeStore, TokenManager tokenManager,
      AuthRepository authRepository, IdentityGateResolver identityGateResolver,
      RecruiterRegisterRepository recruiterRegisterRepository,
      ImConnectionSupervisor imConnectionSupervisor, AppIMProvider imManager,
      NotificationPermissionCoordinator notificationPermissionCoordinator,
      NotificationRouteDispatcher notificationRouteDispatcher, PushHealthReporter pushHealthReporter,
      ClientErrorReporter clientErrorReporter, LocationReporter locationReporter,
      LocatedCityResolver locatedCityResolver) {
    return new AppViewModel(appSession, sessionCleaner, companyVerifyNoticeStore, tokenManager, authRepository, identityGateResolver, recruiterRegisterRepository, imConnectionSupervisor, imManager, notificationPermissionCoordinator, notificationRouteDispatcher, pushHealthReporter, clientErrorReporter, locationReporter, locatedCityResolver);
  }
}
