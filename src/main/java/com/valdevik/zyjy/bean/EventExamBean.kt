package com.valdevik.zyjy.bean

/** Sent on the bus by the answer sheet: the question (its index in the paper) to jump to. */
data class EventExamBean(val position: Int)
