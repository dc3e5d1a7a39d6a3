// Stand-in for the backend's launch paths: runtime config, version check, ad placements, push devices, client reports.
package stubs.server

object LaunchPaths : Paths {
    override fun Routes.register() {
        post("common/client-config", auth = false) { store.data["client_config"] }
        post("common/version", auth = false) {
            val info = store.data["version"] as Map<String, Any?>
            val current = str("version").ifBlank { str("current_version") }.ifBlank { headers["X-Client-Version"].orEmpty() }
            val latest = info["latest_version"].toString()
            val newer = current.isNotBlank() && compareVersions(latest, current) > 0
            info + mapOf(
                "current_version" to current, "need_update" to if (newer) 1 else 0,
                "force_update" to if (newer) info["force_update"] else 0,
            )
        }
        post("common/ad-placement", auth = false) {
            mapOf("list" to ads().filter { it["position"] == str("position") })
        }
        post("common/ad-placement-click", auth = false) {
            if (ads().none { it["id"] == int("placement_id") }) fail(40400, "广告位不存在")
            store.add("ad_click", body + ("account_id" to accountOrNull?.id))
            null
        }
        post("push/device/register") {
            val device = upsertByInstall("push_device")
            mapOf("device_id" to device["id"], "token_hash" to str("push_token").hashCode().toUInt().toString(16), "enabled" to 1)
        }
        post("push/device/unbind") {
            store.records("push_device").removeIf { it["install_id"] == str("install_id") && it["account_id"] == account.id }
            null
        }
        post("push/device/status") { upsertByInstall("push_status"); null }
        post("push/event", auth = false) { store.add("push_event", body); null }
        post("client/error-report", auth = false) {
            BackendServer.log("client error at ${str("endpoint")}: ${str("error_kind")} ${str("message")}")
            store.add("client_error", body)
            null
        }
        post("client/crash-report", auth = false) {
            BackendServer.log("client crash: ${str("exception_name")} ${str("summary")}")
            store.add("client_crash", body)
            null
        }
    }

    private fun Call.ads(): List<Map<String, Any?>> = store.data["ads"] as List<Map<String, Any?>>

    /** The caller's record of [kind] for the request's install_id, replaced by the request's fields. */
    private fun Call.upsertByInstall(kind: String): Record {
        val record = store.records(kind).firstOrNull { it["install_id"] == str("install_id") }
            ?: store.add(kind, emptyMap())
        record.putAll(body + ("account_id" to account.id))
        return record
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { x.getOrElse(it) { 0 }.compareTo(y.getOrElse(it) { 0 }) }
            .firstOrNull { it != 0 } ?: 0
    }
}
