/*
 * Holds a fixed, ordered list of twelve job-title labels, from HR roles to owner.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

val identityOptions = listOf(
    "HR经理",
    "HR专员",
    "HR主管",
    "招聘主管",
    "招聘专员",
    "人事经理",
    "人事专员",
    "部门经理",
    "部门主管",
    "总经理",
    "boss本人",
    "老板"
)
