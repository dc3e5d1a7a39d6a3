/*
 * A choice shown by its label and stored as an integer value.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

data class Option(val label: String, val value: Int)
