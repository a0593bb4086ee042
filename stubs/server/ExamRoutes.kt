// Stands in for the app's backend, which cannot be had: papers and their questions, scoring a
// submitted paper, paper and question collects, error reports, hot papers, daily practice,
// professional-title types, the exam calendar, generated papers (special practice, random papers,
// wrong-question papers) and the wrong-question book.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.time.LocalDate

private val LETTERS = Regex("[^A-E]")
private val NOT_TEXT = Regex("[\\s\\p{Punct}，。、；：？！“”‘’（）《》]")

/** A choice answer as sorted letters ("CA", "A,C" → "AC"); free text without spaces and punctuation. */
private fun norm(q: Question, a: String) =
    if (q.t == "jianda") a.replace(NOT_TEXT, "").uppercase() else a.uppercase().replace(LETTERS, "").toSet().sorted().joinToString("")

private fun isRight(q: Question, a: String) = a.isNotBlank() && norm(q, a) == norm(q, q.ans)

/** The reference answer as the exam screen splits it: letters joined by commas, or the text. */
private fun refAnswer(q: Question) = if (q.t == "jianda") q.ans else q.ans.toList().joinToString(",")

private fun Req.acc() = runCatching { user.account }.getOrNull()

/** ExamBean.Shiti: the option texts are always present ("" when unused), which the app requires. */
private fun Req.shiti(q: Question) = linkedMapOf(
    "question_code" to q.code, "prim_question" to q.q, "subjecttype_ename" to q.t,
    "first" to q.opts.getOrElse(0) { "" }, "second" to q.opts.getOrElse(1) { "" }, "third" to q.opts.getOrElse(2) { "" },
    "fourth" to q.opts.getOrElse(3) { "" }, "fifth" to q.opts.getOrElse(4) { "" },
    "ref_answer" to refAnswer(q), "discription" to q.disc, "original_text" to q.text, "audio_files" to q.audio,
    "is_collect" to if (acc()?.let { st.collected("question", it, q.code) } == true) 1 else 0, "children" to emptyList<Any>()
)

/** ExamBean, at the top level of the body: one section (muban) per question type, under `list`. */
private fun Req.examBean(p: PaperView) = body(
    "count" to p.qs.size, "exam_id" to p.id, "exam_name" to p.name, "exam_date" to p.date, "exam_typecode" to p.type,
    "exam_style" to p.style, "plan_id" to "", "solicit_ur" to MEDIA, "time_limit" to p.time,
    "list" to QTYPES.mapNotNull { (t, info) ->
        val qs = p.qs.filter { it.t == t }
        if (qs.isEmpty()) null else linkedMapOf(
            "ename" to t, "cname" to info.first, "basicName" to info.first, "basic" to info.second, "cunt" to qs.size,
            "grade" to "${GRADES[t]}", "shiti" to qs.map { shiti(it) }, "list" to emptyList<Any>()
        )
    }
)

/** ExamDetailBean, also the rows of the daily-practice list. */
private fun Req.detail(p: PaperView) = linkedMapOf(
    "exam_id" to p.id, "exam_name" to p.name, "exam_date" to p.date, "exam_style" to p.style, "exam_type_code" to p.type,
    "type_name" to (st.subName(p.type).ifEmpty { "每日一练" }), "template_code" to (st.papers[p.id]?.template ?: ""),
    "time_limit" to p.time, "count" to p.qs.size, "is_collection" to if (acc()?.let { st.collected("paper", it, p.id) } == true) 1 else 0
)

/** ExamListBean, for a paper the user opened or finished. */
private fun Store.examListRow(p: PaperView, a: Attempt?) = linkedMapOf(
    "exam_id" to p.id, "exam_name" to p.name, "examName" to p.name, "exam_date" to p.date, "examDate" to p.date, "examdate" to p.date,
    "test_date" to a?.date, "examstyle" to p.style, "examtyleStr" to mapOf("5" to "真题", "4" to "模拟", "6" to "每日一练")[p.style].orEmpty(),
    "examtypecode" to p.type, "examTypeEName" to p.type, "fullName" to subName(p.type), "temlExamtimeLimit" to "${p.time}",
    "tmplExamScore" to (a?.score?.takeIf { it >= 0 }?.toString() ?: ""), "templatecode" to (papers[p.id]?.template ?: ""), "tid" to p.id, "examtypeII" to ""
)

private fun Req.paper(key: String = "exam_id") = st.paperOf(s(key)) ?: fail("试卷不存在")

/** The questions of stored papers under a subject. */
private fun Store.bank(code: String) = db.papers.filter { under(it.type, code) }.flatMap { it.questions }

/** "danxuan_2,duoxuan_1," → {danxuan=2, duoxuan=1}; unknown types and zero counts dropped. */
private fun counts(text: String) = text.split(',').mapNotNull { part ->
    val t = part.substringBefore('_').trim()
    val n = part.substringAfter('_', "").trim().toIntOrNull() ?: return@mapNotNull null
    if (t in QTYPES && n > 0) t to n else null
}.toMap()

/** Draws counts[type] questions of each type from [pool] at random. */
private fun pick(pool: List<Question>, counts: Map<String, Int>): List<Question> {
    if (counts.isEmpty()) fail("请输入题目数量")
    return counts.flatMap { (t, n) ->
        val of = pool.filter { it.t == t }
        if (n > of.size) fail("${QTYPES.getValue(t).first}只有${of.size}道，请减少题目数量")
        of.shuffled().take(n)
    }
}

private fun Req.generate(kind: Int, code: String, name: String, time: Int, counts: Map<String, Int>): String {
    if (code.isEmpty() || st.subjects[code] == null) fail("请选择科目")
    if (name.isEmpty()) fail("请输入试卷名称")
    if (time <= 0) fail("请输入考试时间")
    val qs = pick(st.bank(code), counts)
    val id = (if (kind == 2) "SP" else "RP") + st.nextId()
    st.gens.add(Gen(id, kind, user.account, name, code, now(), time, qs.map { it.code }))
    return id
}

internal fun Routes.examRoutes() {
    paperRoutes()
    collectRoutes()
    practiceRoutes()
    wrongRoutes()
}

private fun Routes.paperRoutes() {
    // Opening a paper records it as started (unfinished until it is submitted).
    on("/api/exam/getExamList.action", "/api/exam/getSuiExamList.action") {
        val p = paper()
        acc()?.let { a -> st.attempts.find { it.account == a && it.exam == p.id } ?: Attempt(a, p.id, now()).also { st.attempts.add(it) } }
        examBean(p)
    }
    on("/api/exam/getExamDetailsByType.action") {
        val p = paper()
        st.papers[p.id]?.let { it.clicks++ }
        ok(detail(p))
    }
    // testquestion: [{question_code, ref_answer (the user's answer), ...}], possibly as a JSON string.
    on("/api/exam/TiJiaoTest") {
        val a = user.account
        val p = paper()
        val raw = data.get("testquestion")
        val items = when {
            raw == null || raw.isJsonNull -> JsonArray()
            raw.isJsonArray -> raw.asJsonArray
            else -> runCatching { JsonParser.parseString(raw.asString).asJsonArray }.getOrNull() ?: fail("答题数据格式错误")
        }
        val given = items.filter { it.isJsonObject }.map { it.asJsonObject }
            .associate { o -> o.get("question_code")?.takeIf { !it.isJsonNull }?.asString.orEmpty() to (o.get("ref_answer")?.takeIf { !it.isJsonNull }?.asString ?: "") }
        var score = 0
        var correct = 0
        for (q in p.qs) {
            val answer = given[q.code].orEmpty()
            if (isRight(q, answer)) {
                score += GRADES[q.t] ?: 0
                correct++
            } else if (answer.isNotBlank()) {
                st.wrongs.removeIf { it.account == a && it.question == q.code }
                st.wrongs.add(Wrong(a, q.code, p.id, answer, now()))
            }
        }
        val at = st.attempts.find { it.account == a && it.exam == p.id } ?: Attempt(a, p.id).also { st.attempts.add(it) }
        at.date = now(); at.score = score; at.correct = correct
        body("grade" to "$score", "gradedCount" to "$correct", msg = "交卷成功")
    }
    on("/api/errorReport/insertQuestionError.action") {
        if (st.questions[s("question_code")] == null) fail("试题不存在")
        if (s("err_content").isEmpty()) fail("请填写纠错内容")
        st.reports.add(listOf("account", "err_type", "err_content", "question_code", "tncode", "sugge_stions").associateWith { s(it) } + ("date" to now()))
        ok("提交成功")
    }
    on("/api/selectLatestExam.action") { okList(st.db.papers.sortedByDescending { it.clicks }.take(10).map { st.paperRow(it) }) }
    // Year ranges of the papers, "2026年-2027年" meaning from 2026 to 2027.
    on("/api/staticResource/course_time.action") {
        ok(mapOf("object" to st.db.papers.mapNotNull { it.date.take(4).toIntOrNull() }.distinct().sortedDescending().map { "${it}年-${it + 1}年" }))
    }
    on("/exam/getExamListByTypeCode") {
        paged(st.db.papers.filter { p ->
            st.under(p.type, s("exam_type_code")) && s("exam_style").let { it.isEmpty() || it == p.style } && p.date.startsWith(s("total_date"))
        }.sortedByDescending { it.date }) { st.paperRow(it) }
    }
    on("/exam/getExamListBySubjectCode.action") {
        paged(st.db.papers.filter { st.under(it.type, s("typecode", "typeCode", "subject_code")) }.sortedByDescending { it.date }) { st.examListRow(st.view(it), null) }
    }
    // Professional-title types: the subjects of channel zyjy0<course_type>; is_last 1 keeps the leaves.
    on("/VideoDetail/getCourseType.action") {
        val ch = st.subjects["zyjy0" + int("course_type", def = 3)] ?: fail("类型不存在")
        val nodes = ch.children.flatMap { c -> listOf(c) + c.children.flatMap { listOf(it) + it.children } }
            .filter { s("is_last") != "1" || it.children.isEmpty() }
        body("data" to nodes.mapIndexed { i, n ->
            mapOf("type_code" to n.id, "type_name" to n.title, "grand_type_code" to n.id.dropLast(2), "is_last" to if (n.children.isEmpty()) "1" else "0", "order_num" to "${i + 1}")
        })
    }
    on("/api/getRelevantPapers.action") {
        val c = st.courses[s("course_id")] ?: fail("课程不存在")
        val rows = st.db.papers.filter { it.type.startsWith(c.type.take(8)) }.ifEmpty { st.db.papers.filter { it.type.startsWith(c.type.take(6)) } }
        body("count" to rows.size, "courselist" to slice(rows.sortedByDescending { it.date }).map { st.paperRow(it) })
    }
    on("/api/examcollect/getNotAnswerExamList.action") {
        val done = s("isNote") == "1"
        paged(st.attempts.filter { it.account == user.account && (it.score >= 0) == done }.sortedByDescending { it.date }
            .mapNotNull { a -> st.paperOf(a.exam)?.let { it to a } }) { (p, a) -> st.examListRow(p, a) }
    }
    on("/app/getGadeCount") {
        paged(st.attempts.filter { it.account == user.account && it.score >= 0 }.sortedByDescending { it.date }
            .mapNotNull { a -> st.paperOf(a.exam)?.let { it to a } }) { (p, a) ->
            mapOf("exam_id" to p.id, "exam_name" to p.name, "score" to a.score, "correct" to a.correct, "total" to p.qs.size, "test_date" to a.date, "type_name" to st.subName(p.type))
        }
    }
    on("/app/getCalendar") {
        val code = s("typeCode")
        okList(st.db.calendar.filter { r -> r.get("type_code")?.asString.orEmpty().let { st.under(it, code) || st.under(code, it) } }
            .sortedBy { it.get("exam_date")?.asString })
    }
}

private fun Routes.collectRoutes() {
    // Add and cancel share this path and fields, so it toggles.
    on("/api/exam/getExamCourseCollect.action") {
        val p = paper()
        ok(if (st.toggle("paper", user.account, p.id)) "收藏成功" else "取消收藏成功")
    }
    on("/api/examcollect/showECollect.action") {
        val style = s("ExamStyle").let { if (it == "0") "" else it }
        paged(st.collects.filter { it.kind == "paper" && it.account == user.account }.sortedByDescending { it.date }
            .mapNotNull { st.paperOf(it.id) }.filter { style.isEmpty() || it.style == style }) {
            mapOf("exam_id" to it.id, "exam_name" to it.name, "exam_date" to it.date, "exam_style" to it.style)
        }
    }
    on("/api/questioncollect/addQCollect.action", "/questioncollect/addQCollect.action") {
        val code = s("question_code", "questioncode")
        if (st.questions[code] == null) fail("试题不存在")
        val a = user.account
        if (!st.collected("question", a, code)) st.toggle("question", a, code, s("exam_id", "examid"))
        ok("收藏成功")
    }
    on("/api/questioncollect/deleteQCollect.action") {
        if (!st.collects.removeIf { it.kind == "question" && it.account == user.account && it.id == s("question_code") }) fail("未收藏该试题")
        ok("取消收藏成功")
    }
    on("/api/questioncollect/showQCollect.action") {
        paged(st.collects.filter { it.kind == "question" && it.account == user.account }.sortedByDescending { it.date }, "list") { c ->
            val q = st.questions[c.id]?.first
            linkedMapOf("qcollect_id" to st.collects.indexOf(c) + 1, "account" to c.account, "question_code" to c.id, "exam_id" to c.exam.ifEmpty { st.questions[c.id]?.second?.id },
                "prim_question" to q?.q, "subprim_question" to "", "prim_pic" to "", "subprim_pic" to "", "solicit_url" to MEDIA, "marking" to 0, "collect_date" to c.date.take(10))
        }
    }
}

private fun Routes.practiceRoutes() {
    on("/practice/getDailyPracticeNew.action") { ok(detail(st.daily(LocalDate.now()))) }
    on("/practice/getDailyPracticeList.action") { paged((0L until 30L).map { LocalDate.now().minusDays(it) }) { detail(st.daily(it)) } }
    // Question types of a subject's bank with their counts (ErrorExamBean.Data and ExamTypeBean.CNameAndeName fields).
    on("/exercise/getCNameByCode.action") {
        val code = s("exam_typecode", "ExamTypeCode")
        if (st.subjects[code] == null) fail("请选择科目")
        val bank = st.bank(code)
        okList(QTYPES.mapNotNull { (t, info) ->
            val n = bank.count { it.t == t }
            if (n == 0) null else linkedMapOf("cName" to info.first, "cname" to info.first, "subjectTypeEname" to t, "SubjectTypeEname" to t,
                "ename" to t, "num" to n, "type_code" to code, "type_name" to st.subName(code), "input_content" to "")
        })
    }
    // 专项练习: Num questions of one type; answers the new paper's id (type 2 in the history).
    on("/exercise/getExerciseExam.action") {
        val t = s("subject_typeename")
        if (t !in QTYPES) fail("请选择题型")
        val n = int("Num", def = 0)
        if (n <= 0) fail("请输入题目数量")
        ok(generate(2, s("exam_typecode"), s("exam_name"), int("time_limit", def = 0), mapOf(t to n)), "组卷成功")
    }
    /*
     * 随机组卷 posts one JSON string `data`: {exam_typecode, exam_name, time_limit, question_type}
     * where question_type lists the count per type as "danxuan_2,duoxuan_1," (the wrong-question
     * screen's format). Answers the new paper's id (type 3 in the history).
     */
    on("/random/getRandomExam.action") {
        ok(generate(3, s("exam_typecode", "ExamTypeCode", "typeCode", "typecode"), s("exam_name", "examName", "name"),
            int("time_limit", "timeLimit", "time", def = 0), counts(s("question_type", "explodeIds", "nums"))), "组卷成功")
    }
    fun history(kind: Int): Handler = {
        val u = user
        paged(st.gens.filter { it.kind == kind && it.account == u.account }.reversed()) { g ->
            linkedMapOf("exam_id" to g.id, "exam_name" to g.name, "exam_date" to g.date, "examStyle" to g.kind, "examtypecode" to g.type,
                "examtypeII" to "", "str" to st.subName(g.type), "timeLimit" to g.time, "templateCode" to "", "author" to u.user_name, "extField" to "", "uuid" to "")
        }
    }
    on("/exercise/showExam.action", h = history(2))
    on("/random/showExam.action", h = history(3))
}

private fun Routes.wrongRoutes() {
    fun Req.mine(code: String) = st.wrongs.filter { it.account == user.account && st.under(st.typeOf(it.question), code) }.sortedByDescending { it.date }
    // The wrong-question book grouped by subject.
    on("/app/getErrPapers") {
        paged(mine(s("type_code")).groupBy { st.typeOf(it.question) }.toList()) { (type, ws) ->
            linkedMapOf("type_code" to type, "type_name" to st.subName(type), "num" to ws.size, "ename" to "", "cname" to "", "SubjectTypeEname" to "", "input_content" to "")
        }
    }
    on("/app/getErrQuestionNum") {
        val ws = mine(s("type_code")).mapNotNull { st.questions[it.question]?.first }
        okList(QTYPES.mapNotNull { (t, info) ->
            val n = ws.count { it.t == t }
            if (n == 0) null else linkedMapOf("ename" to t, "cname" to info.first, "SubjectTypeEname" to t, "num" to n,
                "type_code" to s("type_code"), "type_name" to st.subName(s("type_code")), "input_content" to "")
        })
    }
    on("/app/getErrorQuestion", "/api/web/getErrQuestionList") {
        paged(mine(s("examTypeCode", "type_code")), "list") { w ->
            val q = st.questions[w.question]?.first
            val type = st.typeOf(w.question)
            linkedMapOf("account" to w.account, "question_code" to w.question, "exam_id" to w.exam, "exam_type_code" to type, "type_name" to st.subName(type),
                "ques_content" to q?.q, "question_type" to q?.t, "user_answer" to w.answer, "current_answer" to q?.let(::refAnswer),
                "save_date" to w.date, "solicit_url" to MEDIA, "prim_pic" to "", "sub_prim_pic" to "", "ext_field" to "")
        }
    }
    on("/app/delErrQuestion") {
        if (!st.wrongs.removeIf { it.account == user.account && it.question == s("question_code") }) fail("错题不存在")
        ok("删除成功")
    }
    // 错题组卷: a practice paper drawn from the user's wrong questions; answered as a whole ExamBean.
    on("/app/randomExams") {
        val qs = pick(mine(s("exam_type")).mapNotNull { st.questions[it.question]?.first }, counts(s("question_type")))
        examBean(PaperView("", "错题组卷", s("exam_type"), "7", today(), 0, qs))
    }
    on("/app/getAnswer") {
        val q = st.questions[s("question_code")]?.first ?: fail("试题不存在")
        val answer = s("user_answer").ifEmpty { st.wrongs.find { it.account == acc() && it.question == q.code }?.answer.orEmpty() }
        ok(linkedMapOf("solicit_ur" to MEDIA, "user_answer" to answer, "data" to linkedMapOf(
            "question_code" to q.code, "prim_question" to q.q, "second_question" to "", "primPic" to "", "audio_files" to q.audio,
            "original_text" to q.text, "ref_answer" to refAnswer(q), "answer_pic" to "", "discription" to q.disc, "disc_pic" to "",
            "first" to q.opts.getOrElse(0) { "" }, "second" to q.opts.getOrElse(1) { "" }, "third" to q.opts.getOrElse(2) { "" },
            "fourth" to q.opts.getOrElse(3) { "" }, "fifth" to q.opts.getOrElse(4) { "" }
        )))
    }
}
