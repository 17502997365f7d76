package com.hihonor.feed.net.model

/**
 * The feature block of a category; nothing reads its fields, so unknown keys are skipped.
 */
class FeatureJson
