// Stands in for the app's backend, which cannot be had: accounts (login, registration, SMS codes,
// passwords, phone, profile), feedback, study plans, notes, points and the "mine" counts.
package stubs.server

import java.time.LocalDate
import java.util.UUID
import kotlin.random.Random

/**
 * Handles account, profile, feedback, plan, note and points requests against the shared in-memory
 * Store (st), acting for the user that `user` resolves for each request. Every check that does not
 * hold calls fail with a Chinese message. A phone code is issued into st.codes under its number,
 * so the code request must come before registration, password reset or a phone change, whose
 * checkCode compares the posted "code" with that entry. Login puts a fresh token into st.sessions
 * and sets st.last, which Store.resolve falls back to. Plans and notes take ids from st.nextId and
 * are only found, listed or changed for their own account.
 */
private val PHONE = Regex("1\\d{10}")

/** Issues a random 6-digit code for [phone]; StandInServer.smsCode(phone) reads it back. */
private fun Req.issueCode(phone: String): Map<String, Any?> {
    if (!PHONE.matches(phone)) fail("手机号格式不正确")
    st.codes[phone] = (100000 + Random.nextInt(900000)).toString()
    return ok("验证码已发送", msg = "发送成功")
}

private fun Req.checkCode(phone: String) {
    if (s("code").let { it.isEmpty() || it != st.codes[phone] }) fail("验证码错误")
}

private fun checkPassword(p: String) {
    if (p.length < 6) fail("密码不能少于6位")
}

internal fun Routes.userRoutes() {
    on("/api/jwtuser/login.action") {
        val account = s("account")
        if (account.isEmpty() || s("password").isEmpty()) fail("请输入账号和密码")
        val u = st.users.find { it.account == account || it.phone == account }
        if (u == null || u.password != s("password")) fail("账号或密码错误")
        val token = UUID.randomUUID().toString().replace("-", "")
        st.sessions[token] = u.account
        st.last = u.account
        u.last_logintime = now()
        body("jwttoken" to token, "user" to mapOf("account" to u.account, "collegename" to u.college_name, "username" to u.user_name), msg = "登录成功")
    }
    on("/user/identifyingCode.action") {
        if (st.users.any { it.phone == s("phone") }) fail("该手机号已注册")
        issueCode(s("phone"))
    }
    on("/api/regist.action") {
        if (st.db.config.get("isopenregist")?.asInt == 0) fail("暂未开放注册")
        val account = s("account")
        if (account.isEmpty()) fail("请输入账号")
        if (st.user(account) != null) fail("账号已存在")
        if (st.users.any { it.phone == s("phone") }) fail("该手机号已注册")
        checkCode(s("phone"))
        checkPassword(s("password"))
        st.users.add(User(account, s("password"), s("phone"), reg_date = today()))
        ok(mapOf("account" to account, "phone" to s("phone")), "注册成功")
    }
    on("/api/updetePwdIdentifyingCode") {
        if (st.users.none { it.phone == s("phone") }) fail("该手机号未注册")
        issueCode(s("phone"))
    }
    on("/api/updatePasswordByPhone.action") {
        val u = st.users.find { it.phone == s("phone") } ?: fail("该手机号未注册")
        checkCode(u.phone)
        checkPassword(s("password"))
        u.password = s("password")
        ok("密码修改成功")
    }
    // Changing or binding a phone: the code goes to the new number (vcode), or to phone when no new one is given.
    on("/api/updetePhoneIdentifyingCode", "/api/identifyingCode.action") {
        val target = s("vcode").ifEmpty { s("phone") }
        if (s("phone").isNotEmpty() && s("vcode").isNotEmpty() && st.users.none { it.phone == s("phone") }) fail("原手机号不正确")
        if (s("vcode").isNotEmpty() && st.users.any { it.phone == target }) fail("该手机号已被使用")
        issueCode(target)
    }
    on("/api/updateUserPhone") {
        val u = user
        val newPhone = s("newPhone")
        if (s("phone") != u.phone) fail("原手机号不正确")
        if (!PHONE.matches(newPhone)) fail("新手机号格式不正确")
        if (st.users.any { it.phone == newPhone && it !== u }) fail("该手机号已被使用")
        checkCode(newPhone)
        u.phone = newPhone
        ok("修改成功")
    }
    on("/api/user/updatepwd.action") {
        val u = user
        if (u.password != s("password")) fail("原密码错误")
        checkPassword(s("newpassword"))
        u.password = s("newpassword")
        ok("修改成功")
    }
    on("/api/selectList.action") {
        val u = user
        ok(linkedMapOf(
            "account" to u.account, "user_name" to u.user_name, "phone" to u.phone, "college_name" to u.college_name,
            "depart_ment" to u.depart_ment, "email" to u.email, "identitys" to u.identitys, "sex" to u.sex, "major" to u.major,
            "province" to u.province, "reg_date" to u.reg_date, "role" to u.role, "start_year" to u.start_year,
            "last_logintime" to u.last_logintime, "token" to st.sessions.entries.lastOrNull { it.value == u.account }?.key.orEmpty()
        ))
    }
    // The profile form posts {username, email, department, sex, identitys} as one JSON string.
    on("/api/updateUser.action") {
        val u = user
        if (has("username") || has("user_name")) u.user_name = s("username", "user_name")
        if (has("email")) u.email = s("email")
        if (has("department") || has("depart_ment")) u.depart_ment = s("department", "depart_ment")
        if (has("sex")) u.sex = s("sex")
        if (has("identitys")) u.identitys = s("identitys")
        ok("设置成功")
    }
    on("/api/errorReport/addFeedback.action") {
        if (s("errcontent").isEmpty()) fail("请填写反馈内容")
        st.feedback.add(listOf("account", "user", "email", "workname", "phone", "errtype", "errcontent", "suggestions", "tncode").associateWith { s(it) } + ("date" to now()))
        ok("反馈成功")
    }
    on("/count/showCount.action") {
        val mine = st.collects.filter { it.account == user.account }
        fun papers(style: String) = mine.count { it.kind == "paper" && st.paperOf(it.id)?.style == style }
        ok(mapOf("course" to mine.count { it.kind == "course" }, "trueExam" to papers("5"), "simulationExam" to papers("4"), "question" to mine.count { it.kind == "question" }))
    }
    planRoutes()
    noteRoutes()
}

/** Study plans. setting_date comes back as "yyyy-MM-dd 00:00:00.0", the form the plan screens parse. */
private fun Routes.planRoutes() {
    fun Req.plan() = st.plans.find { it.planid == int("planid", def = -1) && it.account == user.account } ?: fail("计划不存在")
    on("/api/StudyPlan/showPlan.action") {
        paged(st.plans.filter { it.account == user.account }.sortedBy { it.date }) {
            linkedMapOf("planid" to it.planid, "account" to it.account, "title" to it.title, "body" to it.body,
                "setting_date" to "${it.date} 00:00:00.0", "create_date" to it.created, "product_type" to "")
        }
    }
    on("/api/StudyPlan/addPlan.action") {
        val date = runCatching { LocalDate.parse(s("setting_date").take(10)) }.getOrNull() ?: fail("日期格式不正确")
        if (s("title").isEmpty()) fail("请输入计划内容")
        st.plans.add(Plan(st.nextId(), user.account, date.toString(), s("title"), s("body"), now()))
        ok("添加成功")
    }
    on("/api/StudyPlan/updatePlan.action") {
        if (s("title").isEmpty()) fail("请输入计划内容")
        plan().apply { title = s("title"); body = s("body") }
        ok("修改成功")
    }
    on("/api/StudyPlan/deletePlan.action") {
        st.plans.remove(plan())
        ok("删除成功")
    }
}

private fun Routes.noteRoutes() {
    fun Req.note() = st.notes.find { it.notesid == int("notesid", def = -1) && it.account == user.account } ?: fail("笔记不存在")
    on("/notes/showNotes.action") {
        paged(st.notes.filter { it.account == user.account }.sortedByDescending { it.date }) {
            mapOf("notesid" to "${it.notesid}", "title" to it.title, "body" to it.body, "publicDate" to it.date.take(10).replace('-', '.'))
        }
    }
    on("/notes/addNotes.action") {
        if (s("title").isEmpty()) fail("请输入标题")
        st.notes.add(Note(st.nextId(), user.account, s("title"), s("body"), now()))
        ok("添加成功")
    }
    on("/notes/updeteNotes.action") {
        if (s("title").isEmpty()) fail("请输入标题")
        note().apply { title = s("title"); body = s("body"); date = now() }
        ok("修改成功")
    }
    on("/notes/deleteNotes.action") {
        st.notes.remove(note())
        ok("删除成功")
    }
    // Points earned from what the user did, each kind up to its limit.
    on("/integral/selectAllIntegral.action") {
        val acc = user.account
        val rows = listOf(
            Triple("视频学习", st.plays.count { it.account == acc }, 20),
            Triple("完成试卷", st.attempts.count { it.account == acc && it.score >= 0 }, 10),
            Triple("学习计划", st.plans.count { it.account == acc }, 5),
            Triple("学习笔记", st.notes.count { it.account == acc }, 5)
        )
        ok(mapOf("total" to rows.sumOf { minOf(it.second, it.third) }, "list" to rows.map { mapOf("title" to it.first, "num" to it.second, "limit" to it.third) }))
    }
}
