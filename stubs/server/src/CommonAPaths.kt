// Stand-in for the backend's community, transfer listing, gig shift and "mine" paths.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sqrt

/*
 * Community: posts, comments, likes and collects are records; like and collect toggle the caller's mark, so a
 * second like takes the first back. A post needs text or an uploaded image.
 * Transfers: listings of both types (1 transfer, 2 takeover) are records; creating one takes an SMS code issued
 * by common/get-sms-code. The owner's private call goes through a relay number bound to caller and listing.
 * Gig shifts: a created shift is unpaid (status 0) with an order; its payment is the H5 checkout, which this
 * machine can't reach, so gig/shift/pay answers unpaid and no shift leaves status 0 here. Paid shifts (status
 * 1 open, 2 in progress) show in the hall. Accepting needs a free place before the deadline (the start);
 * checking in needs the shift's time (from 30 minutes before the start to the end) and the shop within 500 m.
 */
object CommonAPaths : Paths {
    private const val CHECKIN_EARLY_SECONDS = 30 * 60
    private const val CHECKIN_RADIUS_METERS = 500
    private const val FEE_RATE_BPS = 2000

    private val trades = listOf(
        mapOf("trade_code" to "groomer", "trade_name" to "宠物美容师", "required_cert_catalog_id" to 0),
        mapOf("trade_code" to "bather", "trade_name" to "洗护助理", "required_cert_catalog_id" to 0),
        mapOf("trade_code" to "clerk", "trade_name" to "门店店员", "required_cert_catalog_id" to 0),
    )

    override fun Routes.register() {
        // ---- 社区 ----
        post("community/post/list", auth = false) {
            val posts = store.records("post").filter { !bool("is_follow") }
                .sortedWith(if (str("order_by") == "hot") compareByDescending { marks(it, "like").size } else compareByDescending { it["id"] as Int })
            page(posts.map { postItem(it) })
        }
        post("community/post/detail", auth = false) {
            val post = post()
            postItem(post) + mapOf(
                "collect_count" to marks(post, "collect").size, "is_collected" to marked(post, "collect"),
                "comment_count" to comments(post).size, "published_at" to post["published_at"],
                "share_data" to shareData((post["title"] ?: "${author(post["account_id"] as Int)["nickname"]}的动态").toString(), post["content"], "post/${post["id"]}"),
            )
        }
        post("community/post/create") {
            val images = list("image_media_ids").map { bindMedia((it as Number).toInt()) }
            if (str("content").isBlank() && images.isEmpty()) fail(42200, "请输入内容")
            val post = store.add(
                "post",
                mapOf(
                    "account_id" to account.id, "title" to str("title").ifBlank { null }, "content" to str("content"),
                    "images" to images.map { MediaStorage.fileUrl(it) }, "published_at" to now("yyyy-MM-dd HH:mm"),
                ),
            )
            mapOf("post_id" to post["id"])
        }
        post("community/post/like") { toggle(post(), "like") }
        post("community/post/collect") { toggle(post(), "collect") }
        post("community/comment/add") {
            if (str("content").isBlank()) fail(42200, "请输入评论内容")
            store.add("comment", mapOf("post_id" to post()["id"], "account_id" to account.id, "content" to str("content"), "created_at" to now("yyyy-MM-dd HH:mm")))
            null
        }
        post("community/comment/list", auth = false) {
            val list = comments(post()).reversed().map {
                val author = author(it["account_id"] as Int)
                mapOf("comment_id" to it["id"], "nickname" to author["nickname"], "avatar" to author["avatar"], "content" to it["content"], "created_at" to it["created_at"])
            }
            mapOf("list" to list, "total" to list.size)
        }

        // ---- 转让 / 接店 ----
        post("transfer/list", auth = false) {
            val type = int("listing_type").takeIf { it > 0 } ?: 1
            val listings = store.records("transfer").filter { it["status"] == 1 && it["listing_type"] == type && matches(it) }
                .sortedWith(compareByDescending<Record> { it["is_featured"] as Int }.thenByDescending { it["refreshed_at"] as Long })
            page(listings.map { transferItem(it) })
        }
        post("transfer/detail", auth = false) {
            val listing = listing(int("id"))
            listing["view_count"] = (listing["view_count"] as Int) + 1
            transferItem(listing) + mapOf(
                "images" to listing["images"], "image_media_ids" to listing["image_media_ids"], "view_count" to listing["view_count"],
                "supporting_icon" to (listing["facility_names"] as? String).orEmpty().split(",").filter { it.isNotBlank() }.map { mapOf("name" to it) },
            )
        }
        post("transfer/contact/private-call") {
            val listing = listing(int("listing_id"))
            if (listing["account_id"] == account.id) fail(42200, "不能拨打自己发布的信息")
            val nowSeconds = System.currentTimeMillis() / 1000
            val binding = store.records("private_call").firstOrNull {
                it["account_id"] == account.id && it["listing_id"] == listing["id"] && (it["expires_at"] as Long) > nowSeconds
            } ?: store.add("private_call", mapOf("account_id" to account.id, "listing_id" to listing["id"], "expires_at" to nowSeconds + 300))
            mapOf(
                "middle_number" to "170%08d".format(binding["id"] as Int), "expires_at" to binding["expires_at"],
                "call_tip" to "将通过平台隐私号联系${listing["contact_name"]}，号码 5 分钟内有效。",
            )
        }
        post("transfer/create") { saveListing(1) }
        post("takeover/create") { saveListing(2) }
        post("transfer/my-list") {
            page(store.records("transfer").filter { it["account_id"] == account.id && it["listing_type"] == int("listing_type") }.reversed().map { transferItem(it) })
        }
        post("transfer/refresh") { ownListing()["refreshed_at"] = System.currentTimeMillis() / 1000; null }
        post("transfer/top") { ownListing()["is_featured"] = 1; null }
        post("transfer/set-status") {
            if (int("status") !in 0..1) fail(42200, "状态无效")
            ownListing()["status"] = int("status")
            null
        }
        post("transfer/delete") { store.remove("transfer", ownListing()["id"] as Int); null }

        // ---- 零工 ----
        post("gig/trades") { mapOf("list" to trades) }
        post("gig/shift/create") {
            val trade = trades.firstOrNull { it["trade_code"] == str("trade_code") } ?: fail(42200, "请选择工种")
            val address = store.find("address", int("address_id"))?.takeIf { it["account_id"] == account.id } ?: fail(42200, "请选择到店地点")
            val startAt = epochSeconds(str("work_date"), str("start_hm"))
            val endAt = epochSeconds(str("work_date"), str("end_hm"))
            if (endAt <= startAt) fail(42200, "结束时间需晚于开始时间")
            if (startAt <= System.currentTimeMillis() / 1000) fail(42200, "开始时间已过")
            val people = int("people_count")
            val takeHome = int("take_home_amount")
            if (people !in 1..10 || takeHome <= 0) fail(42200, "请填写人数和报酬")
            val fee = takeHome * FEE_RATE_BPS / 10000
            val shift = store.add(
                "gig_shift",
                mapOf(
                    "account_id" to account.id, "status" to 0, "work_place_type" to int("work_place_type").coerceAtLeast(1),
                    "trade_code" to trade["trade_code"], "trade_name" to trade["trade_name"], "work_date" to str("work_date"),
                    "start_at" to startAt, "end_at" to endAt, "people_count" to people, "take_home_amount" to takeHome,
                    "service_fee_amount" to fee, "description" to str("description"),
                    "store_name" to (address["address_name"] ?: address["address"]), "address_text" to address["address"],
                    "city_id" to address["city_id"], "longitude" to address["longitude"], "latitude" to address["latitude"],
                ),
            )
            val order = store.add(
                "order",
                mapOf(
                    "account_id" to account.id, "shift_id" to shift["id"], "order_name" to "零工班次·${trade["trade_name"]}",
                    "order_no" to "GIG%010d".format(shift["id"] as Int), "pay_status" to 0, "actual_amount" to (takeHome + fee) * people,
                    "created_at" to System.currentTimeMillis() / 1000,
                ),
            )
            mapOf(
                "shift_id" to shift["id"], "order_id" to order["id"], "order_no" to order["order_no"], "pay_amount" to order["actual_amount"],
                "pay_amount_text" to yuan(order["actual_amount"] as Int), "take_home_amount" to takeHome, "service_fee_amount" to fee,
                "fee_rate_bps" to FEE_RATE_BPS,
            )
        }
        post("gig/shift/pay") {
            val shift = ownShift(int("shift_id"))
            val order = store.records("order").first { it["shift_id"] == shift["id"] }
            // 支付在 H5 收银台完成；本机无法到达，替身只答未支付。
            mapOf("order_no" to order["order_no"], "pay_status" to order["pay_status"], "paid" to (shift["status"] != 0))
        }
        post("gig/shift/mine") {
            val status = body["status"]?.let { int("status") }
            page(store.records("gig_shift").filter { it["account_id"] == account.id && (status == null || it["status"] == status) }.reversed().map { shiftCard(it) })
        }
        post("gig/hall") {
            val dates = list("work_dates").map { it.toString() }
            val cityId = int("city_id")
            val shifts = store.records("gig_shift").filter {
                acceptable(it) && (dates.isEmpty() || it["work_date"] in dates) && (cityId <= 0 || it["city_id"] == cityId)
            }.sortedBy { it["start_at"] as Long }
            page(shifts.map { shiftCard(it) })
        }
        post("gig/shift/detail") {
            val shift = shift(int("shift_id"))
            val mine = accepts(shift).lastOrNull { it["account_id"] == account.id }
            shiftCard(shift) + mapOf(
                "my_accept" to mine?.let { acceptSummary(it) },
                "accepts" to if (shift["account_id"] == account.id) accepts(shift).map { acceptSummary(it) } else null,
            )
        }
        post("gig/accept") {
            val shift = shift(int("shift_id"))
            if (shift["account_id"] == account.id) fail(42200, "不能接自己发布的班次")
            if (shift["status"] != 1 && shift["status"] != 2) fail(42200, "该班次暂不可接")
            if (System.currentTimeMillis() / 1000 >= shift["start_at"] as Long) fail(42200, "已过接单截止时间")
            if (active(shift).any { it["account_id"] == account.id }) fail(40900, "你已接过该班次")
            if (active(shift).size >= shift["people_count"] as Int) fail(40900, "该班次名额已满")
            accept(store.add("gig_accept", mapOf("shift_id" to shift["id"], "account_id" to account.id, "status" to 1, "accepted_at" to System.currentTimeMillis() / 1000, "arrived_at" to 0L, "finished_at" to 0L)))
        }
        post("gig/checkin") {
            val accept = ownAccept()
            val shift = shift(accept["shift_id"] as Int)
            if (accept["status"] != 1) fail(42200, "当前状态无法打卡")
            val nowSeconds = System.currentTimeMillis() / 1000
            if (nowSeconds < (shift["start_at"] as Long) - CHECKIN_EARLY_SECONDS || nowSeconds > shift["end_at"] as Long) fail(42200, "不在班次时间内，无法打卡")
            val lat = (body["latitude"] as? Number)?.toDouble() ?: fail(42200, "定位失败，请重试")
            val lng = (body["longitude"] as? Number)?.toDouble() ?: fail(42200, "定位失败，请重试")
            val distance = meters(shift, lat, lng)
            if (distance > CHECKIN_RADIUS_METERS) fail(42200, "距离门店${distance}米，请到店后打卡")
            accept["status"] = 2
            accept["arrived_at"] = nowSeconds
            shift["status"] = 2
            mapOf("accept" to accept(accept), "distance_meter" to distance)
        }
        post("gig/complete") {
            val accept = store.find("gig_accept", int("accept_id")) ?: fail(40400, "接单不存在")
            val shift = ownShift(accept["shift_id"] as Int)
            if (accept["status"] != 2) fail(42200, "接单人到店后才能确认完工")
            accept["status"] = 3
            accept["finished_at"] = System.currentTimeMillis() / 1000
            if (active(shift).all { it["status"] == 3 }) shift["status"] = 3
            accept(accept)
        }
        post("gig/cancel") {
            if (int("accept_id") > 0) {
                val accept = store.find("gig_accept", int("accept_id")) ?: fail(40400, "接单不存在")
                val shift = shift(accept["shift_id"] as Int)
                if (accept["account_id"] != account.id && shift["account_id"] != account.id) fail(40300, "无权操作")
                if (accept["status"] != 1 && accept["status"] != 2) fail(42200, "当前状态无法取消")
                accept["status"] = 4
                return@post accept(accept)
            }
            val shift = ownShift(int("shift_id"))
            if (shift["status"] != 0 && shift["status"] != 1) fail(42200, "班次已开始，无法取消")
            active(shift).forEach { it["status"] = 4 }
            shift["status"] = 5
            shiftCard(shift)
        }
        post("gig/accept/mine") {
            val status = body["status"]?.let { int("status") }
            page(store.records("gig_accept").filter { it["account_id"] == account.id && (status == null || it["status"] == status) }.reversed().map { accept(it) })
        }

        // ---- 我的 ----
        post("user/profile") {
            val profile = profile()
            mapOf(
                "user_info" to mapOf(
                    "user_id" to account.id, "real_name" to (profile["real_name"] ?: seeker("fullname")), "nickname" to author(account.id)["nickname"],
                    "avatar" to (profile["avatar"] ?: seeker("avatar")), "mobile" to account.mobile, "wechat_id" to profile["wechat_id"], "email" to profile["email"],
                    "gender" to profile["gender"], "is_real_name_authenticated" to if (verified()) 1 else 0,
                ),
            )
        }
        post("user/edit-user") {
            val profile = profile()
            listOf("nickname", "avatar", "gender", "email", "wechat_id", "real_name").filter { it in body }.forEach { profile[it] = body[it] }
            // A newly uploaded avatar comes as avatar_media_id.
            if ("avatar_media_id" in body) profile["avatar"] = MediaStorage.fileUrl(bindMedia(int("avatar_media_id")))
            // The recruiter's profile page sends realname, job_title and the avatar, kept in the recruiter profile that user/get-user reads.
            val recruiter = store.records("recruiter_profile").firstOrNull { it["account_id"] == account.id }
                ?: store.add("recruiter_profile", mapOf("account_id" to account.id))
            listOf("realname", "job_title").filter { it in body }.forEach { recruiter[it] = body[it] }
            if ("avatar" in body || "avatar_media_id" in body) recruiter["avatar"] = profile["avatar"]
            null
        }
        // The app reports the device's point (lon, lat) after login and on each return to the foreground; job/list's nearby
        // search reads it where the request carries none.
        post("user/get-lon") {
            val lat = (body["lat"] as? Number)?.toDouble() ?: fail(42200, "定位失败")
            profile()["location"] = listOf(lat, (body["lon"] as? Number)?.toDouble() ?: fail(42200, "定位失败"))
            null
        }
        post("payment/order-list") { page(store.records("order").filter { it["account_id"] == account.id }.reversed()) }
        post("common/person/auth-info") {
            val profile = profile()
            mapOf(
                "is_verified" to if (verified()) 1 else 0, "is_audit" to if (verified()) "1" else "0",
                "real_name" to profile["real_name"].orEmpty(), "real_name_cn" to profile["real_name"].orEmpty(),
                "show_by_gender" to profile["show_by_gender"].orEmpty(),
            )
        }
        post("personal/set-show-by-gender") {
            if (str("type").isBlank()) fail(42200, "请选择称呼")
            profile()["show_by_gender"] = str("type")
            null
        }
    }

    // ---- 社区 ----
    private fun Call.post(): Record = store.find("post", int("post_id")) ?: fail(40400, "帖子不存在")

    private fun Call.marks(post: Record, kind: String): List<Record> = store.records("post_$kind").filter { it["post_id"] == post["id"] }

    private fun Call.marked(post: Record, kind: String): Boolean = accountOrNull?.let { me -> marks(post, kind).any { it["account_id"] == me.id } } == true

    private fun Call.toggle(post: Record, kind: String): Nothing? {
        if (!store.records("post_$kind").removeIf { it["post_id"] == post["id"] && it["account_id"] == account.id }) {
            store.add("post_$kind", mapOf("post_id" to post["id"], "account_id" to account.id))
        }
        return null
    }

    private fun Call.comments(post: Record): List<Record> = store.records("comment").filter { it["post_id"] == post["id"] }

    private fun Call.postItem(post: Record): Map<String, Any?> {
        val images = post["images"] as List<*>
        return mapOf(
            "post_id" to post["id"], "title" to post["title"], "content" to post["content"], "cover_image" to images.firstOrNull(),
            "images" to images, "like_count" to marks(post, "like").size, "is_liked" to marked(post, "like"),
            "author" to author(post["account_id"] as Int),
        )
    }

    /** A user as others see them: the nickname set in the profile, else a name from the mobile number. */
    private fun Call.author(accountId: Int): Map<String, Any?> {
        val profile = store.records("profile").firstOrNull { it["account_id"] == accountId }
        val mobile = store.accounts.firstOrNull { it.id == accountId }?.mobile.orEmpty()
        return mapOf(
            "user_id" to accountId, "nickname" to (profile?.get("nickname") as? String ?: "用户${mobile.takeLast(4)}"),
            "avatar" to profile?.get("avatar"),
        )
    }

    /** A media file of the caller used by a post or listing: it must be uploaded, and is bound from then on. */
    private fun Call.bindMedia(id: Int): Record {
        val media = store.find("media", id)?.takeIf { it["account_id"] == account.id } ?: fail(40400, "文件不存在")
        if (media["status"] == "pending") fail(42200, "文件尚未上传完成")
        media["status"] = "bound"
        return media
    }

    // ---- 转让 ----
    private fun Call.listing(id: Int): Record = store.find("transfer", id) ?: fail(40400, "信息不存在或已删除")

    private fun Call.ownListing(): Record = listing(int("id")).takeIf { it["account_id"] == account.id } ?: fail(40300, "无权操作")

    private fun Call.saveListing(type: Int): Nothing? {
        if (!store.takeSmsCode(str("sms_code"))) fail(40001, "验证码错误或已过期")
        if (str("title").isBlank() || str("contact_phone").length != 11) fail(42200, "请完善信息")
        val existing = int("id").takeIf { it > 0 }?.let { ownListing() }
        val listing = existing ?: store.add(
            "transfer",
            mapOf("account_id" to account.id, "listing_type" to type, "status" to 1, "is_featured" to 0, "view_count" to 0, "created_at" to System.currentTimeMillis() / 1000),
        )
        val fields = listOf(
            "store_type", "title", "province_id", "province_name", "city_id", "city_name", "district_id", "district_name", "address",
            "area", "is_area_negotiable", "monthly_rent", "is_rent_negotiable", "transfer_fee", "is_transfer_fee_negotiable",
            "contact_name", "contact_phone", "description", "takeover_demand", "facility_names", "feature_names",
        )
        fields.forEach { listing[it] = body[it] }
        val uploaded = list("image_media_ids").map { id ->
            store.find("media", (id as Number).toInt())?.takeIf { it["status"] == "bound" && it["account_id"] == account.id } ?: bindMedia(id.toInt())
        }
        listing["image_media_ids"] = uploaded.map { it["id"] }
        listing["images"] = uploaded.map { MediaStorage.fileUrl(it) }
        listing["refreshed_at"] = System.currentTimeMillis() / 1000
        return null
    }

    /** The list filters: store type, region and the dictionary ranges of area, rent and transfer fee (in 元). */
    private fun Call.matches(listing: Record): Boolean {
        fun inRange(category: String, idKey: String, value: Any?): Boolean {
            val items = (store.data["dict"] as Map<*, *>)[category] as? List<Map<String, Any?>> ?: emptyList()
            val item = items.firstOrNull { it["id"] == int(idKey) } ?: return true
            val (low, high) = item["item_value"].toString().split("-").map { it.toDouble() }
            val number = (value as? Number)?.toDouble() ?: return false
            return number >= low && number < high
        }
        val regionKey = listOf("district_id", "city_id", "province_id").firstOrNull { int(it) > 0 }
        return (int("store_type") == 0 || listing["store_type"] == int("store_type")) &&
            (regionKey == null || listing[regionKey] == int(regionKey)) &&
            inRange("transfer_area", "area_dict_id", listing["area"]) &&
            inRange("transfer_rent", "rent_dict_id", listing["monthly_rent"]) &&
            inRange("transfer_price", "price_dict_id", listing["transfer_fee"])
    }

    private fun Call.transferItem(listing: Record): Map<String, Any?> {
        val owner = author(listing["account_id"] as Int)
        val images = listing["images"] as List<*>
        return listing.filterKeys { it != "account_id" && it != "images" && it != "image_media_ids" && it != "view_count" } + mapOf(
            "cover_image" to images.firstOrNull(), "user_name" to owner["nickname"], "user_avatar" to owner["avatar"],
            "share_data" to shareData(listing["title"].toString(), listing["description"], "transfer/${listing["id"]}"),
        )
    }

    // ---- 零工 ----
    private fun Call.shift(id: Int): Record = store.find("gig_shift", id) ?: fail(40400, "班次不存在")

    private fun Call.ownShift(id: Int): Record = shift(id).takeIf { it["account_id"] == account.id } ?: fail(40300, "无权操作")

    private fun Call.ownAccept(): Record = store.find("gig_accept", int("accept_id"))?.takeIf { it["account_id"] == account.id }
        ?: fail(40400, "接单不存在")

    private fun Call.accepts(shift: Record): List<Record> = store.records("gig_accept").filter { it["shift_id"] == shift["id"] }

    /** Accepts that hold a place: taken, arrived or finished. */
    private fun Call.active(shift: Record): List<Record> = accepts(shift).filter { it["status"] in 1..3 }

    private fun Call.acceptable(shift: Record): Boolean = (shift["status"] == 1 || shift["status"] == 2) &&
        System.currentTimeMillis() / 1000 < shift["start_at"] as Long && active(shift).size < shift["people_count"] as Int

    private fun Call.shiftCard(shift: Record): Map<String, Any?> {
        val takeHome = shift["take_home_amount"] as Int
        return shift.filterKeys { it != "account_id" } + mapOf(
            "shift_id" to shift["id"], "auto_close_at" to shift["start_at"], "accept_available" to acceptable(shift),
            "accepted_count" to active(shift).size, "take_home_amount_text" to yuan(takeHome),
            "store_pay_amount" to takeHome * (shift["people_count"] as Int), "service_fee_amount_text" to yuan(shift["service_fee_amount"] as Int),
            "fee_rate_bps" to FEE_RATE_BPS,
        )
    }

    private fun Call.accept(accept: Record): Map<String, Any?> {
        val shift = shift(accept["shift_id"] as Int)
        return acceptFields(accept, shift) + ("shift" to mapOf(
            "shift_id" to shift["id"], "status" to shift["status"], "trade_name" to shift["trade_name"], "work_date" to shift["work_date"],
            "start_at" to shift["start_at"], "end_at" to shift["end_at"], "take_home_amount_text" to yuan(shift["take_home_amount"] as Int),
            "store_name" to shift["store_name"], "address_text" to shift["address_text"],
        ))
    }

    private fun Call.acceptSummary(accept: Record): Map<String, Any?> {
        val seeker = author(accept["account_id"] as Int)
        return acceptFields(accept, shift(accept["shift_id"] as Int)) + mapOf(
            "seeker_user_id" to accept["account_id"], "seeker_name" to seeker["nickname"], "seeker_avatar" to seeker["avatar"],
        )
    }

    private fun acceptFields(accept: Record, shift: Record): Map<String, Any?> = mapOf(
        "accept_id" to accept["id"], "shift_id" to shift["id"], "status" to accept["status"], "take_home_amount" to shift["take_home_amount"],
        "take_home_amount_text" to yuan(shift["take_home_amount"] as Int), "accepted_at" to accept["accepted_at"],
        "arrived_at" to accept["arrived_at"], "finished_at" to accept["finished_at"], "penalty_amount" to 0,
    )

    /** Metres between the shop and a point (equirectangular; the shop without coordinates is nowhere near). */
    private fun meters(shift: Record, lat: Double, lng: Double): Int {
        val shopLat = (shift["latitude"] as? Number)?.toDouble() ?: return Int.MAX_VALUE
        val shopLng = (shift["longitude"] as? Number)?.toDouble() ?: return Int.MAX_VALUE
        val dx = Math.toRadians(lng - shopLng) * cos(Math.toRadians((lat + shopLat) / 2))
        val dy = Math.toRadians(lat - shopLat)
        return (sqrt(dx * dx + dy * dy) * 6_371_000).roundToInt()
    }

    private fun epochSeconds(date: String, hm: String): Long =
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm").parse("$date $hm")!!.time / 1000 }.getOrNull() ?: fail(42200, "请选择时间")

    private fun yuan(fen: Int): String = "%.2f".format(fen / 100.0)

    private fun now(pattern: String): String = SimpleDateFormat(pattern).format(Date())

    // ---- 我的 ----
    private fun Call.profile(): Record = store.records("profile").firstOrNull { it["account_id"] == account.id }
        ?: store.add("profile", mapOf("account_id" to account.id))

    /** What the seeker registered on the resume (resume/save-basic-info): its name and avatar, while the profile holds none. */
    private fun Call.seeker(key: String): Any? = (store.find("resume", account.entityIds["job_seeker"] ?: 0)?.get("basic") as? Map<*, *>)?.get(key)

    private fun Call.verified(): Boolean = store.records("person_cert").any { it["account_id"] == account.id && it["verified"] == true }

    private fun Any?.orEmpty(): String = this?.toString() ?: ""
}
