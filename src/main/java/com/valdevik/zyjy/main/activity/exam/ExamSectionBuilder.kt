/*
 * Turns an exam response into one flat list of section entries for a sectioned list view. The
 * source template list comes from muban, list or data. Each template's questions become entries in
 * one of two ways: a question without children becomes a new Children entry built by
 * createSectionBean, and a question with children contributes its existing child objects after
 * resetting and filling them in. A final pass numbers every entry that has an entity.
 * extractEntities then pulls out those entities in the same order.
 */
package com.valdevik.zyjy.main.activity.exam

import android.text.TextUtils
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.bean.XSectionBean

internal class ExamSectionBuilder {
    fun buildSections(result: ExamBean): MutableList<XSectionBean<ExamBean.Children?>> {
        // Falls back to data when the chosen source list is missing
        val examList: List<ExamBean.Muban> = (if (result.muban.isNullOrEmpty()) {
            // When muban is empty, list is used even if it is null too, and the elvis below then
            // falls back to data; data is used directly only when muban and list are both
            // non-empty.
            result.list
        } else if (result.list.isNullOrEmpty()) {
            result.muban
        } else {
            result.data
        }) ?: result.data!!

        val list = ArrayList<XSectionBean<ExamBean.Children?>>()
        for (i in examList.indices) {
            val muban = examList[i]
            // A template's questions come from shiti, or from list when shiti is empty; if both
            // are empty the template adds nothing, not even a header.
            var hasShitis = true;
            val shitis: List<ExamBean.Shiti>?
            if (muban.shiti.isNullOrEmpty()) {
                shitis = muban.list
                if (shitis.isNullOrEmpty()) {
                    hasShitis = false
                }
            } else {
                shitis = muban.shiti
            }
            if (hasShitis) {
                // The header is labelled with cname, or with basicName when cname is null.
                list.add(XSectionBean(true, muban.cname ?: muban.basicName, 0))
                // hasShitis is true only when shitis was non-empty, so the non-null assertion
                // matches that branch.
                for (j in shitis!!.indices) {
                    val parentShiti = shitis.get(j)
                    val children = parentShiti.children
                    // A question without children is copied into one new entry whose sub-header
                    // flag is false.
                    if (children.isNullOrEmpty()) {
                        list.add(createSectionBean(muban, parentShiti, false))
                    } else {
                        // A parent with children gets its own entry, flagged true, only when its
                        // first field is non-empty; its children follow it.
                        if (!TextUtils.isEmpty(parentShiti.first)) {
                            list.add(createSectionBean(muban, parentShiti, true))
                        }

                        for (k in children.indices) {
                            val shiti = children[k]
                            // Child objects are changed in place, so any answer state left from an
                            // earlier use is cleared here; number is set again by the numbering
                            // pass.
                            shiti.hasChildren = true
                            shiti.choosePositionList = ArrayList()
                            shiti.number = 0
                            shiti.inputContent = ""
                            shiti.showAnswer = 0
                            // Template-level fields are copied onto each child so that it can be
                            // shown without its template.
                            shiti.basic = muban.basic
                            shiti.cname = (muban.cname ?: muban.basicName)
                            shiti.cunt = muban.cunt
                            shiti.ename = muban.ename
                            shiti.grade = muban.grade
                            // A child's own sub-picture becomes its main picture.
                            shiti.prim_pic = shiti.subprim_pic

                            // Shared prompt data (audio, group code, main question, collect flag)
                            // comes from the parent, so every child carries its parent's stem.
                            shiti.audio_files = parentShiti.audio_files
                            shiti.groupCodePrimQuestion = parentShiti.groupcode_primquestion
                            shiti.prim_question = parentShiti.prim_question
                            shiti.is_collect = parentShiti.is_collect

                            list.add(XSectionBean(shiti))
                        }
                    }
                }
            }
        }
        // Number the question entries in order, skipping section headers
        var index = 0
        for (i in list.indices) {
            val bean = list[i]
            if (bean.entity != null) {
                // Example: entries [header, A, B, header, C] give A=0, B=1, C=2, so numbering
                // continues across templates.
                bean.entity!!.number = index
                index++
            }
        }
        return list
    }

    /**
     * Keeps only entries with a non-null entity, in list order, so each entity's index here equals
     * the number buildSections gave it.
     */
    fun extractEntities(result: MutableList<XSectionBean<ExamBean.Children?>>): ArrayList<ExamBean.Children> {
        val list = ArrayList<ExamBean.Children>()
        for (i in result.indices) {
            if (result[i].entity != null) {
                list.add(result[i].entity!!)
            }
        }
        return list
    }

    /**
     * Builds a new Children from template and question fields, replacing null strings with "" and
     * a null cunt with 0; first to fifth are passed through unchanged, and the trailing literals
     * are fresh starting values.
     */
    private fun createSectionBean(
        muban: ExamBean.Muban,
        shiti: ExamBean.Shiti,
        isSubHeader: Boolean
    ): XSectionBean<ExamBean.Children?> {
        val subItem = ExamBean.Children(
            isSubHeader,
            muban.basic ?: "",
            muban.cname ?: muban.basicName ?: "",
            muban.cunt ?: 0,
            muban.ename ?: "",
            muban.grade ?: "",
            shiti.groupcode_primquestion ?: "",
            shiti.answer_pic ?: "",
            shiti.audio_files ?: "",
            shiti.discpic ?: "",
            shiti.discription ?: "",
            shiti.fifth,
            shiti.fifth_pic ?: "",
            shiti.first,
            shiti.first_pic ?: "",
            shiti.fourth,
            shiti.fourth_pic ?: "",
            shiti.original_text ?: "",
            shiti.prim_pic ?: "",
            shiti.prim_question ?: "",
            shiti.question_code ?: "",
            shiti.ref_answer ?: "",
            shiti.second,
            shiti.second_pic ?: "",
            shiti.second_question ?: "",
            shiti.subprim_pic ?: "",
            shiti.subjecttype_ename ?: "",
            shiti.third,
            shiti.third_pic ?: "",
            0,
            ArrayList(),
            "",
            0,
            shiti.is_collect
        )
        return XSectionBean(subItem)
    }
}
