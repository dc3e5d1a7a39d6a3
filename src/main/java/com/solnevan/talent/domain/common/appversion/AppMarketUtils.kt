package com.solnevan.talent.domain.common.appversion

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

/**
 * 跳转到应用市场中当前应用的详情页。
 *
 * - 每个市场是一条 [AppMarket]，声明 [AppMarket.pkg]（探测与钉包用包名）、
 *   [AppMarket.uriTemplates]（详情页 URI 模板）与 [AppMarket.manufacturers]（归属品牌）。
 * - 只尝试本机已安装的市场；与设备品牌匹配的市场优先，其次按 [AppMarket.priority] 升序。
 * - 未列入表中、但能处理 `market://` 详情链接的应用也作为低优先级候选。
 * - 品牌判断只用 [Build.MANUFACTURER]/[Build.BRAND]。
 */
object AppMarketUtils {

    /**
     * 一个应用市场的跳转契约。
     * @param pkg 市场包名：既用于 [isPackageInstalled] 探测是否安装，也用于把 [uriTemplates] 钉到该包。
     * @param uriTemplates 详情页 URI 模板，`{pkg}` 占位被换成待跳转应用包名；按顺序逐条尝试。
     * @param manufacturers 归属品牌；与设备品牌匹配时该市场优先尝试。
     * @param priority 同组内排序次序，越小越优先。
     */
    private data class AppMarket(
        val pkg: String,
        val uriTemplates: List<String>,
        val manufacturers: List<String> = emptyList(),
        val priority: Int = PRIMARY_PRIORITY,
    )

    private const val MARKET_DETAIL_URI = "market://details?id={pkg}"
    private const val PKG_PLACEHOLDER = "{pkg}"
    /**
     * Secondary stores in the same brand group use PRIMARY_PRIORITY plus 10 or 20, so they sort
     * after the main one. Discovered stores have no manufacturers and priority 900, so they come
     * after every listed store.
     */
    private const val PRIMARY_PRIORITY = 10
    private const val UNKNOWN_MARKET_PRIORITY = 900

    /**
     * 已知市场表（包名 + 详情页模板 + 归属厂商 + 优先级）。
     */
    private val MARKETS: List<AppMarket> = listOf(
        AppMarket(
            pkg = "com.xiaomi.market",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("xiaomi", "redmi", "poco"),
        ),
        AppMarket(
            pkg = "com.heytap.market",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("oppo", "oneplus", "realme"),
        ),
        AppMarket(
            pkg = "com.oppo.market",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("oppo", "oneplus", "realme"),
            priority = PRIMARY_PRIORITY + 10,
        ),
        AppMarket(
            pkg = "com.oneplus.market",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("oneplus"),
            priority = PRIMARY_PRIORITY + 20,
        ),
        AppMarket(
            pkg = "com.huawei.appmarket",
            uriTemplates = listOf(
                "appmarket://details?id={pkg}",
                MARKET_DETAIL_URI,
            ),
            manufacturers = listOf("huawei"),
        ),
        AppMarket(
            pkg = "com.hihonor.appmarket",
            uriTemplates = listOf(
                "honormarket://details?id={pkg}",
                MARKET_DETAIL_URI,
            ),
            manufacturers = listOf("honor", "hihonor"),
        ),
        AppMarket(
            pkg = "com.bbk.appstore",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("vivo", "iqoo"),
        ),
        AppMarket(
            pkg = "com.vivo.appstore",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("vivo", "iqoo"),
            priority = PRIMARY_PRIORITY + 10,
        ),
        AppMarket(
            pkg = "com.sec.android.app.samsungapps",
            uriTemplates = listOf("samsungapps://ProductDetail/{pkg}"),
            manufacturers = listOf("samsung"),
        ),
        AppMarket(
            pkg = "com.meizu.mstore",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("meizu"),
        ),
        AppMarket(
            pkg = "com.lenovo.leos.appstore",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            manufacturers = listOf("lenovo", "motorola"),
        ),
        AppMarket(
            pkg = "com.tencent.android.qqdownloader",
            uriTemplates = listOf(MARKET_DETAIL_URI),
            priority = 200,
        ),
    )

    /**
     * 跳转到当前应用在市场中的详情页。
     *
     * 按 [orderedCandidates] 的顺序，对每个市场逐条尝试其 URI 模板（钉包到该市场）；
     * 某条失败不阻塞后续尝试，首个成功启动即返回 true。
     */
    fun openAppMarket(context: Context): Boolean {
        val appPkg = context.packageName

        for (market in orderedCandidates(context)) {
            for (template in market.uriTemplates) {
                // replace swaps every occurrence of the placeholder.
                val uri = Uri.parse(template.replace(PKG_PLACEHOLDER, appPkg))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Pinning sends the link only to this store. If the store has no matching
                // activity, startActivity throws and the next template or store is tried.
                intent.setPackage(market.pkg)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // runCatching also absorbs exceptions such as SecurityException, so any failure
                // counts as "try next".
                if (runCatching { context.startActivity(intent) }.isSuccess) return true
            }
        }
        // 全部失败静默：详情页跳转不值得打扰用户。
        return false
    }

    /**
     * 候选顺序：已安装的已知市场加上表外发现的市场（priority=[UNKNOWN_MARKET_PRIORITY]），
     * 按（品牌匹配优先 + priority 升序）排序。
     */
    private fun orderedCandidates(context: Context): List<AppMarket> {
        val deviceBrand = deviceBrand()
        val whitelisted = MARKETS.filter { isPackageInstalled(context, it.pkg) }
        // The filter checks every table package, installed or not. A listed store that is also
        // discovered therefore appears only once and keeps its own templates and brand list.
        val whitelistedPkgs = MARKETS.map { it.pkg }.toSet()
        val discovered = discoveredMarketPkgs(context)
            .filterNot { it in whitelistedPkgs }
            .map { pkg ->
                AppMarket(
                    pkg = pkg,
                    uriTemplates = listOf(MARKET_DETAIL_URI),
                    priority = UNKNOWN_MARKET_PRIORITY,
                )
            }
        // sortedWith is stable, so ties keep table order, then discovery order. Example:
        // brand-matched priority 10, brand-matched 20, unmatched 10, unmatched 200, then
        // discovered 900.
        return (whitelisted + discovered).sortedWith(
            compareBy(
                { if (matchesBrand(it, deviceBrand)) 0 else 1 },
                { it.priority },
            ),
        )
    }

    /** 设备厂商与品牌（小写），用于匹配 [AppMarket.manufacturers]。 */
    private fun deviceBrand(): String =
        "${Build.MANUFACTURER} ${Build.BRAND}".lowercase()

    /**
     * Matching uses contains, not equality, on the combined lowercase manufacturer and brand
     * string. An entry that is a substring of a longer word also matches. An empty manufacturers
     * list never matches.
     */
    private fun matchesBrand(market: AppMarket, brand: String): Boolean =
        market.manufacturers.any { brand.contains(it) }

    private fun isPackageInstalled(context: Context, pkg: String): Boolean = try {
        // From API 33 the PackageInfoFlags overload replaces the deprecated int overload. Both ask
        // for no extra data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(pkg, 0)
        }
        // Reached only when getPackageInfo did not throw.
        true
    } catch (_: Throwable) {
        // 未安装 / 包可见性不足：一律视为未安装。
        false
    }

    /** 查询当前设备上能处理 `market://details` 链接的应用包名；失败时返回空列表。 */
    private fun discoveredMarketPkgs(context: Context): List<String> = try {
        // The id is left empty because only the scheme and host decide which activities resolve.
        val probe = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="))
        context.packageManager.queryIntentActivities(probe, 0)
            .mapNotNull { it.activityInfo?.packageName }
    } catch (_: Throwable) {
        // On failure only installed table stores remain candidates.
        emptyList()
    }
}
