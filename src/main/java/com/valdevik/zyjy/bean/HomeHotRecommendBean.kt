package com.valdevik.zyjy.bean

/** The answer of the hot-recommendation calls; nothing reads it. */
class HomeHotRecommendBean
