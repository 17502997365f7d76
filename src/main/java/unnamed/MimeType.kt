/*
 * Pairs file extensions with MIME type strings, one constant per extension.
 */
package unnamed

/**
 * Each extension has no leading dot and is lower case. JS and MJS share one MIME type, so looking
 * up by mimeType alone cannot tell them apart.
 */
enum class MimeType(val extension: String, val mimeType: String) {
    JS("js", "application/javascript"),
    MJS("mjs", "application/javascript"),
    CSS("css", "text/css"),
    PNG("png", "image/png"),
    JPG("jpg", "image/jpeg"),
    HTML("html", "text/html"),
    WOFF("woff", "font/woff"),
    WOFF2("woff2", "font/woff2"),
    ICO("ico", "image/x-icon"),
    MP4("mp4", "video/mp4"),
    SVG("svg", "image/svg+xml"),
    GIF("gif", "image/gif"),
    WebP("webp", "image/webp"),
    TTF("ttf", "font/ttf"),
    OTF("otf", "font/otf"),
    JSON("json", "application/json"),
    XML("xml", "application/xml"),
    MP3("mp3", "audio/mpeg"),
    WAV("wav", "audio/wav"),
    AVI("avi", "video/x-msvideo"),
    MOV("mov", "video/quicktime"),
    PDF("pdf", "application/pdf");
}
