// Stand-in for the backend's address, map, location, media, certification, qualification, report and interview-layer paths.
package stubs.server

import java.util.UUID
import kotlin.math.cos
import kotlin.math.hypot

object CommonBPaths : Paths {
    override fun Routes.register() {
        // 地址管理：按调用者存取；is_primary = 1 时其余地址取消默认。
        post("common/address/list") { mapOf("list" to addresses().sortedByDescending { it["is_primary"] == 1 }) }
        post("common/address/create") { saveAddress(store.add("address", mapOf("account_id" to account.id))); null }
        post("common/address/update") {
            saveAddress(addresses().firstOrNull { it["id"] == int("id") } ?: fail(40400, "地址不存在"))
            null
        }
        post("common/address/delete") {
            if (!store.records("address").removeIf { it["id"] == int("id") && it["account_id"] == account.id }) fail(40400, "地址不存在")
            null
        }

        // 地图检索：地点取自 data.json 的 places；location 为 "经度,纬度"，周边检索的 location 为 "纬度,经度"。
        post("map/keywords") {
            val keyword = str("keywords").trim()
            val region = str("region").trim().removeSuffix("市")
            places().filter {
                (keyword.isEmpty() || it["name"].toString().contains(keyword) || it["address"].toString().contains(keyword) ||
                    it["cityname"].toString().contains(keyword)) && (region.isEmpty() || it["cityname"].toString().contains(region))
            }.take(pageSize())
        }
        post("map/around") {
            val (lat, lng) = str("location").split(",").map { it.trim().toDouble() }
            places().sortedBy { distance(it, lat, lng) }.take(pageSize())
        }

        // 定位：IP 定位取 data.json 的 ip_location，坐标定位取最近的地点所在的城市。
        post("common/location/ip", auth = false) {
            val ip = store.data["ip_location"] as Map<String, Any?>
            val lat = (ip["lat"] as Number).toDouble()
            val lng = (ip["lng"] as Number).toDouble()
            mapOf("ip" to ip["ip"], "lat" to lat.toString(), "lng" to lng.toString(), "area" to areaAt(lat, lng))
        }
        post("common/location/coordinate", auth = false) {
            mapOf("lat" to str("lat"), "lng" to str("lng"), "area" to areaAt(str("lat").toDouble(), str("lng").toDouble()))
        }

        // 媒体上传：处理规则 → 上传票据（PUT 到 MediaStorage 的地址）→ 状态轮询 → 私有访问地址。
        post("common/media-image-policy") { mediaPolicy("image") + ("scene" to str("scene")) }
        post("common/media-video-policy") { mediaPolicy("video") + ("scene" to str("scene")) }
        post("common/media-upload") {
            val extension = str("extension").lowercase()
            if (extension !in (store.data["media_policy"] as Map<String, Any?>)["extensions"] as List<*>) fail(42200, "不支持的文件类型：$extension")
            if (str("scene").isBlank()) fail(42200, "缺少上传场景")
            val token = UUID.randomUUID().toString().replace("-", "")
            val media = store.add(
                "media",
                mapOf(
                    "account_id" to account.id, "scene" to str("scene"), "extension" to extension, "mime_type" to str("mime_type"),
                    "file_size" to (body["file_size"] as Number).toLong(), "token" to token, "status" to "pending",
                ),
            )
            mapOf(
                "media_id" to media["id"],
                "upload_url" to MediaStorage.uploadUrl(store, media),
                "required_headers" to mapOf("Content-Type" to str("mime_type"), "X-Upload-Token" to token),
            )
        }
        post("common/media-upload-status") {
            val media = ownMedia()
            mapOf("media_id" to media["id"], "scene" to media["scene"], "status" to media["status"])
        }
        post("common/media-private-access") {
            val media = ownMedia()
            if (media["status"] == "pending") fail(40900, "文件尚未上传完成")
            mapOf("media_id" to media["id"], "url" to MediaStorage.fileUrl(media), "expire" to System.currentTimeMillis() / 1000 + expireSeconds())
        }

        // 实名认证：提交身份信息 → 刷脸初始化 → 刷脸结果。姓名、证件号为 RSA 密文，解密后保存。
        post("common/person/idcard-auth") {
            val cert = personalCert() ?: store.add("person_cert", mapOf("account_id" to account.id, "verified" to false))
            cert["real_name"] = plain("real_name")
            cert["id_number"] = plain("id_number")
            cert["cert_scene"] = str("cert_scene")
            val verified = cert["verified"] == true
            mapOf(
                "cert_id" to cert["id"], "is_real_verified" to if (verified) 1 else 0, "real_name" to "", "id_number_mask" to "",
                "cert_scene" to str("cert_scene"), "already_verified" to if (verified) 1 else 0,
            )
        }
        post("common/person/face-init") {
            val cert = personalCert() ?: fail(42200, "请先提交身份信息")
            cert["certify_id"] = UUID.randomUUID().toString().replace("-", "")
            mapOf(
                "cert_id" to cert["id"], "certify_id" to cert["certify_id"], "real_name" to "", "cert_scene" to str("cert_scene"),
                "already_verified" to if (cert["verified"] == true) 1 else 0,
            )
        }
        post("common/person/face-verify") {
            val cert = personalCert()?.takeIf { it["certify_id"] == str("certify_id") } ?: fail(40400, "认证记录不存在")
            if (int("success") != 1) fail(42201, "人脸认证未通过")
            cert["verified"] = true
            mapOf("cert_id" to cert["id"], "is_real_verified" to 1, "real_name" to "", "face_image" to "", "cert_scene" to str("cert_scene"))
        }
        post("common/face/init") {
            val face = store.add("face_check", mapOf("account_id" to account.id, "scene" to str("scene"), "certify_id" to UUID.randomUUID().toString().replace("-", "")))
            mapOf("certify_id" to face["certify_id"], "real_name" to "", "scene" to str("scene"))
        }
        post("common/face/verify") {
            val face = store.records("face_check").firstOrNull { it["certify_id"] == str("certify_id") && it["account_id"] == account.id }
                ?: fail(40400, "认证记录不存在")
            face["passed"] = int("success") == 1
            mapOf("certify_id" to face["certify_id"], "passed" to face["passed"], "face_image" to "")
        }

        // 职业技能认证：需先实名；审核中或已通过时不可再提交。
        post("user/qualification/status") { qualificationStatus(str("scene").ifBlank { "skill" }) }
        post("user/qualification/submit") {
            val scene = str("scene").ifBlank { "skill" }
            if (personalCert()?.get("verified") != true) fail(42202, "请先完成实名认证")
            val current = qualification(scene)
            if (current != null && current["audit_status"] in listOf(0, 1)) fail(40900, "认证审核中或已通过")
            val certMediaId = int("cert_image_media_id")
            val certImage = if (certMediaId > 0) MediaStorage.fileUrl(bindMedia(certMediaId)) else str("cert_image")
            if (certImage.isBlank()) fail(42200, "请上传职业技能等级证书")
            val files = list("support_files").map { it as Map<String, Any?> }.map { file ->
                val mediaId = (file["media_id"] as? Number)?.toInt() ?: 0
                mapOf(
                    "media_id" to mediaId.takeIf { it > 0 }, "media_type" to file["media_type"],
                    "media_url" to if (mediaId > 0) MediaStorage.fileUrl(bindMedia(mediaId)) else file["media_url"],
                    "cover_url" to file["cover_url"].orEmptyString(),
                )
            }
            val record = current ?: store.add("qualification", mapOf("account_id" to account.id, "scene" to scene))
            record += mapOf(
                "audit_status" to 0, "audit_reason" to "", "cert_image" to certImage,
                "cert_image_media_id" to certMediaId.takeIf { it > 0 }, "support_files" to files,
            )
            qualificationStatus(scene)
        }

        // 举报：原因必填，按对象类型分别存储。
        post("report/report-job") { report("job", "job_id") }
        post("report/report-company") { report("company", "company_id") }
        post("report/report-user") { report("user", "user_id") }

        // 面试/录用邀约弹窗：1 按面试 id、2 按 offer id、0 取调用者最近一条仍待其答复的邀约；没有时答空。
        post("interview/layer-info") {
            val kind = when (int("layer_type")) { 1 -> "interview"; 2 -> "offer"; else -> null }
            val record = if (kind != null) {
                store.find(kind, int("main_id"))
            } else {
                listOf("interview", "offer").flatMap { k -> store.records(k).map { k to it } }
                    .lastOrNull { (k, r) -> r["seeker_account_id"] == account.id && if (k == "offer") r["is_accept"] == 0 else r["status"] == 1 }
                    ?.let { (k, r) -> r.also { it["layer_kind"] = k } }
            } ?: return@post null
            val type = if ((kind ?: record["layer_kind"]) == "offer") 2 else 1
            // 面试记录只存公司 id 与时间戳：公司名、logo 取自公司，面试时间按时间戳写成文字，录用取其日期。
            val company = store.find("company", record["company_id"] as? Int ?: 0)
            mapOf(
                "layer_type" to type, "main_id" to record["id"], "interview_id" to if (type == 1) record["id"] else 0,
                "offer_id" to if (type == 2) record["id"] else 0, "company_name" to (record["company_name"] ?: company?.get("company_name")),
                "company_logo" to (record["company_logo"] ?: company?.get("logo")), "job_name" to record["job_name"], "inviter" to record["contact_name"],
                "date" to ((record["interview_time"] as? Number)?.toLong()?.let { java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(it * 1000)) } ?: record["offer_date"]),
                "describe" to record["remark"],
            )
        }
    }

    private fun Call.addresses(): List<Record> = store.records("address").filter { it["account_id"] == account.id }

    private fun Call.saveAddress(address: Record) {
        if (int("province_id") <= 0) fail(42200, "请选择所在区域")
        if (str("address").isBlank()) fail(42200, "请填写详细地址")
        val keys = listOf(
            "address_name", "province_id", "province_name", "city_id", "city_name", "district_id", "district_name", "street_id",
            "street_name", "address", "house_number", "contact_name", "contact_mobile", "is_primary", "latitude", "longitude",
        )
        keys.forEach { address[it] = body[it] }
        if (int("is_primary") == 1) addresses().filter { it !== address }.forEach { it["is_primary"] = 0 }
    }

    private fun Call.places(): List<Map<String, Any?>> = store.data["places"] as List<Map<String, Any?>>

    private fun Call.pageSize(): Int = int("page_size").takeIf { it > 0 } ?: 30

    /** Metres between a place's "lng,lat" and a point, on a flat projection (enough to order places). */
    private fun distance(place: Map<String, Any?>, lat: Double, lng: Double): Double {
        val (placeLng, placeLat) = place["location"].toString().split(",").map { it.toDouble() }
        return hypot((placeLng - lng) * cos(Math.toRadians(lat)), placeLat - lat) * 111_320
    }

    /** The city of the place nearest to a point, as the IpLocationArea the app reads, with its region ids. */
    private fun Call.areaAt(lat: Double, lng: Double): Map<String, Any?> {
        val place = places().minBy { distance(it, lat, lng) }
        val provinces = store.data["regions"] as List<Map<String, Any?>>
        val province = provinces.first { it["name"] == place["pname"] }
        val city = (province["children"] as List<Map<String, Any?>>).first { it["name"] == place["cityname"] }
        return mapOf(
            "city" to city["name"], "area_id" to city["id"], "province" to province["name"], "parent_id" to province["id"],
            "area_level" to "city", "province_id" to province["id"], "city_id" to city["id"],
        )
    }

    private fun Call.mediaPolicy(kind: String): Map<String, Any?> = (store.data["media_policy"] as Map<String, Any?>)[kind] as Map<String, Any?>

    private fun Call.expireSeconds(): Int = (store.data["media_policy"] as Map<String, Any?>)["expire_seconds"] as Int

    private fun Call.ownMedia(): Record = store.find("media", int("media_id"))?.takeIf { it["account_id"] == account.id }
        ?: fail(40400, "文件不存在")

    /** A media file of the caller used by a submission: it must be uploaded, and is bound from then on. */
    private fun Call.bindMedia(id: Int): Record {
        val media = store.find("media", id)?.takeIf { it["account_id"] == account.id } ?: fail(40400, "文件不存在")
        if (media["status"] == "pending") fail(42200, "文件尚未上传完成")
        media["status"] = "bound"
        return media
    }

    private fun Call.personalCert(): Record? = store.records("person_cert").firstOrNull { it["account_id"] == account.id }

    private fun Call.qualification(scene: String): Record? =
        store.records("qualification").firstOrNull { it["account_id"] == account.id && it["scene"] == scene }

    private fun Call.qualificationStatus(scene: String): Map<String, Any?> {
        val record = qualification(scene)
        val status = record?.get("audit_status") as Int? ?: -1
        return mapOf(
            "scene" to scene, "qualification_id" to (record?.get("id") ?: 0), "audit_status" to status,
            "audit_status_text" to when (status) { 0 -> "审核中"; 1 -> "已通过"; 2 -> "未通过"; else -> "未认证" },
            "audit_reason" to (record?.get("audit_reason") ?: ""), "cert_image" to (record?.get("cert_image") ?: ""),
            "cert_image_media_id" to record?.get("cert_image_media_id"), "support_files" to (record?.get("support_files") ?: emptyList<Any>()),
            "can_submit" to (status == -1 || status == 2), "real_name_ready" to (personalCert()?.get("verified") == true),
        )
    }

    private fun Call.report(targetType: String, idKey: String): Nothing? {
        if (int(idKey) <= 0) fail(42200, "举报对象不存在")
        if (str("reason_code").isBlank()) fail(42200, "请选择举报原因")
        store.add(
            "report",
            mapOf("account_id" to account.id, "target_type" to targetType, "target_id" to int(idKey), "reason_code" to str("reason_code"), "reason_detail" to str("reason_detail")),
        )
        return null
    }

    private fun Any?.orEmptyString(): String = this?.toString().orEmpty()
}
