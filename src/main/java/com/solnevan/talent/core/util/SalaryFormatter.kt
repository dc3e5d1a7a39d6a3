package com.solnevan.talent.core.util

/** 薪资数字的展示文案。 */
object SalaryFormatter {

    /**
     * 单个薪资值（元）：不足 1000 原样显示，满 1000 以 k 为单位并去掉多余的小数位，
     * 如 800 → "800"，8000 → "8k"，8500 → "8.5k"。
     */
    fun single(value: Int): String {
        if (value < 1000) return value.toString()
        val k = value / 1000.0
        return if (k % 1.0 == 0.0) "${k.toInt()}k" else "${"%.1f".format(k).trimEnd('0').trimEnd('.')}k"
    }
}
