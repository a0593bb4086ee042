package com.valdevik.zyjy.bean

class CalendarBean {
    class Calendar
}
