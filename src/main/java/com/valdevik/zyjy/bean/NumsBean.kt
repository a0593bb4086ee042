package com.valdevik.zyjy.bean

import java.io.Serializable

/** How many courses, past papers, mock papers and questions the user has collected. */
data class NumsBean(
    val course: Int,
    val trueExam: Int,
    val simulationExam: Int,
    val question: Int
) : Serializable
