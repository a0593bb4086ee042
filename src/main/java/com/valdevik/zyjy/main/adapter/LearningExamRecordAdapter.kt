/*
 * Shows one exam record per row and opens PrepareExamAntivity with the row's exam_id when the row
 * layout is tapped. subjectCode, set by the caller, picks the icon, badge background and badge
 * text color for every row. "zyjy01" and "zyjy02" each get their own style, and any other value,
 * including the empty default, falls to the third.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.LearningProgressBean
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import kotlinx.android.synthetic.main.item_learning_progress.view.*
import org.jetbrains.anko.textColor

class LearningExamRecordAdapter : BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder>(R.layout.item_learning_progress) {
    var subjectCode = "";

    override fun convert(helper: BaseViewHolder, item: LearningProgressBean.Data) {


        if (subjectCode.equals("zyjy01")) {
            helper.itemView.img_icon.setImageResource(R.mipmap.ic_xxjz_szjy_exam)
            helper.itemView.tv_show.setBackgroundResource(R.drawable.shape_90_szjy)
            helper.itemView.tv_show.textColor = ColorUtils.string2Int("#EE6666")
        } else if (subjectCode.equals("zyjy02")) {
            helper.itemView.img_icon.setImageResource(R.mipmap.ic_xxjz_zyjn_exam)
            helper.itemView.tv_show.setBackgroundResource(R.drawable.shape_90_zyjn)
            helper.itemView.tv_show.textColor = ColorUtils.string2Int("#027FFF")
        } else {
            helper.itemView.img_icon.setImageResource(R.mipmap.ic_xxjz_zyzs_exam)
            helper.itemView.tv_show.setBackgroundResource(R.drawable.shape_90_zyzs)
            helper.itemView.tv_show.textColor = ColorUtils.string2Int("#8842F2")
        }
        helper.itemView.tv_content.visibility = View.GONE
        helper.itemView.tv_correct.visibility = View.VISIBLE
        helper.itemView.tv_results.visibility = View.VISIBLE
        // Any exception while filling these text fields is swallowed, and the fields after the
        // failing one keep whatever they showed before.
        try {
            helper.itemView.tv_title.setText(item.exam_name)
            helper.itemView.tv_results.setText("所属学科/专题/类别：" + item.ext_field1)
            // A not_answer of 0 is shown as not finished, and any other value as finished.
            if (item.not_answer == 0) {
                helper.itemView.tv_correct.setText("答题状态：未答完")
            } else {
                helper.itemView.tv_correct.setText("答题状态：已答完")
            }
            helper.itemView.tv_time.setText(String.format("上次学习日期：%s", item.test_date))
        } catch (e: Exception) {

        }

        // A new listener is set on each bind and captures this item, so a recycled row opens the
        // exam it currently shows.
        helper.itemView.layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PrepareExamAntivity.start(context, item.exam_id)
            }

        })
    }
}
