/*
 * Neither this bean nor its nested Data has a field to fill.
 */
package com.valdevik.zyjy.bean

/** The answer of ExamPaperApi.getByGrandTypeCodeAsync; nothing reads it. */
class SubjectsBean {
    class Data
}
