package com.hihonor.hm.content.tag.network

/**
 * The codes of the content-tag service's answers.
 */
enum class ApiResponseCode(val value: Int) {
    SUCCESS(0)
}
