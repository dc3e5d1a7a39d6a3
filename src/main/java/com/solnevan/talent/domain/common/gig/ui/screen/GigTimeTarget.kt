/*
 * Selects one of four time fields: a start or end hour or minute.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

internal enum class GigTimeTarget { StartHour, StartMinute, EndHour, EndMinute }
