/*
 * Turns the JSON phone model into the PhoneBean domain model, passing both fields unchanged.
 */
@file:JvmName("PhoneJsonKt")

package com.hihonor.express.data.network.model

fun PhoneJson.toDomainModel(): PhoneBean = PhoneBean(
    this.phoneNumbers,
    this.notificationPhoneNo
)
