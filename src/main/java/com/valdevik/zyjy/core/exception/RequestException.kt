package com.valdevik.zyjy.core.exception

/**
 * A failed request: an error code from the backend, an HTTP error, or an I/O or parse error.
 */
class RequestException(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
