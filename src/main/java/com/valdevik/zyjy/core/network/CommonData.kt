/*
 * Models the backend's JSON envelope and teaches Gson to read it. AdapterFactory catches every
 * `CommonData<T>` type, reads the whole body as a tree, and picks the element that holds the
 * result by the shape of T. It then hands that element back to Gson for T. Callers then call
 * `result()`, which turns an error code into a RequestException. Only reading is supported.
 */
package com.valdevik.zyjy.core.network

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.valdevik.zyjy.core.exception.RequestException
import java.lang.reflect.ParameterizedType

/**
 * The backend's envelope: `code` (0 or 200 on success), `msg`, `count`, and the result.
 * The result is what the API method declares: a list comes from `data` or `list`, a string or
 * number from `data` (else `msg`), a bean that carries `code` or `msg` itself is the whole body,
 * any other bean comes from `data`.
 */
class CommonData<T>(val code: Int, val msg: String?, val count: Int, val data: T?) {

    /**
     * Both 0 and 200 count as success.
     */
    fun isSuccess() = code == 0 || code == 200

    /** The result, or a RequestException for an error code. */
    @Suppress("UNCHECKED_CAST")
    fun result(): T {
        // The message may be null when the body has no primitive `msg`.
        if (!isSuccess()) throw RequestException(code, msg)
        return data as T
    }

    /**
     * Returns null for any other type, so Gson falls back to its default adapters for everything
     * but CommonData.
     */
    object AdapterFactory : TypeAdapterFactory {
        override fun <X> create(gson: Gson, type: TypeToken<X>): TypeAdapter<X>? {
            if (type.rawType != CommonData::class.java) return null
            // For `CommonData<List<Bean>>` this is `List<Bean>`. A raw CommonData falls back to
            // Any.
            val resultType = (type.type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            val raw = TypeToken.get(resultType).rawType
            return object : TypeAdapter<X>() {
                /**
                 * The envelope is only ever read, so writing throws.
                 */
                override fun write(out: JsonWriter, value: X) = throw UnsupportedOperationException()

                @Suppress("UNCHECKED_CAST")
                override fun read(reader: JsonReader): X {
                    val body = JsonParser.parseReader(reader).asJsonObject
                    // The code is read as a string and then parsed, so both `"200"` and `200` give
                    // 200. A missing or non-numeric code gives 0, which counts as success.
                    val code = body.primitive("code")?.asString?.toIntOrNull() ?: 0
                    val msg = body.primitive("msg")?.asString
                    val count = body.primitive("count")?.asString?.toIntOrNull() ?: 0
                    val json: JsonElement? = when {
                        // On an error code the result is left null and no result parsing is
                        // attempted.
                        code != 0 && code != 200 -> null
                        // A list prefers an array under `data`, then one under `list`, and falls
                        // back to an empty array, so a list result is never null on success.
                        List::class.java.isAssignableFrom(raw) || raw.isArray ->
                            body.get("data")?.takeIf { it.isJsonArray } ?: body.get("list")?.takeIf { it.isJsonArray } ?: JsonArray()
                        // For a String or number result the primitive `data` is used; when there
                        // is none, the raw `msg` element is parsed as the result.
                        raw == String::class.java || raw.isPrimitive || Number::class.java.isAssignableFrom(raw) ->
                            body.primitive("data") ?: body.get("msg")
                        // A bean with its own `code` or `msg` field is parsed from the whole body,
                        // so it sees the envelope's fields too.
                        hasField(raw, "code") || hasField(raw, "msg") -> body
                        else -> body.get("data")?.takeIf { !it.isJsonNull } ?: body
                    }
                    // Gson builds the value for the declared result type; a null element gives
                    // null data.
                    val data: Any? = json?.let { gson.fromJson<Any>(it, resultType) }
                    return CommonData(code, msg, count, data) as X
                }
            }
        }

        /**
         * Yields null both for a missing key and for an object, array or null value.
         */
        private fun JsonObject.primitive(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

        /**
         * Walks the class and its superclasses up to Object, so an inherited field also counts.
         */
        private fun hasField(type: Class<*>, name: String): Boolean =
            generateSequence(type) { it.superclass }.any { c -> c.declaredFields.any { it.name == name } }
    }
}
