/*
 * Renders a mixed list of course, exam-subject and exam rows in one RecyclerView and sends each
 * tap to the screen that matches the row. Each ClassicListBean's itemType picks a layout
 * registered in init. convert and onItemClick both switch on that type and read only the matching
 * nullable bean field, so a row whose field is null keeps an unfilled layout and ignores taps. The
 * three course types share one layout but differ in what they bind and which screen they open. The
 * adapter registers itself as its own click listener.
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
import com.valdevik.zyjy.bean.ClassicListBean
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.ExamSubjectListBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.ClassicListActivity
import com.valdevik.zyjy.main.activity.VideoActivity
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

class ClassicListAdapter : BaseMultiItemQuickAdapter<ClassicListBean, BaseViewHolder>(null)
    , OnItemClickListener {

    /**
     * The five type values must stay distinct, because each one maps to a single layout and every
     * when below takes the first branch whose value is equal.
     */
    private var examSubjectItemType = 0
    private val courseItemType = 8
    private val parentCourseItemType = 9
    private val examItemType = 1
    private val courseVideoItemType=99

    /**
     * Each type needs its addItemType entry here before a row of that type is created.
     */
    init {
        setOnItemClickListener(this)
        addItemType(courseItemType, R.layout.item_course_list)
        addItemType(parentCourseItemType, R.layout.item_course_list)
        addItemType(courseVideoItemType, R.layout.item_course_list)
        addItemType(examSubjectItemType, R.layout.item_exam_sub)
        addItemType(examItemType, R.layout.item_exam_list)
    }

    /**
     * The switch is on the type the holder was created for. Both plain course types use
     * bindCourse, which shows the update date. courseVideoItemType uses bindSpecialistCourse,
     * which shows position_title instead.
     */
    override fun convert(holder: BaseViewHolder, item: ClassicListBean) {
        when (holder.itemViewType) {
            courseItemType -> item.courseListBean?.also {
                bindCourse(holder, it)
            }
            parentCourseItemType -> item.courseListBean?.also {
                bindCourse(holder, it)
            }
            courseVideoItemType -> item.courseListBean?.also {
                bindSpecialistCourse(holder, it)
            }
            examSubjectItemType -> item.subjectListBean?.also {
                bindExamSubject(holder, it)
            }
            examItemType -> item.examListBean?.also {
                bindExam(holder, it)
            }
        }
    }

    /**
     * The switch is on the bean's itemType at the tapped position. Plain and video course rows
     * open VideoActivity by course_id and image. Parent course rows open it by parent_code and
     * videoCode. Subject rows open ClassicListActivity in "examSearch" mode, and exam rows open
     * the exam preparation screen by exam_id.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (this.getItem(position).itemType) {
            courseItemType -> this.getItem(position).courseListBean?.also {
                VideoActivity.start(context, it.course_id, it.course_image)
            }
            parentCourseItemType -> this.getItem(position).courseListBean?.also {
                VideoActivity.startWithPlayCode(context, it.parent_code, it.parent_code,it.videoCode)
            }
            examSubjectItemType -> this.getItem(position).subjectListBean?.also {
                ClassicListActivity.launch(context,it.typeCode,it.typeName,"examSearch")
            }
            examItemType -> this.getItem(position).examListBean?.also {
                PrepareExamAntivity.start(context, it.exam_id)
            }
            courseVideoItemType-> this.getItem(position).courseListBean?.also {
                VideoActivity.start(context, it.course_id, it.course_image)
            }
        }
    }

    private fun bindCourse(holder: BaseViewHolder, data: CourseListBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.course_name
        holder.itemView.findViewById<TextView>(R.id.tv_length).text = String.format("主讲：%s", data.course_speakname)
        // The split keeps only the text before the first space, so a date-time value shows as its
        // date part. A value with no space is shown whole.
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = String.format(getStringRes(R.string.updated_date), data.update_time.split(" ")[0])
        holder.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(data.course_image))
    }
    private fun bindSpecialistCourse(holder: BaseViewHolder, data: CourseListBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.course_name
        holder.itemView.findViewById<TextView>(R.id.tv_length).text = String.format("主讲专家：%s", data.course_speakname)
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = String.format("职务职称%s", data.position_title)
        holder.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(data.course_image))
    }

    /**
     * Only the subject's typeName is shown. Its typeCode is used only when the row is tapped.
     */
    private fun bindExamSubject(holder: BaseViewHolder, subject: ExamSubjectListBean.Subject) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = subject.typeName
    }

    private fun bindExam(holder: BaseViewHolder, exam: ExamSubjectListBean.Exam) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = exam.exam_name
        // exam_date is shown unsplit, unlike update_time in bindCourse.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format(getStringRes(R.string.updated_date), exam.exam_date)
    }
}
