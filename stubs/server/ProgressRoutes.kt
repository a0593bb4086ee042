// Stands in for the app's backend, which cannot be had: playing a chapter and reporting its
// position, the user's courses in progress and finished, the learning records and the learning-
// progress statistics computed from what the user studied and answered.
package stubs.server

import java.time.LocalDate

private fun Store.chapter(code: String) = db.courses.firstNotNullOfOrNull { c -> c.chapters.find { it.code == code }?.let { c to it } }

/** A course is finished once every chapter has been watched to 90 % of its length. */
private fun Store.finished(account: String, c: Course) = c.chapters.all { ch -> plays.any { it.account == account && it.chapter == ch.code && it.done } }

internal fun Routes.progressRoutes() {
    // Starting a chapter records it for the user; the stream is solicit_url/<segment>/index.m3u8.
    on("/api/videoPlay.action") {
        val (c, ch) = st.chapter(s("video_code")) ?: fail("视频不存在")
        val play = runCatching { user.account }.getOrNull()?.let { a ->
            (st.plays.find { it.account == a && it.chapter == ch.code } ?: Play(a, c.id, ch.code).also { st.plays.add(it) }).apply { date = now() }
        }
        ok(linkedMapOf(
            "videoCode" to ch.code, "videoName" to ch.name, "parentCode" to c.id, "subject_Name" to st.subName(c.type),
            "orderNum" to c.chapters.indexOf(ch) + 1, "videoLength" to "%02d:%02d".format(ch.length / 60, ch.length % 60),
            "video_watchtime" to (play?.pos ?: 0L), "updateTime" to c.date, "solicit_url" to PLAY_HOST, "list" to ch.segments,
            "video_url" to "$PLAY_HOST/${ch.segments.firstOrNull() ?: ch.code}/index.m3u8"
        ))
    }
    // time is the position reached, in milliseconds.
    on("/api/replay.action") {
        val (c, ch) = st.chapter(s("video_code")) ?: fail("视频不存在")
        val a = user.account
        val play = st.plays.find { it.account == a && it.chapter == ch.code } ?: Play(a, c.id, ch.code).also { st.plays.add(it) }
        play.pos = s("time").toLongOrNull() ?: 0
        play.date = now()
        if (play.pos >= ch.length * 900L) play.done = true
        ok("记录成功")
    }
    // type "0": courses started and not finished; "1": finished. The last chapter played is the row's video.
    on("/api/VideoDetail/CoursProgress.action") {
        val a = user.account
        val want = s("type") == "1"
        val last = st.plays.filter { it.account == a }.sortedByDescending { it.date }.distinctBy { it.course }
        paged(last.mapNotNull { p -> st.courses[p.course]?.let { it to p } }.filter { st.finished(a, it.first) == want }) { (c, p) ->
            st.courseRow(c, c.chapters.find { it.code == p.chapter })
        }
    }
    // Video records of a channel (type = zyjy01/02/03), latest first. Rows sit in corse and in lists.
    on("/api/studyRoad/study_course.action") {
        val a = user.account
        val rows = st.plays.filter { it.account == a && st.courses[it.course]?.type?.startsWith(s("type")) == true }.sortedByDescending { it.date }
        val part = slice(rows).map { p ->
            val c = st.courses.getValue(p.course)
            val ch = c.chapters.find { it.code == p.chapter }
            linkedMapOf("video_name" to "${c.name}：${ch?.name}", "video_code" to p.chapter, "parent_code" to c.id,
                "video_time" to p.date.take(10), "ext_field1" to st.subName(c.type), "not_answer" to if (p.done) 1 else 0)
        }
        ok(mapOf("count" to rows.size, "corse" to part, "lists" to part))
    }
    // Paper records of a channel: not_answer 0 unfinished, 1 finished.
    on("/api/studyRoad/study_exame.action") {
        val a = user.account
        val rows = st.attempts.filter { it.account == a }.mapNotNull { at -> st.paperOf(at.exam)?.let { at to it } }
            .filter { it.second.type.startsWith(s("type")) }.sortedByDescending { it.first.date }
        ok(mapOf("count" to rows.size, "corse" to emptyList<Any>(), "lists" to slice(rows).map { (at, p) ->
            linkedMapOf("exam_id" to p.id, "exam_name" to p.name, "ext_field1" to st.subName(p.type),
                "not_answer" to if (at.score >= 0) 1 else 0, "test_date" to at.date.take(10), "score" to at.score.takeIf { it >= 0 })
        }))
    }
    /*
     * LearningProBean for a channel: topSubject (courses studied and papers finished per second-level
     * subject), studyResult (chapters and papers per day over the last seven days with activity, or
     * the last seven days when there is none) and gradeDetail (the scores of finished papers).
     */
    on("/api/studyRoad/study_way.action") {
        val a = user.account
        val ch = st.subjects[s("type")] ?: fail("栏目不存在")
        val plays = st.plays.filter { it.account == a && st.courses[it.course]?.type?.startsWith(ch.id) == true }
        val done = st.attempts.filter { it.account == a && it.score >= 0 }.mapNotNull { at -> st.paperOf(at.exam)?.let { at to it } }
            .filter { it.second.type.startsWith(ch.id) }
        val days = (plays.map { it.date.take(10) } + done.map { it.first.date.take(10) }).distinct().sorted().takeLast(7)
            .ifEmpty { (6 downTo 0).map { LocalDate.now().minusDays(it.toLong()).toString() } }
        ok(linkedMapOf(
            "topSubject" to ch.children.map { s ->
                linkedMapOf("type_code" to s.id, "type_name" to s.title,
                    "course_count" to plays.filter { st.courses.getValue(it.course).type.startsWith(s.id) }.distinctBy { it.course }.size,
                    "exam_count" to done.filter { it.second.type.startsWith(s.id) }.distinctBy { it.second.id }.size)
            },
            "studyResult" to days.map { d ->
                mapOf("time" to d.drop(5), "courseTimeCount" to plays.count { it.date.startsWith(d) }, "examTimeCount" to done.count { it.first.date.startsWith(d) })
            },
            "gradeDetail" to done.sortedBy { it.first.date }.map { (at, p) -> mapOf("test_date" to at.date, "score" to at.score.toFloat(), "exam_name" to p.name) }
        ))
    }
}
