/*
 * Declares shared string constants naming three recruiter profile fields and two education search
 * types.
 */
package com.solnevan.talent.core.navigation

const val RECRUITER_PROFILE_FIELD_REAL_NAME = "real_name"

const val RECRUITER_PROFILE_FIELD_WECHAT = "wechat"

const val RECRUITER_PROFILE_FIELD_EMAIL = "email"

const val EDU_SEARCH_TYPE_MAJOR = "major"

const val EDU_SEARCH_TYPE_SCHOOL = "school"
