/*
 * Shows each points rule as a row with its title and today's earned count against its limit; for
 * example, num 3 and limit 10 give 今日获得（3/10）.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.IntegralBean

class MyIntegralAdapter : BaseQuickAdapter<IntegralBean, BaseViewHolder>(R.layout.item_integral) {
    override fun convert(holder: BaseViewHolder, item: IntegralBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text=item.title
        holder.itemView.findViewById<TextView>(R.id.tv_num).text= String.format("今日获得（%s/%s）",item.num,item.limit)
    }

}
