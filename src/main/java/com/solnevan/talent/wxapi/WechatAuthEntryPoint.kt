/*
 * Hilt entry point that lets code lacking injection, like WXEntryActivity, get WechatAuthManager
 * from the singleton component.
 */
package com.solnevan.talent.wxapi

import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WechatAuthEntryPoint {
    fun wechatAuthManager(): WechatAuthManager
}
