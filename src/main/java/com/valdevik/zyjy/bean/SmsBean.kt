/*
 * Groups the three strings storageRoot, token and url in one value whose fields cannot be
 * reassigned.
 */
package com.valdevik.zyjy.bean

data class SmsBean(
    val storageRoot: String,
    val token: String,
    val url: String
)
