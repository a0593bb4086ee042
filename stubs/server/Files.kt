// Stands in for the app's backend, which cannot be had: the small files served for the image,
// document, media and page URLs the app builds on other hosts (they arrive through the JVM's
// http.proxyHost/http.proxyPort settings), and for the picture-code call.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object Files {
    /**
     * The extensions "jpg", "jpeg" and "gif" are labelled image/png, and serve() sends the same
     * PNG for them, whereas a real server sends JPEG or GIF data under its own type.
     */
    private val types = mapOf(
        "png" to "image/png", "jpg" to "image/png", "jpeg" to "image/png", "gif" to "image/png",
        "pdf" to "application/pdf", "txt" to "text/plain; charset=utf-8", "html" to "text/html; charset=utf-8", "htm" to "text/html; charset=utf-8",
        "ppt" to "application/vnd.ms-powerpoint", "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "doc" to "application/msword", "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel", "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "mp3" to "audio/mpeg", "mp4" to "video/mp4", "m3u8" to "application/vnd.apple.mpegurl", "ts" to "video/mp2t"
    )

    /** An 8x8 PNG in two colours, made once. */
    private val png: ByteArray by lazy {
        val img = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) img.setRGB(x, y, if ((x + y) % 2 == 0) 0xC83C32 else 0xF5E6C8)
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun ext(path: String) = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()

    /** A local path that names a file rather than an API action (or the picture-code call). */
    fun isFile(path: String) = ext(path) in types || path == "/enCode/newverifyCode"

    fun serve(ex: HttpExchange, path: String) {
        val name = path.substringAfterLast('/').ifEmpty { "index.html" }
        val ext = if (path == "/enCode/newverifyCode") "png" else ext(path)
        // For mp4 and ts the body is 64 zero bytes, and the playlist names a single one-second
        // segment, so nothing here plays the way real media files would.
        val body = when (ext) {
            "png", "jpg", "jpeg", "gif" -> png
            "pdf" -> pdf("Stand-in document: $name")
            "m3u8" -> "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\nsegment0.ts\n#EXT-X-ENDLIST\n".toByteArray()
            "mp3" -> byteArrayOf(0x49, 0x44, 0x33, 3, 0, 0, 0, 0, 0, 0) + ByteArray(32)
            "mp4", "ts" -> ByteArray(64)
            "txt" -> "Stand-in text file: $name\n".toByteArray()
            "html", "htm", "" -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name</title></head><body><h1>$name</h1><p>Stand-in page.</p></body></html>".toByteArray()
            else -> "Stand-in document: $name\n".toByteArray()
        }
        StandInServer.send(ex, 200, types[ext] ?: if (ext.isEmpty()) "text/html; charset=utf-8" else "application/octet-stream", body)
    }

    /** A one-page PDF showing [text] (ASCII), with a correct cross-reference table. */
    private fun pdf(text: String): ByteArray {
        val safe = text.filter { it.code in 32..126 && it !in "()\\" }
        val stream = "BT /F1 12 Tf 20 50 Td ($safe) Tj ET"
        val objs = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.US_ASCII)
    }
}
