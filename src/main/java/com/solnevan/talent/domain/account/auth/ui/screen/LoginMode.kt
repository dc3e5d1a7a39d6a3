/*
 * Lists the two login methods: password or SMS verification code.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

/**
 * 登录模式:密码登录或短信验证码登录。
 */
enum class LoginMode {
    PASSWORD,
    SMS,
}
