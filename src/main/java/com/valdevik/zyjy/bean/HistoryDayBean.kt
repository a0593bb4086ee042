package com.valdevik.zyjy.bean

/** The answer of the history-today calls; nothing reads it. */
class HistoryDayBean
