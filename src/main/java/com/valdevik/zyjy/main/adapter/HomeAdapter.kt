/*
 * Binds the home screen's sectioned list, where each HomeBean row carries a view type and convert
 * hands it to one of five bind methods for a course, video-plus-course, exam, teacher or theme
 * block. Three of those types inflate the same four-card course layout, so each bind method sets
 * the visibility of every view it depends on. Card slots are filled by index from a primary list,
 * with a fallback list read at the same index. The nested click listener classes repeat that
 * lookup when a card is tapped, so a card opens the entry it displays, while header and "more"
 * buttons open list or theme screens.
 */
package com.valdevik.zyjy.main.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.HomeBean
import com.valdevik.zyjy.bean.HomeContentBean
import com.valdevik.zyjy.bean.ThemeBean
import com.valdevik.zyjy.core.Initial
import com.valdevik.zyjy.core.widget.RatioImageView
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.ClassicListActivity
import com.valdevik.zyjy.main.activity.TeacherListActivity
import com.valdevik.zyjy.main.activity.ThemeActivity
import com.valdevik.zyjy.main.activity.VideoActivity
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

/**
 * 首页数据适配器
 *
 * @property courseType 课程
 * @property teacherType 讲师
 * @property videoCourseType 视频+课程
 * @property themeType 专题
 */
class HomeAdapter : BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder>(null) {

    /**
     * View type ids registered in init. convert compares holder.itemViewType against these same
     * fields, so a HomeBean must report one of 2 to 6 to be bound.
     */
    private val courseType: Int = 2
    private val teacherType: Int = 3
    private val videoCourseType: Int = 4
    private val examType: Int = 5
    private val themeType: Int = 6

    /**
     * Each type is paired with its layout here. Course, video-plus-course and theme all use
     * item_home_course and differ only in which bind method fills it.
     */
    init {
        addItemType(courseType, R.layout.item_home_course)
        addItemType(teacherType, R.layout.item_home_teacher)
        addItemType(videoCourseType, R.layout.item_home_course)
        addItemType(examType, R.layout.item_home_exam)
        addItemType(themeType, R.layout.item_home_course)
    }

    /**
     * 绑定课程列表；考试列表布局，图片标题（是否展示最底下的分割线）
     * @param holder ViewHolder
     * @param bean HomeBean
     */
    private fun bindCourse(holder: BaseViewHolder, bean: HomeBean) {

        // A missing course block is logged and the method returns before touching any view, so the
        // row keeps whatever it showed before.
        if (bean.course == null) {
            LogUtils.e("首页-课程-数据为空")
            return
        }
        // Held in one local so every loop and every listener created below works on this same Data
        // object.
        val homeBeanCourse = bean.course!!

        // The title image is shown only when is_show_title is set. Otherwise it is made GONE so it
        // takes no space.
        if (homeBeanCourse.is_show_title) {
            holder.itemView.findViewById<ImageView>(R.id.img_title).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_title)
                .setImageResource(homeBeanCourse.titleImg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_title).visibility = View.GONE
        }

        // The bottom image and the bottom divider are exclusive: one is VISIBLE and the other
        // GONE. Both branches set both views because a recycled holder may come from a row with
        // the opposite flag.
        if (homeBeanCourse.is_show_bottom) {

            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom).visibility =
                View.VISIBLE

            holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE

            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom)
                .setImageResource(homeBeanCourse.bottom_img)
        } else {

            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text =
            homeBeanCourse.typeName

        holder.itemView.findViewById<ImageView>(R.id.img_line)
            .setImageResource(homeBeanCourse.line)

        holder.itemView.findViewById<TextView>(R.id.ll_more).setBackgroundResource(
            homeBeanCourse.bt_bg
        )

        // The four slot lists are built in the same order, so index 0 to 3 means the same card
        // across cardView, img, imgTitle and title.
        val cardView = arrayListOf(
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView1),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView2),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView3),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView4)
        )
        val img = arrayListOf(
            holder.itemView.findViewById<RatioImageView>(R.id.img_course1),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course2),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course3),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course4)
        )

        val imgTitle = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title4)
        )

        val title = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title4)
        )

        // Each slot tries the course list first. If reading getCourse at that index throws, for
        // instance because it has fewer entries than the slot number, the exam entry at the same
        // index is used instead; with neither, the slot is left blank.
        img.forEachIndexed { index, imageView ->
            try {
                // Example: with 2 getCourse entries and 4 getExam entries, slots 0 and 1 show
                // courses, and slots 2 and 3 show getExam[2] and getExam[3]. The exam index is the
                // slot index, not an offset after the courses.
                imageView.loadImage(imageUrl(homeBeanCourse.getCourse[index].course_image))
            } catch (e: Exception) {
                imageView.loadImage(homeBeanCourse.getExam.getOrNull(index)?.let { imageUrl(it.exam_id) })
            }
        }

        imgTitle.forEachIndexed { index, textView ->
            try {
                textView.text = homeBeanCourse.getCourse[index].course_name
            } catch (e: Exception) {
                // When there is no exam either, the text is cleared to "", so a reused card shows
                // no stale name.
                textView.text = homeBeanCourse.getExam.getOrNull(index)?.exam_name ?: ""
            }
        }

        title.forEachIndexed { index, textView ->
            try {
                // The course date uses update_time. The exam fallback puts exam_date into the same
                // format string.
                textView.text =
                    String.format("发布日期：%s", homeBeanCourse.getCourse[index].update_time)
            } catch (e: Exception) {
                textView.text = homeBeanCourse.getExam.getOrNull(index)?.let { String.format("发布日期：%s", it.exam_date) } ?: ""
            }

        }

        // Each listener receives the slot index and the Data rather than a resolved entry, so
        // CourseClickListener makes the course-or-exam choice again at tap time.
        cardView.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener(CourseClickListener(index, this, homeBeanCourse))
        }

        // Opens the classic list for this block, passing typeCode and typeName.
        holder.itemView.findViewById<TextView>(R.id.ll_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ClassicListActivity.launch(
                        context,
                        homeBeanCourse.typeCode,
                        homeBeanCourse.typeName
                    )
                }
            })
    }

    /**
     * 绑定考试列表布局;
     * @param holder BaseViewHolder
     * @param bean HomeBean
     */
    private fun bindExam(holder: BaseViewHolder, bean: HomeBean) {
        // Unlike bindCourse, a missing course block returns here without logging.
        if (bean.course == null) return
        val homeBeanCourse = bean.course!!
        // The header image URL is a fixed image base with title_url appended by String.format.
        holder.itemView.findViewById<RatioImageView>(R.id.img_top).loadImage(
            String.format(
                "http://www.app-host.example/mobile/images/%s",
                homeBeanCourse.title_url
            )
        )
        val cardView = arrayListOf(
            holder.itemView.findViewById<RelativeLayout>(R.id.rl1),
            holder.itemView.findViewById<RelativeLayout>(R.id.rl2),
            holder.itemView.findViewById<RelativeLayout>(R.id.rl3),
            holder.itemView.findViewById<RelativeLayout>(R.id.rl4)
        )
        val img = arrayListOf(
            holder.itemView.findViewById<ImageView>(R.id.img1),
            holder.itemView.findViewById<ImageView>(R.id.img2),
            holder.itemView.findViewById<ImageView>(R.id.img3),
            holder.itemView.findViewById<ImageView>(R.id.img4)
        )
        val title = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_exam_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_title4)
        )
        val time = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_exam_time1),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_time2),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_time3),
            holder.itemView.findViewById<TextView>(R.id.tv_exam_time4)
        )

        // All four images get the same URL, chosen only by the size of videoCourselist. Example: 3
        // or more video courses load video_url into every slot, while 2 load exam_url into every
        // slot. The index is not used.
        img.forEachIndexed { index, imageView ->
            if (homeBeanCourse.videoCourselist.size >= 3) {
                imageView.loadImage(
                    String.format(
                        "http://www.app-host.example/mobile/images/%s",
                        homeBeanCourse.video_url
                    )
                )
            } else {
                imageView.loadImage(
                    String.format(
                        "http://www.app-host.example/mobile/images/%s",
                        homeBeanCourse.exam_url
                    )
                )
            }

        }
        // The title comes from videoCourselist, then from examBeanlist at the same index. If both
        // throw, the inner catch does nothing and the TextView keeps its previous text.
        title.forEachIndexed { index, textView ->
            try {
                textView.text = homeBeanCourse.videoCourselist[index].course_name
            } catch (e: Exception) {
                try {
                    textView.text = homeBeanCourse.examBeanlist[index].exam_name
                } catch (e: Exception) {

                }
            }

        }
        // The date label follows the same two-step lookup, using update_time for a video course
        // and exam_date for an exam.
        time.forEachIndexed { index, textView ->
            try {
                textView.text =
                    String.format("发布日期：%s", homeBeanCourse.videoCourselist[index].update_time)
            } catch (e: Exception) {
                try {
                    textView.text =
                        String.format("发布日期：%s", homeBeanCourse.examBeanlist[index].exam_date)
                } catch (e: Exception) {

                }
            }
        }

        // ExamClickListener reads videoCourselist first and examBeanlist second, the same order as
        // the title loop, so a tapped card opens the entry whose title it shows.
        cardView.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener(
                ExamClickListener(
                    index,
                    this,
                    homeBeanCourse
                )
            )
        }

        // Tapping the header image opens the classic list for typeCode and type_name. Any
        // exception from the launch is caught, and the tap then does nothing.
        holder.itemView.findViewById<RatioImageView>(R.id.img_top)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        ClassicListActivity.launch(
                            context,
                            homeBeanCourse.typeCode,
                            homeBeanCourse.type_name
                        )
                    } catch (e: java.lang.Exception) {

                    }


                }
            })
    }

    /**
     * 绑定视频+课程列表布局
     * @param holder BaseViewHolder
     * @param bean HomeBean
     */
    private fun bindVideoCourse(holder: BaseViewHolder, bean: HomeBean) {
        // Same structure as bindCourse, but it reads videoCourselist, examBeanlist and the
        // type_name field instead of getCourse, getExam and typeName.
        if (bean.course == null) return
        val homeBeanCourse = bean.course!!
        if (homeBeanCourse.is_show_title) {
            holder.itemView.findViewById<ImageView>(R.id.img_title).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_title)
                .setImageResource(homeBeanCourse.titleImg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_title).visibility = View.GONE
        }
        // As in bindCourse, the bottom image and the divider are always set as a pair so a
        // recycled holder cannot show both.
        if (homeBeanCourse.is_show_bottom) {

            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom).visibility =
                View.VISIBLE

            holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE

            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom)
                .setImageResource(homeBeanCourse.bottom_img)
        } else {
            holder.itemView.findViewById<RatioImageView>(R.id.img_bottom).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text =
            homeBeanCourse.type_name

        holder.itemView.findViewById<ImageView>(R.id.img_line)
            .setImageResource(homeBeanCourse.line)

        holder.itemView.findViewById<TextView>(R.id.ll_more).setBackgroundResource(
            homeBeanCourse.bt_bg
        )
        val cardView = arrayListOf(
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView1),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView2),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView3),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView4)
        )
        val img = arrayListOf(
            holder.itemView.findViewById<RatioImageView>(R.id.img_course1),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course2),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course3),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course4)
        )

        val imgTitle = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title4)
        )

        val title = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title4)
        )

        // The image falls back from the video course image to an exam image built from exam_id.
        // When both lookups throw, the image view is not reloaded and keeps its earlier content.
        img.forEachIndexed { index, imageView ->
            try {
                imageView.loadImage(imageUrl(homeBeanCourse.videoCourselist[index].course_image))
            } catch (e: java.lang.Exception) {
                try {
                    imageView.loadImage(imageUrl(homeBeanCourse.examBeanlist[index].exam_id))
                } catch (e: Exception) {

                }

            }

        }
        // Example: 2 video courses and 3 exams give slots 0 and 1 from videoCourselist and slot 2
        // from examBeanlist[2]. Slot 3 fails both lookups and is left untouched.
        imgTitle.forEachIndexed { index, textView ->
            try {
                textView.text = homeBeanCourse.videoCourselist[index].course_name
            } catch (e: Exception) {
                try {
                    textView.text = homeBeanCourse.examBeanlist[index].exam_name
                } catch (e: Exception) {

                }
            }
        }
        title.forEachIndexed { index, textView ->
            try {
                textView.text =
                    String.format("发布日期：%s", homeBeanCourse.videoCourselist[index].update_time)
            } catch (e: Exception) {
                try {
                    textView.text =
                        String.format("发布日期：%s", homeBeanCourse.examBeanlist[index].exam_date)
                } catch (e: Exception) {

                }
            }
        }

        // VideoCourseClickListener resolves a tap with the same videoCourselist-then-examBeanlist
        // order as the loops above.
        cardView.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener(
                VideoCourseClickListener(
                    index,
                    this,
                    homeBeanCourse
                )
            )
        }

        // The launch is wrapped so that any exception it throws is swallowed, and the tap then has
        // no effect.
        holder.itemView.findViewById<TextView>(R.id.ll_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        ClassicListActivity.launch(
                            context,
                            homeBeanCourse.typeCode,
                            homeBeanCourse.type_name
                        )
                    } catch (e: java.lang.Exception) {

                    }

                }
            })
    }

    /**
     * 绑定讲师列表布局
     * @param holder BaseViewHolder
     * @param bean HomeBean
     */
    private fun bindTeacher(holder: BaseViewHolder, bean: HomeBean) {
        // A missing teacher block is logged and the row is left unbound.
        if (bean.teacher == null) {
            LogUtils.e("讲师，数据null")
            return
        }
        val rv = holder.itemView.findViewById<RecyclerView>(R.id.rv_teacher)
        // The inner horizontal list is set up and filled only while the RecyclerView has no
        // adapter. A later bind of the same view keeps that adapter and the teacher data it was
        // first given.
        if (rv.adapter == null) {
            // The layout manager is built from Initial.mContext rather than the adapter's context.
            rv.layoutManager = LinearLayoutManager(Initial.mContext, RecyclerView.HORIZONTAL, false)
            rv.isNestedScrollingEnabled = false// 禁止滑动
            val adapter = HomeTeacherAdapter()
            rv.adapter = adapter
            // bean.teacher was checked non-null above. Its teacherList is added once into the new
            // HomeTeacherAdapter.
            adapter.addData(bean.teacher!!.teacherList)
        }

        // The listener is set again on every bind and opens TeacherListActivity with the adapter's
        // context.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_more_teacher)
            .setOnClickListener { context.startActivity(Intent(context, TeacherListActivity::class.java)) }
    }

    /**
     * 绑定专题列表布局
     * @param holder BaseViewHolder
     * @param bean HomeBean
     */
    private fun bindTheme(holder: BaseViewHolder, bean: HomeBean) {

        // A missing theme block returns without logging.
        if (bean.theme == null) {
            return
        }
        val themeBean = bean.theme!!
        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text =
            themeBean.topic_cname

        // Theme rows show ll_more2 and hide ll_more, the title image and the bottom image. This
        // runs on every bind because the layout is shared with the course types.
        holder.itemView.findViewById<TextView>(R.id.ll_more2).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.ll_more).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.img_title).visibility = View.GONE
        holder.itemView.findViewById<RatioImageView>(R.id.img_bottom).visibility = View.GONE

        val cardView = arrayListOf(
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView1),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView2),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView3),
            holder.itemView.findViewById<RelativeLayout>(R.id.cardView4)
        )
        val img = arrayListOf(
            holder.itemView.findViewById<RatioImageView>(R.id.img_course1),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course2),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course3),
            holder.itemView.findViewById<RatioImageView>(R.id.img_course4)
        )

        val imgTitle = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_img_title4)
        )

        val title = arrayListOf(
            holder.itemView.findViewById<TextView>(R.id.tv_course_title1),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title2),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title3),
            holder.itemView.findViewById<TextView>(R.id.tv_course_title4)
        )
        // Only theme list entries fill slots. Slots past the end of the list are left blank.
        img.forEachIndexed { index, imageView ->
            try {
                // Example: a list of 3 topics fills cards 0 to 2. Card 3 reads list[3], the lookup
                // throws, and the catch clears both the image and the text.
                imageView.loadImage(imageUrl(themeBean.list[index].course_image))
            } catch (e: java.lang.Exception) {
                imageView.loadImage(null)

            }

        }
        imgTitle.forEachIndexed { index, textView ->
            try {
                textView.text = themeBean.list[index].course_name
            } catch (e: java.lang.Exception) {
                textView.text = ""

            }

        }
        // The date label is the fixed prefix plus update_time. Slots without an entry are blank.
        title.forEachIndexed { index, textView ->
            try {
                textView.text =
                    String.format("发布日期：%s", themeBean.list[index].update_time)
            } catch (e: java.lang.Exception) {
                textView.text = ""

            }


        }

        // ThemeClickListener reads list[index] when tapped. A card cleared above has no entry, so
        // its tap does nothing.
        cardView.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener(
                ThemeClickListener(
                    index,
                    this,
                    themeBean
                )
            )
        }

        // ThemeActivity gets topic_name, topic_cname and banner_content_url, with a null URL
        // passed on as an empty string.
        holder.itemView.findViewById<TextView>(R.id.ll_more2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ThemeActivity.launch(
                        context,
                        themeBean.topic_name,
                        themeBean.topic_cname,
                        themeBean.banner_content_url ?: ""
                    )

                }
            })
    }

    /**
     * 绑定指定item的数据
     * @param holder ViewHolder
     * @param item 数据
     */
    override fun convert(holder: BaseViewHolder, item: HomeBean) {
        // The holder's view type selects the bind method. A type outside the five registered ids
        // matches no branch, and the row is not bound.
        when (holder.itemViewType) {
            courseType -> {
                bindCourse(holder, item)
            }
            videoCourseType -> {
                bindVideoCourse(holder, item)
            }
            teacherType -> {
                bindTeacher(holder, item)
            }
            examType -> {
                bindExam(holder, item)
            }
            themeType -> {
                bindTheme(holder, item)
            }
        }
    }

    /**
     * Handles taps on bindCourse cards. It tries getCourse at the slot index and opens
     * VideoActivity with that course's id and image. If the lookup or the start call throws, it
     * opens PrepareExamAntivity for the exam at the same index.
     */
    internal class CourseClickListener(
        private val index: Int,
        private val adapter: HomeAdapter,
        private val data: HomeContentBean.Data
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            try {
                VideoActivity.start(
                    adapter.context,
                    data.getCourse[index].course_id,
                    data.getCourse[index].course_image
                )
            } catch (e: Exception) {


                // getOrNull returns null for an index past the exam list, so a slot with neither
                // entry starts nothing.
                data.getExam.getOrNull(index)?.let { PrepareExamAntivity.start(adapter.context, it.exam_id) }
            }

        }
    }

    /**
     * Handles taps on bindExam cards. It tries the video course at the index first, then the exam
     * at the same index, and swallows a failure of both so the tap is a no-op.
     */
    internal class ExamClickListener(
        private val index: Int,
        private val adapter: HomeAdapter,
        private val data: HomeContentBean.Data
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            try {
                VideoActivity.start(
                    adapter.context,
                    data.videoCourselist[index].course_id,
                    data.videoCourselist[index].course_image
                )
            } catch (e: Exception) {
                try {
                    PrepareExamAntivity.start(
                        adapter.context,
                        data.examBeanlist[index].exam_id
                    )
                } catch (e: Exception) {

                }


            }

        }
    }

    /**
     * Handles taps on bindVideoCourse cards with the same videoCourselist-then-examBeanlist order
     * as ExamClickListener.
     */
    internal class VideoCourseClickListener(
        private val index: Int,
        private val adapter: HomeAdapter,
        private val data: HomeContentBean.Data
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            try {
                VideoActivity.start(
                    adapter.context,
                    data.videoCourselist[index].course_id,
                    data.videoCourselist[index].course_image
                )
            } catch (e: Exception) {
                try {
                    PrepareExamAntivity.start(
                        adapter.context,
                        data.examBeanlist[index].exam_id
                    )
                } catch (e: Exception) {

                }


            }

        }
    }

    /**
     * Handles taps on theme cards using only the theme's list. An index past its end throws, the
     * exception is caught, and no screen opens.
     */
    internal class ThemeClickListener(
        private val index: Int,
        private val adapter: HomeAdapter,
        private val bean: ThemeBean
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            try {
                VideoActivity.start(
                    adapter.context,
                    bean.list[index].course_id,
                    bean.list[index].course_image
                )
            } catch (e: Exception) {

            }

        }
    }
}
