package com.solnevan.talent.domain.common.splash.ui.viewmodel

import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.common.appversion.model.AppUpdatePrompt
import com.solnevan.talent.domain.common.splash.model.SplashAdItem

/**
 * 스플래시 화면의 상태를 정의하는 구조체
 */
data class SplashUiState(
    val routeReady: Boolean = false,       // 인증 라우트 결정 완료 여부
    val adLoaded: Boolean = false,         // 광고 로드 완료 여부
    val versionChecked: Boolean = false,   // 버전 확인 완료 여부
    val target: IdentityGateTarget? = null, // 결정된 라우트 목표
    val ad: SplashAdItem? = null,          // 표시할 광고 아이템
    val routeError: String? = null,         // 라우트 로드 에러 메시지
    val versionPrompt: AppUpdatePrompt? = null // 버전 업데이트 안내 프롬프트
)
