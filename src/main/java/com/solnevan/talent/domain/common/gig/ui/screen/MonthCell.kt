/*
 * Pairs a nullable iso string with a nullable day, and only this file can build one.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

private data class MonthCell(val iso: String?, val day: Int?)
