/*
 * Request payload for a remote-config query, filled through the companion object Builder. Each
 * setter writes into the companion's private fields and returns the companion for chaining. build
 * copies the current field values into a new ConfigRequestBody. The companion is a single shared
 * object, so a value set for one build stays in place for later builds unless it is set again.
 */
package com.hihonor.hm.remoteconfig.entity

import androidx.annotation.Keep

/**
 * Keeps the class from being removed or renamed when the code is shrunk.
 */
@Keep
class ConfigRequestBody(
    var aaid: String,
    var versionName: String,
    var osVersion: String,
    var country: String,
    var language: String,
    var dateTime: String,
    var customAttributes: List<Map<String, String>>
) {
    companion object Builder {
        /**
         * Each string field defaults to an empty string when its setter is never called.
         */
        private var aaid: String = ""

        private var versionName: String = ""

        private var osVersion: String = ""

        private var country: String = ""

        private var language: String = ""

        private var dateTime: String = ""

        /**
         * Defaults to an empty list, so build never needs a null check for custom attributes.
         */
        private var customAttributes: List<Map<String, String>> = ArrayList()

        fun aaid(value: String): Builder {
            // The qualified name assigns the companion's own field rather than the constructor
            // property of the same name.
            ConfigRequestBody.aaid = value
            return this
        }

        fun versionName(value: String): Builder {
            ConfigRequestBody.versionName = value
            return this
        }

        fun osVersion(value: String): Builder {
            ConfigRequestBody.osVersion = value
            return this
        }

        fun country(value: String): Builder {
            ConfigRequestBody.country = value
            return this
        }

        fun language(value: String): Builder {
            ConfigRequestBody.language = value
            return this
        }

        fun dateTime(value: String): Builder {
            ConfigRequestBody.dateTime = value
            return this
        }

        fun customAttributes(list: List<Map<String, String>>): Builder {
            ConfigRequestBody.customAttributes = list
            return this
        }

        fun build(): ConfigRequestBody {
            // Reads the companion fields at call time, so the new object gets whatever values the
            // setters last stored.
            return ConfigRequestBody(aaid, versionName, osVersion, country, language, dateTime, customAttributes)
        }
    }
}
