/*
 * Binds each exam question in a list to the item_exam layout. An item whose first option is empty
 * gets a free-text box; any other item gets up to five lettered option rows. Answers are written
 * straight back into the bound ExamBean.Children: choosePositionList holds chosen options and
 * inputContent holds typed text, both filled by OptionClickListener and InputWatcher, so the data
 * list keeps answer state across rebinds. When showAnswer is 1, options are locked and marked
 * against ref_answer. textBase is passed to every buildQuestionText call, so it should be set
 * before items are bound.
 */
package com.valdevik.zyjy.main.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.buildQuestionText
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.item_exam.view.*

class ExamAdapter : BaseQuickAdapter<ExamBean.Children, BaseViewHolder>(R.layout.item_exam) {
    var textBase: String = ""

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ExamBean.Children) {
        holder.itemView.tv_type.text = item.cname
        // The counter is 1-based, so the third item in a list of 20 shows "3" and "/20".
        holder.itemView.tv_num1.text = "${holder.adapterPosition + 1}"
        holder.itemView.tv_num2.text = "/${data.size}"
        holder.itemView.tv_question_content.movementMethod = ScrollingMovementMethod.getInstance()
        // A non-empty groupCodePrimQuestion takes precedence over prim_question as the question
        // body.
        val questionBody = if (item.groupCodePrimQuestion.isNullOrEmpty()) {
            item.prim_question ?: ""
        } else {
            item.groupCodePrimQuestion ?: ""
        }
        // Items with children use second_question as the title and show the shared body in the
        // scrollable content view; other items put the body in the title and hide the content
        // view.
        if (item.hasChildren) {
            holder.itemView.tv_question_title.text =
                buildQuestionText(textBase, item.second_question ?: "", item.prim_pic ?: "")
            if (questionBody.isEmpty()) {
                holder.itemView.tv_question_content.visibility = View.GONE
            } else {
                holder.itemView.tv_question_content.visibility = View.VISIBLE
                holder.itemView.tv_question_content.text = questionBody
            }
        } else {
            holder.itemView.tv_question_title.text = buildQuestionText(textBase, questionBody, item.prim_pic ?: "")
            holder.itemView.tv_question_content.visibility = View.GONE
        }
        // An empty first option is what marks the item as a fill-in question.
        if (TextUtils.isEmpty(item.first)) {
            holder.itemView.et_input_answer.visibility = View.VISIBLE
            holder.itemView.layout_options.visibility = View.GONE
            // Views are recycled, so the watcher from the previous item is kept in the tag and
            // detached first; otherwise the setText below would fire it and overwrite the previous
            // item's inputContent with this item's text.
            if (holder.itemView.et_input_answer.getTag() is TextWatcher) {
                holder.itemView.et_input_answer.removeTextChangedListener(holder.itemView.et_input_answer.getTag() as TextWatcher)
            }
            holder.itemView.et_input_answer.setText(item.inputContent)
            val watcher = InputWatcher(item)
            holder.itemView.et_input_answer.addTextChangedListener(watcher)
            // The watcher is stored in the tag so the next bind of this view can detach it.
            holder.itemView.et_input_answer.tag = watcher
        } else {
            holder.itemView.et_input_answer.visibility = View.GONE
            holder.itemView.layout_options.visibility = View.VISIBLE
            this.bindOptions(holder, item)
        }
        if (TextUtils.isEmpty(item.audio_files)) {
            holder.itemView.mPlayerView.visibility = View.GONE
        } else {
            holder.itemView.mPlayerView.visibility = View.VISIBLE
            // The audio id is substituted into a fixed URL pattern, and the adapter position is
            // passed along with it.
            holder.itemView.mPlayerView.setSource(
                java.lang.String.format(
                    "http://media.example/Sound/%s.mp3",
                    item.audio_files!!
                ), holder.adapterPosition
            )
        }
        this.bindAnswerSection(holder, item)
    }

    // The five rows, their image views and the letter images are index-aligned: index 0 is A
    // through index 4 is E.
    private fun bindOptions(holder: BaseViewHolder, item: ExamBean.Children) {
        val llOptions: ArrayList<LinearLayout> = arrayListOf<LinearLayout>(
            holder.itemView.ll_options_1,
            holder.itemView.ll_options_2,
            holder.itemView.ll_options_3,
            holder.itemView.ll_options_4,
            holder.itemView.ll_options_5
        )
        val imgOptions: ArrayList<ImageView> = arrayListOf<ImageView>(
            holder.itemView.img_options_1,
            holder.itemView.img_options_2,
            holder.itemView.img_options_3,
            holder.itemView.img_options_4,
            holder.itemView.img_options_5
        )
        val unselectedRes = arrayListOf(
            R.mipmap.zimu_a,
            R.mipmap.zimu_b,
            R.mipmap.zimu_c,
            R.mipmap.zimu_d,
            R.mipmap.zimu_e
        )
        // Every row is hidden first and shown again below only if its option text is non-empty, so
        // rows left visible by a longer recycled question don't linger. A new listener is attached
        // on each bind so it captures the current item.
        for ((index, ll) in llOptions.withIndex()) {
            ll.visibility = View.GONE
            ll.setOnClickListener(OptionClickListener(index, this, item, imgOptions, unselectedRes))
        }
        applyImageResourceList(imgOptions, unselectedRes)
        // Selected indices show the dadui image, and all other options keep their letter image.
        if (item.choosePositionList.isEmpty()) {
            applyImageResourceList(imgOptions, unselectedRes)
        } else {
            for (i in item.choosePositionList) {
                imgOptions[i].setImageResource(R.mipmap.dadui)
            }
        }
        // If building any option's text throws, the exception is printed and the options after it
        // stay hidden.
        try {
            if (!TextUtils.isEmpty(item.first)) {
                holder.itemView.tv_options_1.text = buildQuestionText(textBase, item.first, item.first_pic ?: "")
                llOptions[0].visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(item.second)) {
                holder.itemView.tv_options_2.text = buildQuestionText(
                    textBase,
                    item.second,
                    item.second_pic ?: ""
                )
                llOptions[1].visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(item.third)) {
                holder.itemView.tv_options_3.text = buildQuestionText(textBase, item.third, item.third_pic ?: "")
                llOptions[2].visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(item.fourth)) {
                holder.itemView.tv_options_4.text = buildQuestionText(
                    textBase,
                    item.fourth,
                    item.fourth_pic ?: ""
                )
                llOptions[3].visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(item.fifth)) {
                holder.itemView.tv_options_5.text = buildQuestionText(
                    textBase,
                    item.fifth,
                    item.fifth_pic ?: ""
                )
                llOptions[4].visibility = View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (item.showAnswer == 1) {
            for (ll in llOptions) {
                ll.isEnabled = false
            }
            // Images are reset first, then reference answers get dadui and wrong picks get dacuo.
            // For example, ref_answer "A， C" becomes ["A","C"]; with choices [1,2], A and C show
            // dadui and B shows dacuo because "B" is not in the list.
            applyImageResourceList(imgOptions, unselectedRes)
            try {
                // Reference answers may be separated by full-width commas, with spaces around them
                val refAnswers = item.ref_answer.orEmpty().replace("，", ",").split(",").map { it.trim() }
                for ((index, ref_answer) in refAnswers.withIndex()) {
                    if (!TextUtils.isEmpty(ref_answer)) {
                        // A letter other than A–E maps to -1, which makes the list access throw;
                        // the empty catch then ends the marking for this item.
                        imgOptions[letterToIndex(ref_answer)].setImageResource(R.mipmap.dadui)
                    }
                }
                for (i in item.choosePositionList) {
                    if (!refAnswers.contains(indexToLetter(i))) {
                        imgOptions[i].setImageResource(R.mipmap.dacuo)
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        } else {
            for (ll in llOptions) {
                ll.isEnabled = true
            }
        }
    }

    // The analysis layout is hidden only when showAnswer is exactly 0; any other value shows it.
    private fun bindAnswerSection(holder: BaseViewHolder, item: ExamBean.Children) {
        if (item.showAnswer == 0) {
            holder.itemView.layout_anser_analysis.visibility = View.GONE
        } else {
            holder.itemView.layout_anser_analysis.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(item.original_text)) {
            holder.itemView.tv_original.visibility = View.VISIBLE
            holder.itemView.tv_original.text = java.lang.String.format(
                getStringRes(R.string.original_text),
                item.original_text
            )
        } else {
            holder.itemView.tv_original.visibility = View.GONE
        }
        holder.itemView.tv_my_answer.visibility = View.VISIBLE
        val myAnswer = if (item.choosePositionList.size > 0) {
            // The sort works in place on the item's own list, so the sorted order persists. For
            // example, choices [2,0] become [0,2] and fold to " A C", with a leading space because
            // the fold starts from an empty string.
            item.choosePositionList.sort()
            item.choosePositionList.fold("") { acc, index ->
                "$acc ${indexToLetter(index)}"
            }
        } else {
            // A fill-in question with no typed text falls back to the fixed placeholder.
            if (!TextUtils.isEmpty(item.inputContent)) item.inputContent else "未作答"
        }
        holder.itemView.tv_my_answer.text = myAnswer.orDefault("未作答")
        holder.itemView.tv_true_answer.text = buildQuestionText(
            textBase,
            item.ref_answer ?: "".orDefault("暂无信息"),
            item.answer_pic ?: ""
        )
        // An empty or null discription shows a fixed placeholder in place of the analysis.
        val analysis = if (!TextUtils.isEmpty(item.discription)) item.discription ?: "暂无解析" else "暂无解析"
        holder.itemView.tv_analysis.text = buildQuestionText(textBase, analysis, item.disc_pic ?: "")
    }

    // Resources are applied by position, so imageResIds needs at least as many entries as
    // imageViews.
    private fun applyImageResourceList(imageViews: ArrayList<ImageView>, imageResIds: ArrayList<Int>) {
        imageViews.forEachIndexed { index, view ->
            view.setImageResource(imageResIds[index])
        }
    }

    // Any index outside 0–3, including a negative one, yields "E".
    private fun indexToLetter(index: Int): String {
        return when (index) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            else -> "E"
        }
    }

    // This is the inverse of indexToLetter for A–E; any other string gives -1.
    private fun letterToIndex(letter: String): Int {
        return when (letter) {
            "A" -> 0
            "B" -> 1
            "C" -> 2
            "D" -> 3
            "E" -> 4
            else -> -1
        }
    }

    // Toggles or replaces the selection for one option row; it holds the adapter only to reset
    // every image for single-choice types.
    private class OptionClickListener(
        private val position: Int,
        private val adapter: ExamAdapter,
        private val children: ExamBean.Children,
        private val imageViews: ArrayList<ImageView>,
        private val imageResIds: ArrayList<Int>
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // basic values "1", "5" and "7" are treated as single choice; any other value lets
            // each option be toggled independently.
            if (children.basic != "1" && children.basic != "5" && children.basic != "7") {
                if (children.choosePositionList.contains(position)) {
                    // Integer.valueOf makes this remove the value position rather than the entry
                    // at that index.
                    children.choosePositionList.remove(Integer.valueOf(position))
                    imageViews[position].setImageResource(imageResIds[position])
                } else {
                    imageViews[position].setImageResource(R.mipmap.dadui)
                    children.choosePositionList.add(position)
                }
            } else {
                // Single-choice types: a new selection replaces the previous one
                adapter.applyImageResourceList(imageViews, imageResIds)
                children.choosePositionList.clear()
                imageViews[position].setImageResource(R.mipmap.dadui)
                children.choosePositionList.add(position)
            }
        }
    }

    // Copies the edit text into the item's inputContent after every change, so the typed answer
    // survives recycling and is shown by bindAnswerSection.
    class InputWatcher(private val children: ExamBean.Children) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                children.inputContent = ""
            } else {
                children.inputContent = editable.toString()
            }
        }
    }
}
