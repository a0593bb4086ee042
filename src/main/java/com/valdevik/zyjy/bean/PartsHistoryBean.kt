/*
 * Wraps a list of groups, each pairing CourseListBean records with its own type fields.
 */
package com.valdevik.zyjy.bean

data class PartsHistoryBean(val list:List<Data>) {

    data class Data(val list: List<CourseListBean.Data>, val typecode:String,val typeinto:String,val typename:String)
}
