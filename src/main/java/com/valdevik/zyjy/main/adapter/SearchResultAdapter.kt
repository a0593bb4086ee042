/*
 * Shows mixed search results in one list: courses in two layouts, exams, and documents. Each row's
 * layout comes from the item's itemType, and the bean field that matches that type is bound to it.
 * The init block maps four type numbers to layouts and makes the adapter its own click listener.
 * convert sends each row to a bind method for its type, and onItemClick uses the same numbers to
 * open a video, exam preparation, or document screen. A row whose matching bean is null is left
 * unbound, and tapping it does nothing.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.PDFBean
import com.valdevik.zyjy.bean.SearchBean
import com.valdevik.zyjy.bean.SearchExamBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.PDFActivity
import com.valdevik.zyjy.main.activity.VideoActivity
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

class SearchResultAdapter : BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder>(null),OnItemClickListener {
    /**
     * These numbers must equal the itemType values that SearchBean items carry, because both
     * layout lookup and click dispatch key on them; no layout is registered here for any other
     * value.
     */
    private val courseListType = 8
    private val courseList2Type = 9
    private val examType = 1
    private val pdfType = 2

    override fun convert(holder: BaseViewHolder, item: SearchBean) {
        when (holder.itemViewType) {
            // Both course types go to bindCourse, which reads the view type again to decide which
            // fields to fill.
            courseListType -> if(item.courseListBean !=null) bindCourse(holder, item.courseListBean!!)
            courseList2Type -> if(item.courseListBean !=null) bindCourse(holder, item.courseListBean!!)
            examType -> if(item.searchExamBean !=null) bindExam(holder, item.searchExamBean!!)
            pdfType -> if(item.pdf !=null) bindPdf(holder, item.pdf!!)
        }
    }

    /**
     * The layouts are registered before any row is bound, so every type that convert handles
     * already has a layout.
     */
    init {
        setOnItemClickListener(this)
        addItemType(courseListType, R.layout.item_course_list)
        addItemType(courseList2Type, R.layout.item_course_list2)
        addItemType(examType, R.layout.item_exam_list)
        addItemType(pdfType, R.layout.item_course_pdf)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes data directly, so the dispatch uses the bean's own itemType, the same
        // value addItemType keyed the layouts on.
        when (data[position].itemType) {
            courseListType ->{
                data[position].courseListBean?.let { VideoActivity.start(context,it.course_id,it.course_image) }
            }
            courseList2Type ->{
                data[position].courseListBean?.let { VideoActivity.startWithPlayCode(context,it.parent_code,it.parent_code,it.videoCode) }

            }
            examType ->{
                data[position].searchExamBean?.let { PrepareExamAntivity.start(context,it.exam_id) }

            }
            pdfType ->{
                 data[position].pdf?.let {
                    PDFActivity.launch(
                        context,
                        when {
                            it.zy_type.contains("ppt") -> {
                                String.format("http://docs.example/%s.pptx", it.dwppt_url)
                            }
                            it.zy_type.contains("pdf") -> {
                                String.format("http://docs.example/%s.pdf", it.dwppt_url)
                            }
                            else -> {
                                ""
                            }
                        }, ""
                    )
                }
            }
        }

    }

    //课程
    private fun bindCourse(holder: BaseViewHolder, data: CourseListBean.Data) {
        // This is the view type for the holder's position, the same value convert switched on. The
        // second course layout fills only the title and date.
        when (getItemViewType(holder.adapterPosition)) {
            courseListType -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.course_name
                holder.itemView.findViewById<TextView>(R.id.tv_length).text =
                    String.format("主讲：%s", data.course_speakname)
                holder.itemView.findViewById<TextView>(R.id.tv_type).text =
                    String.format(getStringRes(R.string.updated_date), data.update_time.split(" ")[0])

                holder.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(data.course_image))

            }
            courseList2Type -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.videoName
                holder.itemView.findViewById<TextView>(R.id.tv_type).text =
                    String.format(getStringRes(R.string.updated_date), data.update_time.split(" ")[0])
            }
        }

    }

    private fun bindExam(holder: BaseViewHolder, data: SearchExamBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = data.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            String.format(getStringRes(R.string.updated_date), data.exam_date)

    }

    /**
     * Only a zy_type that contains "pdf" and not "ppt" gets ic_pdf, so a type containing neither
     * substring shows ic_ppt.
     */
    private fun bindPdf(holder: BaseViewHolder, data: PDFBean.Data){
        holder.itemView.findViewById<TextView>(R.id.tv_title).text =data.video_name

        // The icon follows the document's type, as the link a tap opens does.
        holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(if (!data.zy_type.contains("ppt") && data.zy_type.contains("pdf")) R.mipmap.ic_pdf else R.mipmap.ic_ppt)

    }
}
