/*
 * Carries a chosen work address for a job between screens through a SavedStateHandle. It holds ids
 * and names for province, city and district, a street address, coordinates and a contact. from
 * reads each value as a String stored under a job_work_address_ key and converts it to the field's
 * type. clear sets the same twelve keys to null, so a later from returns zeros and empty strings.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import androidx.lifecycle.SavedStateHandle

data class JobWorkAddressResult(
    val id: Int,
    val provinceId: Int,
    val provinceName: String,
    val cityId: Int,
    val cityName: String,
    val districtId: Int,
    val districtName: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val contactName: String,
    val contactMobile: String,
) {
    companion object {
        const val RESULT_KEY = "job_work_address"

        fun from(handle: SavedStateHandle): JobWorkAddressResult {
            // Missing or unparsable values fall back to 0, 0.0 or an empty string; for example, a
            // stored id of "12a" fails toIntOrNull and yields id 0.
            return JobWorkAddressResult(
                id = handle.get<String>("job_work_address_id")?.toIntOrNull() ?: 0,
                provinceId = handle.get<String>("job_work_address_province_id")?.toIntOrNull() ?: 0,
                provinceName = handle.get<String>("job_work_address_province_name").orEmpty(),
                cityId = handle.get<String>("job_work_address_city_id")?.toIntOrNull() ?: 0,
                cityName = handle.get<String>("job_work_address_city_name").orEmpty(),
                districtId = handle.get<String>("job_work_address_district_id")?.toIntOrNull() ?: 0,
                districtName = handle.get<String>("job_work_address_district_name").orEmpty(),
                address = handle.get<String>("job_work_address_address").orEmpty(),
                latitude = handle.get<String>("job_work_address_latitude")?.toDoubleOrNull() ?: 0.0,
                longitude = handle.get<String>("job_work_address_longitude")?.toDoubleOrNull() ?: 0.0,
                contactName = handle.get<String>("job_work_address_contact_name").orEmpty(),
                contactMobile = handle.get<String>("job_work_address_contact_mobile").orEmpty()
            )
        }

        /**
         * This must list the same keys that from reads, because any key left out here would keep
         * its old value for the next read.
         */
        fun clear(handle: SavedStateHandle) {
            handle["job_work_address_id"] = null
            handle["job_work_address_province_id"] = null
            handle["job_work_address_province_name"] = null
            handle["job_work_address_city_id"] = null
            handle["job_work_address_city_name"] = null
            handle["job_work_address_district_id"] = null
            handle["job_work_address_district_name"] = null
            handle["job_work_address_address"] = null
            handle["job_work_address_latitude"] = null
            handle["job_work_address_longitude"] = null
            handle["job_work_address_contact_name"] = null
            handle["job_work_address_contact_mobile"] = null
        }
    }
}
