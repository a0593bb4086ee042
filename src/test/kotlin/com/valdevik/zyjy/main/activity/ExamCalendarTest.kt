/*
 * Checks that the exam calendar lists the exams of the subject set in UserSession.typeCode,
 * reading each row's shown texts.
 */
package com.valdevik.zyjy.main.activity

import androidx.recyclerview.widget.RecyclerView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamCalendarTest {

    /** J38: the calendar lists the exams of the current exam subject. */
    @Test
    fun listsTheExamsOfTheCurrentSubject() {
        startBackend()
        login()
        // Set before the launch, so the screen starts with this subject.
        UserSession.typeCode = "zyjy0301"
        val calendar = launch<ExamCalendarActivity>().get()
        val list = calendar.findViewById<RecyclerView>(R.id.base_recycler)
        waitUntil { list.childCount > 0 }
        // The first shown text of a row is the exam's name, and the second is its date line.
        val names = (0 until list.childCount).map { list.getChildAt(it).texts().first() }
        assertEquals(listOf("会计专业技术资格考试", "经济专业技术资格考试"), names)
        assertEquals("考试时间：2027-05-15", list.getChildAt(0).texts()[1])
    }
}
