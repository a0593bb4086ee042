// Stands in for the app's backend, which cannot be had: the home feed, config and banners, the
// subject tree, course lists, teachers, themes, party-history groups, a course's detail, chapters,
// documents and collects, textbooks and the smaller content lists.
package stubs.server

import com.google.gson.JsonObject

private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

internal fun Routes.courseRoutes() {
    homeRoutes()
    subjectRoutes()
    teacherRoutes()
    videoRoutes()
    miscRoutes()
}

/** Courses and papers of a subject branch, newest first. */
private fun Store.coursesUnder(code: String) = db.courses.filter { under(it.type, code) }.sortedByDescending { it.date }
private fun Store.papersUnder(code: String) = db.papers.filter { under(it.type, code) }.sortedByDescending { it.date }

private fun Req.course(key: String = "course_id") = st.courses[s(key)] ?: fail("课程不存在")

private fun Routes.homeRoutes() {
    // One HomeContentBean.Data per second-level subject; the 精选 feed reads getCourse/getExam,
    // the channel tabs read videoCourselist/examBeanlist.
    fun Store.block(s: Subject, n: Int, feed: Boolean): Map<String, Any?>? {
        val cs = coursesUnder(s.id).take(n).map { courseRow(it) }
        val ps = papersUnder(s.id).take(n).map { paperRow(it) }
        if (cs.isEmpty() && ps.isEmpty()) return null
        val none = emptyList<Any>()
        return linkedMapOf(
            "typeCode" to s.id, "typeName" to s.title, "type_name" to s.title, "title_url" to "${s.image}_title.jpg",
            "video_url" to "${s.image}_video.jpg", "exam_url" to "${s.image}_exam.jpg",
            "getCourse" to if (feed) cs else none, "getExam" to if (feed) ps else none,
            "videoCourselist" to if (feed) none else cs, "examBeanlist" to if (feed) none else ps
        )
    }
    on("/index/getIndexVideo.action") {
        val n = int("topnum", def = 4)
        fun channel(id: String) = st.subjects[id]?.children.orEmpty().mapNotNull { st.block(it, n, true) }
        ok(linkedMapOf("IdeologicaEducation" to channel("zyjy01"), "ProfessionalKnowledge" to channel("zyjy02"), "VocationalSkills" to channel("zyjy03")))
    }
    on("/api/getAboutCourseType.action") {
        val ch = st.subjects[s("typecode")] ?: fail("栏目不存在")
        okList(ch.children.mapNotNull { st.block(it, int("topnum", def = 4), false) }.take(int("topnums", def = 20)))
    }
    on("/index/getTeacher.action") {
        ok(mapOf("teacherList" to st.db.teachers.filter { it.index == 1 }.map { st.teacherRow(it) }))
    }
    on("/api/getBannerurl.action", "/user/getIsOpenList.action", "/api/staticResource/getStaticResourceList.action") { ok(st.db.config) }
    on("/api/Thematic/topics.action") {
        okList(st.db.themes.take(int("num", def = 4)).map { t ->
            linkedMapOf("topic_name" to t.code, "topic_cname" to t.name, "title" to t.name, "banner_content_url" to t.banner,
                "list" to t.courses.mapNotNull { st.courses[it] }.take(4).map { st.courseRow(it) })
        })
    }
    on("/api/Thematic/getKeyLists.action") {
        okList(st.db.themes.mapIndexed { i, t ->
            mapOf("tp_id" to "${i + 1}", "topic_name" to t.code, "topic_cname" to t.name, "topic_banner" to t.banner, "link_url" to t.link, "topic_image" to t.image)
        })
    }
    on("/api/Thematic/getVideo.action") {
        val t = st.db.themes.find { it.code == s("TopicName") || it.name == s("TopicName") } ?: fail("专题不存在")
        paged(t.courses.mapNotNull { st.courses[it] }) { st.courseRow(it) }
    }
    on("/partyHistory/getPartyList.action") {
        okList(st.db.party.map { g ->
            linkedMapOf("typecode" to g.code, "typename" to g.name, "typeinto" to g.intro,
                "list" to g.courses.mapNotNull { st.courses[it] }.take(int("nums", def = 4)).map { st.courseRow(it) })
        })
    }
    on("/partyHistory/partyHistory.action") {
        val g = st.db.party.find { it.code == s("first_subject") } ?: fail("栏目不存在")
        val rows = g.courses.mapNotNull { st.courses[it] }
        ok(mapOf("typecode" to g.code, "typename" to g.name, "count" to rows.size, "list" to slice(rows).map { st.courseRow(it) }))
    }
    // Popular subjects: courses ranked by how often they were collected and played.
    on("/web/getHotCourseType") {
        fun heat(c: Course) = st.collects.count { it.kind == "course" && it.id == c.id } + st.plays.count { it.course == c.id }
        okList(st.subjects.values.filter { it.id.length == 8 }.map { s -> s to st.coursesUnder(s.id).sortedByDescending(::heat) }
            .filter { it.second.isNotEmpty() }.sortedByDescending { p -> p.second.sumOf(::heat) }
            .map { (s, cs) -> mapOf("typecode" to s.id, "typename" to s.title, "list" to cs.take(4).map { st.courseRow(it) }) })
    }
}

private fun Routes.subjectRoutes() {
    fun Store.tree(s: Subject, i: Int): Map<String, Any?> = linkedMapOf(
        "id" to s.id, "title" to s.title, "image" to s.image, "level" to (s.id.length - 4) / 2, "ordernum" to i + 1,
        "icon" to 0, "is_sel" to false, "children" to s.children.mapIndexed { j, c -> tree(c, j) }
    )
    // "" gives the three channels with their whole trees; a code gives that subject's children.
    on("/api/web/getCouresTypeAll") {
        val code = s("grandtype_code")
        val nodes = if (code.isEmpty()) st.db.subjects else st.subjects[code]?.children.orEmpty()
        okList(nodes.mapIndexed { i, n -> st.tree(n, i) })
    }
    on("/app/getByGrandTypeCode") {
        okList(st.subjects[s("typeCode")]?.children.orEmpty().map { mapOf("typecode" to it.id, "typename" to it.title, "grandtypecode" to s("typeCode")) })
    }
    on("/VideoDetail/getFirstTypeImgList.action") {
        okList(st.subjects["zyjy0" + int("t_course_type", def = 1)]?.children.orEmpty().map { mapOf("typecode" to it.id, "typename" to it.title, "image" to it.image) })
    }
    // Exam-subject groups (HomeClassicBean): one a channel, with its leaf subjects.
    fun Store.groups(counts: Boolean): List<Map<String, Any?>> = db.subjects.map { ch -> ch to leaves(ch) }.map { (g, items) ->
        fun extra(id: String) = if (counts) mapOf("course_count" to coursesUnder(id).size, "exam_count" to papersUnder(id).size) else emptyMap()
        linkedMapOf<String, Any?>("typename" to g.title, "typecode" to g.id) + extra(g.id) + ("courseTypeList" to items.mapIndexed { i, s ->
            linkedMapOf<String, Any?>("typename" to s.title, "typecode" to s.id, "grandtypecode" to g.id, "ordernum" to i + 1) + extra(s.id)
        })
    }
    on("/app/getCourseType") { okList(st.groups(false)) }
    on("/web/resourceStatistics") { okList(st.groups(true)) }
    // resourcetype 9 lists courses; 6 lists papers, and so does 9 for a subject that has papers but no course.
    on("/api/web/moreCourses") {
        val code = s("typecode", "typeCode")
        val years = (s("yearpublisheds").toIntOrNull() ?: 0)..(s("yearpublishede").toIntOrNull() ?: 9999)
        fun inYears(d: String) = d.take(4).toIntOrNull()?.let { it in years } ?: true
        val cs = st.coursesUnder(code).filter { inYears(it.date) }
        val ps = st.papersUnder(code).filter { inYears(it.date) }
        if (s("resourcetype") == "6" || cs.isEmpty()) paged(ps) { st.paperRow(it) } else paged(cs) { st.courseRow(it) }
    }
    on("/web/getMoreCourse") {
        val rows = st.coursesUnder(s("typeCode", "typecode"))
        ok(mapOf("resourceType" to 9, "count" to rows.size, "data" to slice(rows).map { st.courseRow(it) }))
    }
}

private fun Routes.teacherRoutes() {
    fun Store.detail(t: Teacher) = linkedMapOf(
        "coueselec" to teacherRow(t), "vodeolist" to db.courses.filter { it.teacher == t.code }.map { courseRow(it) },
        "speaker_code" to t.code, "speaker_name" to t.name, "position_title" to t.title, "research_areas" to t.areas,
        "research_results" to t.results, "speaker_introdufirstphoto" to t.photo
    )
    on("/api/selectDetails.action") { ok(st.detail(st.teachers[s("speaker_code")] ?: fail("讲师不存在"))) }
    on("/api/getLecturerDetail.action") { ok(st.detail(st.teacherOf(course()) ?: fail("暂无专家信息"))) }
    on("/api/selectCourseByCourseSpeak.action") {
        paged(st.db.courses.filter { it.teacher == s("CourseSpeak") }.sortedByDescending { it.date }) { st.courseRow(it) }
    }
    // The list posts {teacher_name, lecturer_type, page, limit} as one JSON string.
    on("/api/selectTeacher.action") {
        val rows = st.db.teachers.filter { it.name.contains(s("teacher_name")) && s("lecturer_type").let { t -> t.isEmpty() || it.type == t } }
        ok(mapOf("getlists" to slice(rows).map { st.teacherRow(it) }, "count" to rows.size))
    }
}

private fun Routes.videoRoutes() {
    on("/api/getCourseDetails.action") {
        val c = course()
        val u = runCatching { user }.getOrNull()
        ok(linkedMapOf(
            "course_id" to c.id, "course_name" to c.name, "course_image" to c.image, "course_speakname" to (st.teacherOf(c)?.name ?: ""),
            "course_intro" to c.intro, "video_intro" to c.videoIntro, "cours_keywords" to c.keywords, "update_time" to c.date,
            "is_collection" to if (u != null && st.collected("course", u.account, c.id)) 1 else 0,
            "video_url" to (c.chapters.firstOrNull()?.code ?: ""), "xl_courseid" to c.series
        ))
    }
    on("/api/getCourses.action") {
        val c = course()
        ok(mapOf("count" to c.chapters.size, "courses" to slice(c.chapters).map {
            mapOf("course_id" to c.id, "course_name" to c.name, "video_code" to it.code, "video_name" to it.name, "type" to 0)
        }))
    }
    // Related courses: the same second-level subject, else the same channel.
    on("/api/getMoreCourses.action") {
        val c = course()
        val rows = st.coursesUnder(c.type.take(8)).filter { it !== c }.ifEmpty { st.coursesUnder(c.type.take(6)).filter { it !== c } }
        ok(mapOf("courselist" to slice(rows).map { st.courseRow(it) }, "count" to rows.size))
    }
    on("/api/getCourseCollect.action") {
        val c = course()
        ok(if (st.toggle("course", user.account, c.id)) "收藏成功" else "取消收藏成功")
    }
    on("/coursecollect/deleteCCollect.action") {
        if (!st.collects.removeIf { it.kind == "course" && it.account == user.account && it.id == s("CourseId") }) fail("未收藏该课程")
        ok("取消收藏成功")
    }
    on("/api/coursecollect/showCCollect.action") {
        paged(st.collects.filter { it.kind == "course" && it.account == user.account }.sortedByDescending { it.date }) {
            val c = st.courses[it.id]
            mapOf("course_id" to it.id, "course_name" to c?.name, "course_image" to c?.image,
                "speaker_name" to c?.let(st::teacherOf)?.name, "collect_date" to it.date.take(10))
        }
    }
    // Documents of a course: 0 → 课程教案 (pptx), 1 → 教案讲稿 (pdf), source → 学习指导 (pdf).
    fun docs(kind: String): Handler = {
        val c = course()
        val rows = st.db.docs.filter { it.course == c.id && it.kind == kind }
        ok(mapOf("count" to rows.size, "videoCourseList" to slice(rows).map { docRow(it, c) }))
    }
    on("/api/getTeachingResourcesPPT.action", h = docs("0"))
    on("/api/getTeachingResourcesPDF.action", h = docs("1"))
    on("/api/getSource.action", h = docs("2"))
}

/** PDFBean.Data. dwppt_url is the file without extension; file_pathname + source_type is the whole name. */
internal fun docRow(d: Doc, c: Course?) = linkedMapOf(
    "source_id" to d.id, "source_name" to d.name, "video_name" to d.name, "video_code" to d.id, "dwppt_url" to d.file,
    "file_pathname" to d.file, "source_type" to if (d.kind == "0") ".pptx" else ".pdf", "zy_type" to if (d.kind == "0") "ppt" else "pdf",
    "parent_code" to d.course, "course_type" to (c?.type ?: ""), "exam_type" to d.kind, "upload_date" to d.date, "update_time" to d.date, "order_num" to d.id
)

private fun Routes.miscRoutes() {
    on("/texbook/getTexBookList.action") {
        paged(st.db.textbooks) { t -> listOf("textbook_code", "textbook_name", "isbn", "press", "author", "publication_time", "texbook_image").associateWith { t.str(it) } }
    }
    on("/texbook/getTexBookTypeDetail.action") {
        ok(st.db.textbooks.find { it.str("textbook_code") == s("textbookcode") } ?: fail("教材不存在"))
    }
    on("/redpavilion/getProvinceList.action") { okList(st.db.provinces) }
    on("/redpavilion/getRedPavilionByProvince.action") { paged(st.db.pavilions.filter { it.str("p_id") == s("p_id") }) { it } }
    // 历史上的今天: entries of the given month and day (or of the month when no day is given).
    on("/module/history_today.action") {
        val rows = st.db.historyToday.filter { it.str("month").toIntOrNull() == s("month").toIntOrNull() && (s("day").isEmpty() || it.str("day").toIntOrNull() == s("day").toIntOrNull()) }
        ok(mapOf("count" to rows.size, "list" to slice(rows)))
    }
    on("/module/history_today_list.action") {
        val e = st.db.historyToday.find { it.str("id") == s("id") } ?: fail("内容不存在")
        val c = st.courses[e.str("course_id")]
        ok(mapOf("list" to listOf(e), "video_url" to (c?.chapters?.firstOrNull()?.segments?.firstOrNull()?.let { "$PLAY_HOST/$it/index.m3u8" } ?: "")))
    }
    // The short-video series: courses sharing a series id, with the user's like and collect flags.
    fun Req.seriesRow(c: Course): Map<String, Any?> {
        val acc = runCatching { user.account }.getOrDefault("")
        return mapOf("course_id" to c.id, "course_name" to c.name, "course_image" to c.image, "xl_courseid" to c.series,
            "video_url" to (c.chapters.firstOrNull()?.segments?.firstOrNull() ?: ""),
            "islike" to if (st.collected("like", acc, c.id)) 1 else 0, "iscollect" to if (st.collected("course", acc, c.id)) 1 else 0)
    }
    on("/module/studyclass_list.action") {
        val rows = st.db.courses.filter { it.series == s("xl_course_id") }.map { seriesRow(it) }
        ok(mapOf("title" to rows.firstOrNull()?.get("course_name"), "list" to rows, "object" to rows))
    }
    on("/module/studyclass_video.action") {
        val series = st.courses[s("course_id")]?.series
        val rows = st.db.courses.filter { series == null || it.series == series }
        val part = slice(rows).map { seriesRow(it) }
        ok(mapOf("title" to "学习课堂", "count" to rows.size, "list" to part, "object" to part))
    }
    on("/module/studyclass_like.action") {
        val c = course()
        val liked = st.toggle("like", user.account, c.id)
        ok(mapOf("islike" to if (liked) 1 else 0, "count" to st.collects.count { it.kind == "like" && it.id == c.id }), if (liked) "点赞成功" else "已取消点赞")
    }
    // 考情资讯 of the course's subject branch.
    on("/VideoDetail/ExamNews") {
        val c = course("courseId")
        ok(st.db.examInfo.filter { c.type.startsWith(it.str("typeCode")) }.maxByOrNull { it.str("typeCode").length } ?: fail("暂无考情资讯"))
    }
}
