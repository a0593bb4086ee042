// Stands in for the app's backend, which cannot be had: the quick search (courses or papers by
// keyword within a channel) and the standard retrieval (courses, papers and documents by keyword
// over a chosen field, subjects, a time window and exact or partial matching).
package stubs.server

import java.time.LocalDate

private fun date(text: String): LocalDate? = runCatching {
    val p = text.trim().take(10).split('-').map { it.trim().toInt() }
    LocalDate.of(p[0], p[1], p[2])
}.getOrNull()

/** SearchExamBean.Data. */
private fun Store.searchExamRow(p: Paper) = linkedMapOf(
    "exam_id" to p.id, "exam_name" to p.name, "exam_date" to p.date, "exam_style" to p.style, "exam_typecode" to p.type,
    "click_count" to p.clicks, "full_name" to subName(p.type), "template_code" to p.template, "author" to "", "is_open" to "1"
)

internal fun Routes.searchRoutes() {
    // type "exam" answers SearchExamBean at the top level; "video" answers CourseListBean under data.
    on("/api/module/search.action") {
        val key = s("keyword")
        if (key.isEmpty()) fail("请输入检索关键字")
        val code = s("type_code")
        if (s("type") == "exam") {
            val rows = st.db.papers.filter { st.under(it.type, code) && it.name.contains(key, true) }.sortedByDescending { it.date }
            val part = slice(rows).map { st.searchExamRow(it) }
            body("count" to rows.size, "data" to part, "list" to part)
        } else {
            val rows = st.db.courses.filter { c ->
                st.under(c.type, code) && (c.name.contains(key, true) || c.keywords.contains(key, true) || st.teacherOf(c)?.name?.contains(key) == true)
            }.sortedByDescending { it.date }
            ok(mapOf("count" to rows.size, "list" to slice(rows).map { st.courseRow(it) }))
        }
    }
    /*
     * The retrieval screen posts one JSON string `data`:
     *   searchMode courseSearch | examSearch | jaSearch (教案) | jgSearch (讲稿) | xxzdSearch (学习指导)
     *   key        the keyword
     *   secType    for courses: name | teacher | keyword | intro | teachingobjectives | referencematerials; else name
     *   strIDs     subject codes, comma-separated ("" = all)
     *   timeMode   "0": the last nearTime months; "1": from startDate to stopDate ("yyyy-M-d", inclusive)
     *   matching   like (contains) | accuracy (equals)
     *   page, limit
     * Answers a list under data: CourseListBean.Data (a course, or a chapter of it), SearchExamBean.Data or PDFBean.Data rows.
     */
    on("/api/searchs/standard.action") {
        val key = s("key", "keyword")
        if (key.isEmpty()) fail("请输入检索关键字")
        val exact = s("matching") == "accuracy"
        fun hit(text: String?) = text != null && if (exact) text == key else text.contains(key, true)
        val codes = s("strIDs", "typeCodes", "type_code")
        val window = if (s("timeMode") == "1") {
            (date(s("startDate")) ?: fail("请选择时间"))..(date(s("stopDate")) ?: fail("请选择时间"))
        } else LocalDate.now().minusMonths(int("nearTime", def = 36).toLong())..LocalDate.now()
        fun inTime(d: String) = date(d)?.let { it in window } == true
        when (val mode = s("searchMode", "type").ifEmpty { "courseSearch" }) {
            "courseSearch" -> {
                val field: (Course) -> String? = when (s("secType")) {
                    "teacher" -> { c -> st.teacherOf(c)?.name }
                    "keyword" -> Course::keywords
                    "intro" -> Course::intro
                    "teachingobjectives" -> Course::objectives
                    "referencematerials" -> Course::materials
                    else -> Course::name
                }
                // A course whose field matches (a row without a chapter); by name, also each chapter whose name matches.
                val pool = st.db.courses.filter { st.under(it.type, codes) && inTime(it.date) }.sortedByDescending { it.date }
                val rows = pool.flatMap { c -> (listOf<Chapter?>(null).filter { hit(field(c)) } + c.chapters.filter { s("secType") in setOf("", "name") && hit(it.name) }).map { c to it } }
                paged(rows) { (c, ch) -> st.courseRow(c, ch) }
            }
            "examSearch" -> paged(st.db.papers.filter { st.under(it.type, codes) && inTime(it.date) && hit(it.name) }.sortedByDescending { it.date }) { st.searchExamRow(it) }
            else -> {
                val kind = mapOf("jaSearch" to "0", "jgSearch" to "1", "xxzdSearch" to "2")[mode] ?: fail("不支持的检索类型")
                val docs = st.db.docs.filter { d -> d.kind == kind && inTime(d.date) && hit(d.name) && st.courses[d.course]?.let { st.under(it.type, codes) } == true }
                paged(docs.sortedByDescending { it.date }) { docRow(it, st.courses[it.course]) }
            }
        }
    }
}
