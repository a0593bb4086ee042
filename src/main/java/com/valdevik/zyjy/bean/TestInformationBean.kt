/*
 * Immutable record of one exam's information, with every field kept as a String, so counts and
 * times are text; data class equality compares all fifteen fields.
 */
package com.valdevik.zyjy.bean

data class TestInformationBean(
    val careerPlan: String,
    val enrolmentConditions: String,
    val enrolmentMethod: String,
    val examQualification: String,
    val examTypeCode: String,
    val examinationCost: String,
    val examinationMethod: String,
    val examintroduction: String,
    val registrationTime: String,
    val resultInquiry: String,
    val subjectCount: String,
    val subjectselection: String,
    val testTime: String,
    val typeCode: String,
    val typeName: String
)
