/*
 * Wraps app drawables in Compose Image calls with no content description, so accessibility
 * services treat them as decorative. Most fix their own size; the add-work image and asset icon
 * leave sizing to the modifier. The search and lock icons, and the asset icon when given a tint,
 * recolor the drawable.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor

/**
 * Tinting paints the drawable in one color, the caller's, which defaults to the placeholder color.
 */
@Composable
fun AppSearchIcon(modifier: Modifier = Modifier, color: Color = AppColor.placeholder) {
    // The size is chained after the caller's modifier, so a size the caller already set applies
    // first and takes precedence over 18.dp.
    Image(
        painter = painterResource(R.drawable.legacy_say_icon_search),
        contentDescription = null,
        modifier = modifier.size(18.dp),
        colorFilter = ColorFilter.tint(color)
    )
}

@Composable
fun AppCheckIcon(modifier: Modifier = Modifier) {
    Image(painter = painterResource(R.drawable.legacy_icon_checked_yes_red), contentDescription = null, modifier = modifier.size(18.dp))
}

@Composable
fun AppAddIcon(modifier: Modifier = Modifier) {
    Image(painter = painterResource(R.mipmap.icon_add_one_resume), contentDescription = null, modifier = modifier.size(24.dp))
}

/**
 * Uses the same tint scheme as the search icon, drawn at 16.dp.
 */
@Composable
fun AppLockIcon(modifier: Modifier = Modifier, color: Color = AppColor.placeholder) {
    Image(
        painter = painterResource(R.drawable.legacy_ic_cname_lock),
        contentDescription = null,
        modifier = modifier.size(16.dp),
        colorFilter = ColorFilter.tint(color)
    )
}

/**
 * Picks the part-time drawable when partTime is true. No size is set, so the drawable's own size
 * applies unless the modifier sets one.
 */
@Composable
fun AppAddWorkImage(partTime: Boolean, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(if (partTime) R.drawable.legacy_ic_add_work_part_time else R.drawable.legacy_ic_add_work),
        contentDescription = null,
        modifier = modifier
    )
}

/**
 * Draws whatever drawable id the caller passes at 16.dp, untinted, in its own colors.
 */
@Composable
fun AppResumeInfoIcon(resId: Int, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier.size(16.dp)
    )
}

/**
 * A null tint applies no tint, so the drawable keeps its own colors. No size is set here, so the
 * modifier alone decides it.
 */
@Composable
fun AppAssetIcon(resId: Int, modifier: Modifier = Modifier, tint: Color? = null) {
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier,
        colorFilter = tint?.let { ColorFilter.tint(it) }
    )
}
