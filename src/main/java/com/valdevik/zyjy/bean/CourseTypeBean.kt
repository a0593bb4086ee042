package com.valdevik.zyjy.bean

/** The answer of HomeApi.getCourseTypeAsync; nothing reads it. */
class CourseTypeBean
