/*
 * Declares a Moshi qualifier, kept at runtime, that WelfareTagsAdapterFactory looks for on fields,
 * parameters and properties.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
)
@JsonQualifier
annotation class WelfareTags
