/*
 * Checks how CommonData, read through Gson with its AdapterFactory, picks the result out of a
 * response body, and how result() turns an error code into a RequestException.
 */
package com.valdevik.zyjy.core.network

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.valdevik.zyjy.bean.CommitExamBean
import com.valdevik.zyjy.bean.ErrorQuestionBean
import com.valdevik.zyjy.bean.VideoPlayBean
import com.valdevik.zyjy.core.exception.RequestException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class CommonDataTest {
    private val gson = GsonBuilder().registerTypeAdapterFactory(CommonData.AdapterFactory).create()

    /**
     * The anonymous TypeToken keeps the full CommonData<T> type, reified T included, so the
     * factory sees the wanted result type.
     */
    private inline fun <reified T> parse(json: String): T =
        gson.fromJson<CommonData<T>>(json, object : TypeToken<CommonData<T>>() {}.type).result()

    @Test
    fun takesTheResultFromThePartTheMethodDeclares() {
        assertEquals("42", parse<String>("""{"code":0,"msg":"成功","data":"42"}"""))
        // A code given as the string "200" also counts as success, and with no data the message is
        // the String result.
        assertEquals("ok", parse<String>("""{"code":"200","msg":"ok"}"""))
        // a bean that carries code and msg is the whole body; any other bean comes from data
        assertEquals("95", parse<CommitExamBean>("""{"code":0,"msg":"","grade":"95","gradedCount":"3"}""").grade)
        assertEquals("c1", parse<VideoPlayBean>("""{"code":0,"data":{"parentCode":"c1"}}""").parentCode)
    }

    @Test
    fun takesAListFromDataOrList() {
        val fromData = parse<List<ErrorQuestionBean.Data>>("""{"code":0,"count":2,"data":[{},{}]}""")
        // With both present, the list field wins over data.
        val fromList = parse<List<ErrorQuestionBean.Data>>("""{"code":0,"count":1,"data":{},"list":[{}]}""")
        assertEquals(2, fromData.size)
        assertEquals(1, fromList.size)
        // Neither field gives an empty list, not null.
        assertTrue(parse<List<String>>("""{"code":0}""").isEmpty())
    }

    @Test
    fun anErrorCodeBecomesARequestExceptionWithTheMessage() {
        try {
            parse<String>("""{"code":1,"msg":"验证码错误"}""")
            // Reached only if no exception is thrown; its AssertionError is not caught below.
            fail()
        } catch (e: RequestException) {
            assertEquals(1, e.code)
            assertEquals("验证码错误", e.message)
        }
    }
}
