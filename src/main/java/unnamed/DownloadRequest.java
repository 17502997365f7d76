/*
 * Describes one file download and is built through the nested Builder. The constructor copies the
 * builder's fields, then derives key as the lowercase hex MD5 of url, filePath and fileName joined
 * with dashes, so requests for the same URL and destination share a key. The params and headers
 * maps are the builder's own instances, not copies. Builder setters reject null, and build
 * requires only a URL; a missing filePath or fileName enters the hashed text as "null".
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DownloadRequest {
    public Map<String, String> params;
    public Map<String, String> headers;
    public String filePath;
    public String fileName;
    public String key;
    public String url;
    public boolean resumable;

    public DownloadRequest(Builder builder) {
        this.params = builder.params;
        this.headers = builder.headers;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.url = builder.url;
        this.resumable = Builder.isResumable(builder);
        // Must run after url, filePath and fileName are assigned, because computeKey reads them.
        this.key = computeKey();
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getKey() {
        return this.key;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public static class Builder {
        /**
         * The maps start empty rather than null, so toString on a built request can call toString
         * on them.
         */
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String filePath;
        public String fileName;
        public String url;
        public boolean resumable;

        public Builder() {
        }

        public Builder setFileName(String fileName) {
            this.fileName = Objects.requireNonNull(fileName, "fileName == null");
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = Objects.requireNonNull(filePath, "filePath == null");
            return this;
        }

        public Builder setUrl(String url) {
            this.url = Objects.requireNonNull(url, "url == null");
            return this;
        }

        /**
         * Only url is checked, so a builder on which no setter was called fails here with
         * IllegalStateException.
         */
        public DownloadRequest build() {
            if (this.url == null) {
                throw new IllegalStateException("url == null");
            } else {
                return new DownloadRequest(this);
            }
        }

        public static boolean isResumable(Builder builder) {
            return builder.resumable;
        }
    }

    public final String computeKey() {
        // Example: url "u", filePath "p" and fileName "f" hash the text "u-p-f".
        String raw = this.url + "-" + this.filePath + "-" + this.fileName;
        return this.hash("MD5", raw);
    }

    /**
     * Writes two hex characters per digest byte. Example: byte 0x0A masks to 10, which is below
     * 16, so "0" is added first and "0a" results; byte -1 masks to 255 and writes "ff". MD5's 16
     * bytes therefore give 32 characters. An unknown algorithm becomes IllegalStateException.
     */
    public final String hash(String algorithm, String input) {
        byte[] bytes;
        try {
            bytes = MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Huh, " + algorithm + " should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(bytes.length * 2);
        byte[] digest = bytes;
        int length = bytes.length;

        for (int index = 0; index < length; ++index) {
            byte b = digest[index];
            int i = b & 255;
            if (i < 16) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(i));
        }

        return hex.toString();
    }

    @Override
    public String toString() {
        return "DownloadRequest{, params =" + this.params.toString() + ", headers =" + this.headers.toString() + ", filePath='" + this.filePath + '\'' + ", fileName='" + this.fileName + '\'' + ", url='" + this.url + '\'' + '}';
    }
}
