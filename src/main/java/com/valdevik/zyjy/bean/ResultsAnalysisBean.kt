package com.valdevik.zyjy.bean

/** The answer of HomeApi.resultsAnalysisAsync; nothing reads it. */
class ResultsAnalysisBean
