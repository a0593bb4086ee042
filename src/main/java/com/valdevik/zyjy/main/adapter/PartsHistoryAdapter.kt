/*
 * Binds each party-history group to a row that holds a nested RecyclerView. Every bind gives the
 * nested list a fresh LinearLayoutManager and a new CourseListAdapter filled with item.list. A
 * recycled row therefore never keeps the courses of the group it showed before.
 */
package com.valdevik.zyjy.main.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.PartsHistoryBean

/** A party-history group: its title, introduction and courses (a tap opens the course). */
class PartsHistoryAdapter : BaseQuickAdapter<PartsHistoryBean.Data, BaseViewHolder>(R.layout.item_parts_history) {
    override fun convert(holder: BaseViewHolder, item: PartsHistoryBean.Data) {
        holder.setText(R.id.tv_title, item.typename).setText(R.id.tv_content, item.typeinto)
        holder.getView<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CourseListAdapter().apply { setList(item.list) }
        }
    }
}
