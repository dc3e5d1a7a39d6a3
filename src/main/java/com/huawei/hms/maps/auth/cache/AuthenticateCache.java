package com.huawei.hms.maps.auth.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.adv.cache.AdvCache;
import com.huawei.hms.maps.auth.auth.AuthRequester;
import com.huawei.hms.maps.auth.auth.dto.AuthResponse;
import com.huawei.hms.maps.auth.cache.dto.AuthCacheDto;
import com.huawei.hms.maps.foundation.cache.CacheConfig;
import com.huawei.hms.maps.foundation.cache.ProviderCache;
import com.huawei.hms.maps.foundation.consts.AuthErrorCode;
import com.huawei.hms.maps.foundation.consts.AuthResultCode;
import com.huawei.hms.maps.foundation.consts.ConstsCache;
import com.huawei.hms.maps.foundation.dto.ProviderType;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.logpush.dto.LogPushDto;
import com.huawei.hms.maps.foundation.utils.DeviceUtil;
import com.huawei.hms.maps.foundation.utils.PreferencesUtil;
import com.huawei.hms.maps.foundation.utils.StringUtil;
import com.huawei.hms.maps.model.MapAuthInfo;
import com.huawei.hms.maps.provider.authdata.AuthDataProvider;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton holding one authentication result. authResult is written by the callable
 * on the io thread and by the consumers on the main thread, which is why it is volatile.
 */
public class AuthenticateCache {

    private static final long AUTH_RETRY_INTERVAL_MILLIS = 5000L;

    private static final int AUTH_RETRY_TIMES = 3;

    private final Object lock = new Object();

    /**
     * 鉴权结果
     */
    private volatile AuthCacheDto authResult = new AuthCacheDto();

    /**
     * Disposable
     */
    private Disposable disposable;

    private SharedPreferences preferences;

    // 私有构造
    private AuthenticateCache() {
        // This file also stores the last provider, the political view, the aaid and a deferred
        // error message.
        preferences = PreferencesUtil.getPreferences("com.huawei.hmsmap.lastProvider");
    }

    // 单例
    static class SingletonHolder {
        private static final AuthenticateCache INSTANCE = new AuthenticateCache();
    }

    public static AuthenticateCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 触发异步认证
     */
    public static void triggerAuthenticate() {
        AuthenticateCache.getInstance().authenticateAsync();
    }

    private void authenticateAsync() {
        // 1、判断当前的认证缓存对象是否可用
        if (isAuthResultReady()) {
            notifyAuthInfo(authResult);
            return;
        }

        // 2、加锁
        synchronized (lock) {
            // 再次判断（关键逻辑）
            if (isAuthResultReady()) {
                notifyAuthInfo(authResult);
                return;
            }
            // 3、Generating prepare
            prepareAuthResult();

            // 4、Generating auth callable
            LogM.i("AuthenticateCache", "authenticate async");
            // prepareAuthResult has set AUTHENTICATING while holding the lock, so callers on the
            // fast path now return early instead of starting a second task. This flag is passed on
            // as isSyncAuth.
            authResult.setSyncAuth(false);
            Callable<AuthCacheDto> authCallable = new AuthenticateCallable();

            // 5、Dispose old task
            disposeAuthTask();

            // 6、Execute
            disposable = Observable.fromCallable(authCallable)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()) // 取消订阅后，在io线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryFunction())
                    .subscribe(new ResultConsumer(), new ErrorConsumer());
            // Publishes the AUTHENTICATING state right away; the consumers publish the final
            // result later.
            notifyAuthInfo(authResult);
        }
    }


    private void notifyAuthInfo(AuthCacheDto result) {
        // startAuthTime is the time of this notification, not authResult's start time.
        // providerType is always "0".
        MapAuthInfo authInfo = new MapAuthInfo();
        authInfo.sdkVersion(CacheConfig.getSdkVersion()).
                identifyResult(result.getResultCode().getCode()).
                startAuthTime(System.currentTimeMillis()).
                politicalView(result.getPoliticalView()).
                providerType("0").
                requestId(result.getRequestId()).
                isSyncAuth(result.isSyncAuth());
        AuthDataProvider.saveAuthInfo(authInfo);
    }

    private void reportLog(String action, String message, Throwable throwable) {
        LogPushDto logPushDto = new LogPushDto();
        logPushDto.setAction(action);
        logPushDto.setMessage(message);
        logPushDto.setThrowable(throwable);
        LogPushClient.report(logPushDto);
    }

    /**
     * 准备认证结果对象，AuthResult归属于AuthenticateCache
     */
    private void prepareAuthResult() {
        // Update
        authResult.setResultCode(AuthErrorCode.AUTHENTICATING);
        // This start time feeds costTime in buildAuthDescription.
        authResult.setStartTime(System.currentTimeMillis());

        // Until the server answers, the last saved political view is used, or "" when none was
        // saved.
        String lastPoliticalView = preferences != null ? preferences.getString("politicalView", "") : "";
        authResult.setPoliticalView(lastPoliticalView);
        authResult.setProviderId("0");

        String defaultProviderName = StringUtil.getProviderName(ConstsCache.providerConfig.getDefaultProvider());
        authResult.setDefaultMapProvider(defaultProviderName);
    }

    /**
     * Locks on this rather than on lock, because it is called both under lock and from the
     * main-thread consumers. Disposal is skipped when the task is already disposed.
     */
    private synchronized void disposeAuthTask() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d("AuthenticateCache", "disposable authenticate");
        }
    }

    /**
     * 鉴权中或鉴权成功时返回true
     */
    private boolean isAuthResultReady() {
        // Only AUTHENTICATING and SUCCESS block a new attempt; any other code lets the next
        // trigger authenticate again.
        if (AuthErrorCode.AUTHENTICATING.equals(authResult.getResultCode())) {
            LogM.d("AuthenticateCache", "Waiting for authentication result.");
            return true;
        }

        if (AuthResultCode.SUCCESS.equals(authResult.getResultCode())) {
            LogM.d("AuthenticateCache", "Authenticate successful");
            return true;
        }
        return false;
    }

    private String buildAuthDescription() {
        // Example: a start of 1,000 and an end of 3,500 give a costTime of 2,500 ms.
        long costTime = authResult.getEndTime() - authResult.getStartTime();
        if (AuthResultCode.SUCCESS.equals(authResult.getResultCode())) {
            return "Authenticate successful, mapProvider is " + authResult.getMapProvider() + ", politicalView is "
                + authResult.getPoliticalView() + ", requestId is " + authResult.getRequestId() + ", startTime is "
                + authResult.getStartTime() + ", endTime is " + authResult.getEndTime() + ", costTime(ms) is "
                + costTime + ", retryCounter is " + authResult.getRetryCount();
        }

        StringBuilder description = new StringBuilder();
        description.append("Authenticate failure, errorCode is ").append(authResult.getResultCode())
                .append(", defaultMapProvider is ").append(authResult.getDefaultMapProvider())
                .append(", requestId is ").append(authResult.getRequestId())
                .append(", startTime is ").append(authResult.getStartTime())
                .append(", endTime is ").append(authResult.getEndTime())
                .append(", costTime(ms) is ").append(costTime)
                .append(", retryCounter is ").append(authResult.getRetryCount());
        String determinedSha256 = CacheConfig.getCertificateFingerprint();
        if (TextUtils.isEmpty(determinedSha256)) {
            description.append(", certificate fp is empty.");
        } else {
            // Only the first three characters of the fingerprint are logged.
            description.append(", certificate fp is ").append(determinedSha256.substring(0, 3)).append("*******");
        }
        if (DeviceUtil.isAkParamSupported()) {
            description.append(", v2 akparam is ").append(getAccessTokenPrefix()).append("*******");
        }

        return description.toString();
    }

    /**
     * Falls back to the default token when no access token is set. Returns "" for a set token of
     * three characters or fewer. Example: "abcdef" gives "abc".
     */
    private String getAccessTokenPrefix() {
        String accessToken;
        if (TextUtils.isEmpty(MapsAdvUtil.getAccessToken())) {
            accessToken = CacheConfig.getDefaultToken();
        } else {
            // CHECKSTYLE:OFF n常量
            if (MapsAdvUtil.getAccessToken().length() <= 3) {
                // CHECKSTYLE:ON
                return "";
            } else {
                accessToken = MapsAdvUtil.getAccessToken();
            }
        }
        // CHECKSTYLE:OFF n常量
        return accessToken.substring(0, 3);
        // CHECKSTYLE:ON
    }

    /**
     * Reports the error deferred by ErrorConsumer once, then clears it by writing an empty string.
     */
    private void reportLastError() {
        if (preferences != null) {
            String lastErrorMessage = preferences.getString("lastErrorMsg", "");
            if (!TextUtils.isEmpty(lastErrorMessage)) {
                reportLog("AUTHENTICATE", lastErrorMessage, null);
                preferences.edit().putString("lastErrorMsg", "").apply();
            }
        }
    }

    /**
     * 缓存aaid
     *
     * @param aaid aaid
     */
    public void saveAaid(String aaid) {
        try {
            // Any failure is logged and otherwise ignored.
            preferences.edit().putString("aaid", aaid).apply();
        } catch (Exception exception) {
            LogM.e("AuthenticateCache", "add aaid is Fail");
        }
    }

    public String getAaid() {
        String aaid = "";
        // Returns "" when nothing is stored or the read fails.
        try {
            aaid = preferences.getString("aaid", "");
        } catch (Exception exception) {
        }
        return aaid;
    }

    /**
     * 清除缓存的aaid
     */
    public void removeAaid() {
        try {
            preferences.edit().remove("aaid").apply();
        } catch (Exception exception) {
            LogM.e("AuthenticateCache", "remove aaid is Fail");
        }
    }

    /**
     * A new instance is created per authenticateAsync run, so the counter starts at zero each
     * time. It allows up to 3 retries 5 s apart, at most 4 attempts. The error after the last
     * attempt, and any error that is not an AuthRetryException, reaches ErrorConsumer.
     */
    class RetryFunction implements Function<Observable<? extends Throwable>, Observable<?>> {
        private int retryCount = 0;

        private RetryFunction() {
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> throwableObservable) {
            return throwableObservable.flatMap(
                    (Function<Throwable, Observable<?>>) throwable -> {
                        // 触发重试错误
                        if (throwable instanceof AuthRetryException) {
                            retryCount++;
                            if (retryCount <= AUTH_RETRY_TIMES) {
                                LogM.d("AuthenticateCache", "retry authenticate, counter: " + retryCount);
                                // Recorded so the log description shows how many retries ran.
                                authResult.setRetryCount(retryCount);
                                return Observable.timer(AUTH_RETRY_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
                            } else {
                                LogM.e("AuthenticateCache",
                                        "retry authenticate, counter: " + retryCount + "; Reached Max Authenticate Error Times");
                            }
                        }

                        // 触发其他错误
                        return Observable.error(throwable);
                    });
        }
    }

    class ResultConsumer implements Consumer<AuthCacheDto> {

        private ResultConsumer() {
        }

        @Override
        public void accept(AuthCacheDto result) {
            // Runs on the main thread. The callable returns authResult itself, so copying the code
            // keeps the same value.
            authResult.setEndTime(System.currentTimeMillis());
            authResult.setResultCode(result.getResultCode());
            disposeAuthTask();
            LogM.i("AuthenticateCache", buildAuthDescription());
            // Failures while notifying or reporting are caught here and only logged and reported.
            try {
                notifyAuthInfo(authResult);
                reportLastError();
            } catch (Throwable e) {
                LogM.e("AuthenticateCache", "something wrong", e, false);
                reportLog("AUTHENTICATE_RESULT_NOTIFY", "something wrong", e);
            }
        }
    }

    class ErrorConsumer implements Consumer<Throwable> {

        private ErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            authResult.setEndTime(System.currentTimeMillis());
            authResult.setResultCode(AuthErrorCode.NETWORK_ERROR);
            disposeAuthTask();
            // Every final failure also clears AdvCache.
            AdvCache.clear();
            String description = buildAuthDescription();
            LogM.e("AuthenticateCache", description, throwable, false);
            try {
                notifyAuthInfo(authResult);
                if (preferences == null) {
                    return;
                }
                // With the code set to NETWORK_ERROR just above, this stores the description;
                // reportLastError reports it after the next success.
                if (AuthErrorCode.NETWORK_ERROR.equals(authResult.getResultCode())) {
                    // 先存起来，等到鉴权成功的时候一起上报
                    preferences.edit().putString("lastErrorMsg", description).apply();
                } else {
                    reportLog("AUTHENTICATE", description, throwable);
                    reportLastError();
                }
            } catch (Throwable t) {
                LogM.e("AuthenticateCache", "something wrong", t, false);
                reportLog("AUTHENTICATE_RESULT_NOTIFY", "something wrong", t);
            }
        }
    }

    class AuthenticateCallable implements Callable<AuthCacheDto> {

        private AuthenticateCallable() {
        }

        @Override
        public AuthCacheDto call() {
            return runAuthenticate();
        }

        public AuthCacheDto runAuthenticate() {
            LogM.i("AuthenticateCache", "start authenticate");
            try {
                // 请求
                AuthResponse response = AuthRequester.requestAuth(authResult.getRequestId());
                // 结果码
                ProviderType errorCode = ProviderCache.getProviderType(response.getProviderCode());
                authResult.setResultCode(errorCode);

                if (AuthResultCode.SUCCESS.equals(errorCode)) {
                    // 缓存地图类型
                    String providerId = response.getProviderId();
                    authResult.setProviderIdValue(providerId);

                    // 保存政治立场
                    String newPoliticalView = response.getPoliticalView();
                    authResult.setPoliticalView(newPoliticalView);
                    if (preferences != null) {
                        // providerId is stored as an int. A non-numeric value throws here and is
                        // handled by the catch below as a retryable failure.
                        preferences.edit().putInt("lastProvider", Integer.parseInt(providerId)).apply();
                        preferences.edit().putString("politicalView", newPoliticalView).apply();
                    }
                } else {
                    // Only these codes are retried. Any other failure returns normally and reaches
                    // ResultConsumer, not ErrorConsumer.
                    if (AuthErrorCode.NETWORK_ERROR.equals(errorCode)
                            || AuthErrorCode.ACCESS_TIMEOUT.equals(errorCode)
                            || AuthErrorCode.INTERNAL_ERROR.equals(errorCode)
                            || AuthErrorCode.SERVER_ERROR.equals(errorCode)) {
                        LogM.e("AuthenticateCache", "NETWORK_ERROR or ACCESS_TIMEOUT or INTERNAL_ERROR occur, throw RetryException.");
                        throw new AuthRetryException();
                    } else {
                        LogM.e("AuthenticateCache", "other err occur,errorCode ： ." + errorCode);
                    }
                }

            } catch (Throwable e) {
                // This also catches the AuthRetryException thrown above. Every failed attempt
                // therefore ends with INTERNAL_ERROR and passes a wrapped AuthRetryException to
                // the retry function.
                authResult.setResultCode(AuthErrorCode.INTERNAL_ERROR);
                LogM.e("AuthenticateCache", "authenticate error, throw RetryException.", e, false);
                throw new AuthRetryException(e);
            }

            return authResult;
        }
    }
}
