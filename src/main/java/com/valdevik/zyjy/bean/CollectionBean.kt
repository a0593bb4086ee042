package com.valdevik.zyjy.bean

/** The answer of VideoApi.likeAsync; nothing reads it. */
class CollectionBean
