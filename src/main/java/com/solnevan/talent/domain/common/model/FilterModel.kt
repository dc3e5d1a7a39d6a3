/*
 * Flattens the industry dictionary response into universal filter data, normalizing every option
 * in each list.
 */
package com.solnevan.talent.domain.common.model

/**
 * Each absent list becomes an empty list rather than null; distanceRange feeds the distance field.
 */
fun IndustryDictResponse.toUniversalFilterData(): UniversalFilterData { return UniversalFilterData( salaryRange = (salaryRange ?: emptyList()).map { it.normalized() }, educationLevel = (educationLevel ?: emptyList()).map { it.normalized() }, workExperience = (workExperience ?: emptyList()).map { it.normalized() }, welfareTag = (welfareTag ?: emptyList()).map { it.normalized() }, publishTimeRange = (publishTimeRange ?: emptyList()).map { it.normalized() }, ageRange = (ageRange ?: emptyList()).map { it.normalized() }, gender = (gender ?: emptyList()).map { it.normalized() }, distance = (distanceRange ?: emptyList()).map { it.normalized() }, ) }
