package com.solnevan.talent.core.network

/** 认证失效事件 */
data class AuthEvent(val code: Int = 40100)
