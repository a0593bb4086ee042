/*
 * Lists notes with title and date, and opens EditNotesActivity with a note's id, title and body
 * when its edit button is tapped.
 */
package com.valdevik.zyjy.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.LearningNotesBean
import com.valdevik.zyjy.main.activity.EditNotesActivity
import kotlinx.android.synthetic.main.item_learning_notes.view.*

class LearningNotesAdapter : BaseQuickAdapter<LearningNotesBean.Data, BaseViewHolder>(R.layout.item_learning_notes) {

    override fun convert(helper: BaseViewHolder, item: LearningNotesBean.Data) {
        helper.itemView.tv_title.text = item.title
        // Keeps only the text before the first dot, so 12:30:05.0 becomes 12:30:05; a value with
        // no dot is kept whole.
        helper.itemView.tv_time.text = item.publicDate.split(".")[0]
        helper.itemView.tv_edit.setOnClickListener {
            EditNotesActivity.starter.launch(
                context,
                2,
                data[helper.adapterPosition].notesid,
                data[helper.adapterPosition].title,
                data[helper.adapterPosition].body
            )
        }
    }

}
