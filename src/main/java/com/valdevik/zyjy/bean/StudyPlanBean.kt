/*
 * Holds one study plan with an Int planid; it is Serializable, and setting_date is its only field
 * that can be reassigned.
 */
package com.valdevik.zyjy.bean

import java.io.Serializable

data class StudyPlanBean(
    val account: String,
    val body: String,
    val create_date: String,
    val planid: Int,
    val product_type: String,
    var setting_date: String,
    val title: String
) : Serializable
