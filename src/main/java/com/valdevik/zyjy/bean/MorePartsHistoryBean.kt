package com.valdevik.zyjy.bean

/** The answer of HomeApi.getDsCourseByTypeAsync; nothing reads it. */
class MorePartsHistoryBean
