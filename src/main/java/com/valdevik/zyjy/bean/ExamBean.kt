/*
 * Describes an exam as a tree of serializable data classes: the exam record holds lists of Muban,
 * each Muban holds lists of Shiti, and each Shiti holds lists of Children, the deepest level.
 * Every level implements Serializable, so the whole tree can be written out at once, but only if
 * the list instances it holds at runtime are serializable too.
 */
package com.valdevik.zyjy.bean

import java.io.Serializable

/**
 * The muban, data and list fields all hold Muban items, but only muban and data may be null, so
 * only those two need a null check before use.
 */
data class ExamBean(
    var code: Int,
    var count: Int,
    var exam_id: String,
    var exam_name: String,
    var exam_date: String,
    var exam_typecode: String,
    var exam_style: String,
    var msg: String,
    var muban: List<Muban>?,
    var data: List<Muban>?,
    var list: List<Muban>,
    var plan_id: String,
    var solicit_ur: String,
    var time_limit: Int
):Serializable{

    /**
     * Both shiti and list hold Shiti items; the other fields are nullable and should be read with
     * safe calls.
     */
    data class Muban(
        var basic: String?,
        var cname: String?,
        var cunt: Int?,
        var ename: String?,
        var grade: String?,
        var basicName:String?,
        var shiti: List<Shiti>,
        var list: List<Shiti>

    ):Serializable

    /**
     * The option texts first through fifth are non-null, while their matching _pic fields are
     * nullable; children and list both hold Children items.
     */
    data class Shiti(
        var answer_pic: String?,
        var audio_files: String?,
        var children: List<ExamBean.Children>,
        var list: List<ExamBean.Children>,
        var discpic: String?,
        var discription: String?,
        var fifth: String,
        var fifth_pic: String?,
        var first: String,
        var first_pic: String?,
        var fourth: String,
        var fourth_pic: String?,
        var groupcode_primquestion: String?,
        var original_text: String?,
        var prim_pic: String?,
        var prim_question: String?,
        var question_code: String?,
        var ref_answer: String?,
        var second: String,
        var second_pic: String?,
        var second_question: String?,
        var subprim_pic: String?,
        var subjecttype_ename: String?,
        var third: String,
        var is_collect: Int,
        var third_pic: String?

    ):Serializable

    /**
     * Besides the question content, this holds mutable answering state in choosePositionList,
     * inputContent and showAnswer. Because it is a data class, equals and hashCode include these
     * vars, so changing them changes equality and hash results.
     */
    data class Children(
        var hasChildren:Boolean,
        var basic: String?,
        var cname: String?,
        var cunt: Int?,
        var ename: String?,
        var grade: String?,
        var groupCodePrimQuestion:String?,     //父题code
        var answer_pic: String?,
        var audio_files: String?,
        var disc_pic: String?,
        var discription: String?,
        var fifth: String,
        var fifth_pic: String?,
        var first: String,
        var first_pic: String?,
        var fourth: String,
        var fourth_pic: String?,
        var original_text: String?,
        var prim_pic: String?,
        var prim_question: String?,
        var question_code: String?,
        var ref_answer: String?,
        var second: String,
        var second_pic: String?,
        var second_question: String?,
        var subprim_pic: String?,
        var subject_typeename: String?,
        var third: String,
        var third_pic: String?,
        var number:Int,
        var choosePositionList:ArrayList<Int>,
        var inputContent:String,
        var showAnswer:Int,
        var is_collect: Int

    ):Serializable

}
