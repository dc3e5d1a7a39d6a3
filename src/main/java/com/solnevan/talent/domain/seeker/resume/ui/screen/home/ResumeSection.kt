/*
 * Lists two resume section markers, PRIVACY and NONE.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

enum class ResumeSection { PRIVACY, NONE }
