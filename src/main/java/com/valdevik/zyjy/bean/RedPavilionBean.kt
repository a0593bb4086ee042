/*
 * Immutable record of an Int h_id plus four Strings; being a data class, it gets equals and copy.
 */
package com.valdevik.zyjy.bean

data class RedPavilionBean(
    val h_id:Int,
    val province:String,
    val red_contents:String,
    val red_image:String,
    val red_pavilionname:String) {
}
