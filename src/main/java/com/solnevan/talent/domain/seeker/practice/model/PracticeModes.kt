package com.solnevan.talent.domain.seeker.practice.model

// 刷题模式常量对象
object PracticeModes {
    // 顺序刷题
    const val SEQUENTIAL = "sequential"
    // 随机刷题
    const val RANDOM = "random"
    // 错题回顾
    const val WRONG_REVIEW = "wrong_review"
    // 模拟考试
    const val MOCK_EXAM = "mock_exam"
}
