// Stands in for the app's backend, which cannot be had: the data model read from data.json, the
// in-memory state that requests change, and the row shapes shared by several endpoints.
package stubs.server

import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random

// ---- data.json -------------------------------------------------------------------------------
// Every property has a default, so Gson builds these through the no-arg constructor.

internal class User(
    var account: String = "", var password: String = "", var phone: String = "", var user_name: String = "",
    var college_name: String = "", var depart_ment: String = "", var email: String = "", var identitys: String = "",
    var sex: String = "", var major: String = "", var province: String = "", var reg_date: String = "",
    var role: String = "", var start_year: String = "", var last_logintime: String = ""
)

/** Subject codes are hierarchical by prefix: zyjy03 ⊃ zyjy0301 ⊃ zyjy030101. */
internal class Subject(val id: String = "", val title: String = "", val image: String = "", val children: List<Subject> = emptyList())

internal class Teacher(
    val code: String = "", val name: String = "", val title: String = "", val unit: String = "", val intro: String = "",
    val areas: String = "", val results: String = "", val awards: String = "", val photo: String = "",
    val type: String = "", val index: Int = 0
)

/** length is in seconds; segments are the HLS folders of the chapter's video. */
internal class Chapter(val code: String = "", val name: String = "", val length: Int = 0, val segments: List<String> = emptyList())

internal class Course(
    val id: String = "", val name: String = "", val type: String = "", val teacher: String = "", val image: String = "",
    val date: String = "", val intro: String = "", val videoIntro: String = "", val keywords: String = "",
    val objectives: String = "", val materials: String = "", val series: String = "", val chapters: List<Chapter> = emptyList()
)

/** kind: "0" 课程教案 (pptx), "1" 教案讲稿 (pdf), "2" 学习指导 (pdf). */
internal class Doc(val id: String = "", val course: String = "", val kind: String = "", val name: String = "", val file: String = "", val date: String = "")

internal class Theme(val code: String = "", val name: String = "", val banner: String = "", val image: String = "", val link: String = "", val courses: List<String> = emptyList())

internal class Group(val code: String = "", val name: String = "", val intro: String = "", val courses: List<String> = emptyList())

/** t: the question type (see QTYPES); ans: option letters ("A", "AC") or the reference text. */
internal class Question(
    val code: String = "", val t: String = "", val q: String = "", val opts: List<String> = emptyList(),
    val ans: String = "", val disc: String = "", val text: String = "", val audio: String = ""
)

/** style: "5" 真题, "4" 模拟; time in minutes. */
internal class Paper(
    val id: String = "", val name: String = "", val type: String = "", val style: String = "", val date: String = "",
    val time: Int = 0, var clicks: Int = 0, val template: String = "", val questions: List<Question> = emptyList()
)

// ---- state (seeded from data.json, changed by requests) ---------------------------------------

internal class Play(var account: String = "", var course: String = "", var chapter: String = "", var date: String = "", var pos: Long = 0, var done: Boolean = false)

/** An opened paper; score < 0 until it is submitted. */
internal class Attempt(var account: String = "", var exam: String = "", var date: String = "", var score: Int = -1, var correct: Int = 0)

internal class Wrong(var account: String = "", var question: String = "", var exam: String = "", var answer: String = "", var date: String = "")

/** kind: "course", "paper", "question" (exam = the paper it was collected from) or "like". */
internal class Collect(var kind: String = "", var account: String = "", var id: String = "", var exam: String = "", var date: String = "")

internal class Plan(var planid: Int = 0, var account: String = "", var date: String = "", var title: String = "", var body: String = "", var created: String = "")

internal class Note(var notesid: Int = 0, var account: String = "", var title: String = "", var body: String = "", var date: String = "")

/** A generated paper: kind 2 special practice, 3 random paper. */
internal class Gen(val id: String, val kind: Int, val account: String, val name: String, val type: String, val date: String, val time: Int, val codes: List<String>)

internal class Seed(
    val plays: List<Play> = emptyList(), val attempts: List<Attempt> = emptyList(), val wrongs: List<Wrong> = emptyList(),
    val collects: List<Collect> = emptyList(), val plans: List<Plan> = emptyList(), val notes: List<Note> = emptyList()
)

internal class Db(
    val users: List<User> = emptyList(), val subjects: List<Subject> = emptyList(), val teachers: List<Teacher> = emptyList(),
    val courses: List<Course> = emptyList(), val docs: List<Doc> = emptyList(), val themes: List<Theme> = emptyList(),
    val party: List<Group> = emptyList(), val papers: List<Paper> = emptyList(), val calendar: List<JsonObject> = emptyList(),
    val textbooks: List<JsonObject> = emptyList(), val examInfo: List<JsonObject> = emptyList(),
    val provinces: List<JsonObject> = emptyList(), val pavilions: List<JsonObject> = emptyList(),
    val historyToday: List<JsonObject> = emptyList(), val config: JsonObject = JsonObject(), val seed: Seed = Seed()
)

/** Question types: ename to (name, basic). The app treats basic "1" and "5" as single choice. */
internal val QTYPES = linkedMapOf("danxuan" to ("单选题" to "1"), "duoxuan" to ("多选题" to "2"), "panduan" to ("判断题" to "5"), "jianda" to ("简答题" to "3"))
internal val GRADES = mapOf("danxuan" to 2, "duoxuan" to 3, "panduan" to 1, "jianda" to 5)

/** A paper as the exam screens see it: stored, generated or a day's practice. */
internal class PaperView(val id: String, val name: String, val type: String, val style: String, val date: String, val time: Int, val qs: List<Question>)

internal const val MEDIA = "http://media.example/"
internal const val PLAY_HOST = "http://zy.media-host.example"

internal fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
internal fun today(): String = LocalDate.now().toString()

internal class Store private constructor(val db: Db) {
    companion object {
        fun load(): Store {
            val text = StandInServer::class.java.getResourceAsStream("/stubs/server/data.json")?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: File("stubs/server/data.json").readText()
            return Store(StandInServer.gson.fromJson(text, Db::class.java))
        }
    }

    val users = db.users.toMutableList()
    val subjects = LinkedHashMap<String, Subject>().also { m -> fun add(s: Subject) { m[s.id] = s; s.children.forEach(::add) }; db.subjects.forEach(::add) }
    val courses = db.courses.associateBy { it.id }
    val teachers = db.teachers.associateBy { it.code }
    val papers = db.papers.associateBy { it.id }
    val questions = db.papers.flatMap { p -> p.questions.map { it.code to (it to p) } }.toMap()

    val sessions = HashMap<String, String>()
    var last: String? = null
    val codes = HashMap<String, String>()
    val plays = db.seed.plays.toMutableList()
    val attempts = db.seed.attempts.toMutableList()
    val wrongs = db.seed.wrongs.toMutableList()
    val collects = db.seed.collects.toMutableList()
    val plans = db.seed.plans.toMutableList()
    val notes = db.seed.notes.toMutableList()
    val gens = mutableListOf<Gen>()
    val feedback = mutableListOf<Map<String, String>>()
    val reports = mutableListOf<Map<String, String>>()
    private var seq = 1000
    fun nextId() = ++seq

    fun user(account: String) = users.find { it.account == account }

    /** The user a request acts for: its token, else its account, else a token header, else the last active one. */
    fun resolve(r: Req): User {
        val acc = sessions[r.s("token")] ?: r.s("account").takeIf { user(it) != null }
            ?: sessions[r.header("token") ?: ""] ?: sessions[r.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: ""] ?: last
        return acc?.let(::user) ?: fail("请先登录")
    }

    // ---- subjects ----
    fun subName(code: String) = subjects[code]?.title ?: ""
    fun under(code: String, roots: String) = roots.isBlank() || roots.split(',').any { it.isNotBlank() && code.startsWith(it.trim()) }
    fun leaves(s: Subject): List<Subject> = if (s.children.isEmpty()) listOf(s) else s.children.flatMap(::leaves)

    // ---- rows shared by several endpoints ----
    fun teacherOf(c: Course) = teachers[c.teacher]

    /** CourseListBean.Data / CourseBean: a course, or a chapter of it when [ch] is given. */
    fun courseRow(c: Course, ch: Chapter? = c.chapters.firstOrNull()) = linkedMapOf(
        "course_id" to c.id, "course_name" to c.name, "course_image" to c.image, "course_speakname" to (teacherOf(c)?.name ?: ""),
        "position_title" to (teacherOf(c)?.title ?: ""), "update_time" to c.date, "parent_code" to c.id,
        "videoCode" to (ch?.code ?: ""), "videoName" to (ch?.name ?: "")
    )

    /** ExamPapersBean.Data, which also covers ExamSubjectListBean.Exam and the home ExamBean cards. */
    fun paperRow(p: Paper) = linkedMapOf(
        "exam_id" to p.id, "exam_name" to p.name, "exam_date" to p.date, "clickCount" to p.clicks,
        "examStyle" to (p.style.toIntOrNull() ?: 0), "exam_type_code" to p.type
    )

    fun teacherRow(t: Teacher) = linkedMapOf(
        "speaker_code" to t.code, "speaker_name" to t.name, "position_title" to t.title, "work_unit" to t.unit,
        "speaker_introdufirst" to t.intro, "speaker_introdufirstphoto" to t.photo, "research_areas" to t.areas,
        "research_results" to t.results, "awards" to t.awards, "lecture_type" to t.type, "isindex" to t.index
    )

    // ---- papers ----
    fun view(p: Paper) = PaperView(p.id, p.name, p.type, p.style, p.date, p.time, p.questions)

    /** Resolves a stored paper, a generated one (SP…/RP…) or a day's practice (DPyyyyMMdd). */
    fun paperOf(id: String): PaperView? {
        papers[id]?.let { return view(it) }
        gens.find { it.id == id }?.let { g -> return PaperView(g.id, g.name, g.type, "${g.kind}", g.date, g.time, g.codes.mapNotNull { questions[it]?.first }) }
        if (id.startsWith("DP")) runCatching { LocalDate.parse(id.drop(2), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()?.let { return daily(it) }
        return null
    }

    /** 每日一练: five questions drawn from the whole bank, the same five all day. */
    fun daily(day: LocalDate): PaperView {
        val qs = questions.values.map { it.first }.filter { it.t != "jianda" }.shuffled(Random(day.toEpochDay())).take(5)
        return PaperView("DP" + day.format(DateTimeFormatter.BASIC_ISO_DATE), "每日一练（${day.monthValue}月${day.dayOfMonth}日）", "", "6", day.toString(), 10, qs)
    }

    /** The subject a question belongs to: that of the stored paper it comes from. */
    fun typeOf(q: String) = questions[q]?.second?.type ?: ""

    fun collected(kind: String, account: String, id: String) = collects.any { it.kind == kind && it.account == account && it.id == id }

    /** Adds or removes a collect; returns true when it is now collected. */
    fun toggle(kind: String, account: String, id: String, exam: String = ""): Boolean {
        if (collects.removeIf { it.kind == kind && it.account == account && it.id == id }) return false
        collects.add(Collect(kind, account, id, exam, now())); return true
    }
}
