/*
 * Holds scene string constants; SKILL is UserQualificationStatus's default scene.
 */
package com.solnevan.talent.domain.common.qualification.model

object UserQualificationScenes {
    const val SKILL = "skill"
}
