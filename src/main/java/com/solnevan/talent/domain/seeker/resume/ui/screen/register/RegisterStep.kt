/*
 * Lists the resume registration steps in order, each with a four-digit code and a snake_case key;
 * steps whose codes share a leading digit form one group, such as 2001 to 2006.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

enum class RegisterStep(val code: String, val key: String) {
    Basic("1001", "basic"),
    Identity("1002", "identity"),
    WorkStart("2001", "work_start"),
    Job("2002", "job"),
    Company("2003", "company"),
    WorkTime("2004", "work_time"),
    Skills("2005", "skills"),
    WorkContent("2006", "work_content"),
    EduDegree("3001", "edu_degree"),
    EduSchool("3002", "edu_school"),
    EduMajor("3003", "edu_major"),
    EduTime("3004", "edu_time"),
    Intention("4001", "intention"),
    /**
     * Codes jump from 4001 to 4004, so a step cannot be found by adding to a neighbour's code.
     */
    Salary("4004", "salary"),
    Advantage("4005", "advantage"),
    Avatar("4006", "avatar")
}
