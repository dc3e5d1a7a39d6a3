/*
 * Names custom IM message object types; BUSINESS_CARD is the only one defined.
 */
package com.solnevan.talent.core.im

object AppIMCustomObjectName {
    const val BUSINESS_CARD = "App:BusinessCard"
}
