/*
 * Resolves host names with an HTTP GET to a DNS-over-HTTP server and turns the text reply into
 * DnsAnalysisData records. The factory methods pick one of two modes. Token mode sends the hosts
 * in clear over https along with the token. Key mode encrypts the comma-joined hosts into an http
 * URL and decrypts the reply. lookupAll validates the hosts, builds the URL, reads the body and
 * passes it to parseResponse, which splits it into per-host records for parseRecord.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tencent HttpDns.
 *
 */
@NBSInstrumented
public class TencentDnsResolver implements DnsResolver {

    /**
     * Built-in server addresses, decoded once when the class loads. getDnsServer chooses between
     * them.
     */
    public static final String serverIpPrimary = new String(Base64.decode("MTE5LjI5LjI5Ljk4", Base64.NO_WRAP), StandardCharsets.UTF_8);
    public static final String serverIpSecondary = new String(Base64.decode("MTE5LjI5LjI5Ljk5", Base64.NO_WRAP), StandardCharsets.UTF_8);



    /**
     * In key mode, encryptKey drives AES and encryptIv drives DES. Which of the two is used
     * depends on whether encryptKey is non-empty.
     */
    public String encryptKey;
    public String encryptIv;

    /**
     * When non-empty, this replaces both built-in servers.
     */
    public String customDnsIp;

    public String token;

    /**
     * True only when create received a non-empty encryptKey. It selects AES over DES and sets the
     * alg URL parameter.
     */
    public boolean encrypted;
    public boolean useToken;
    public String accountId;
    /**
     * Used for both the connect timeout and the read timeout.
     */
    public int timeoutMillis = 2000;

    @NonNull
    public static TencentDnsResolver create(@NonNull String accountId, @NonNull String encryptKey, @NonNull String encryptIv, int timeout, @NonNull TimeUnit unit) {
        // Stays at 2000 if converting the timeout throws, for example with a null unit. For
        // example, 3 with SECONDS gives 3000.
        int timeoutMillis = 2000;

        try {
            timeoutMillis = (int) unit.toMillis((long) timeout);
        } catch (Exception e) {
            DnsLogger.info("TencentDns", e.getMessage());
        }

        TencentDnsResolver tencentDns = new TencentDnsResolver();
        tencentDns.useToken = false;
        tencentDns.accountId = accountId;
        tencentDns.encryptKey = encryptKey;
        tencentDns.encryptIv = encryptIv;
        tencentDns.timeoutMillis = timeoutMillis;
        if (encryptKey != null && encryptKey.length() > 0) {
            tencentDns.encrypted = true;
        }
        return tencentDns;

    }

    /**
     * 使用默认的 2 秒超时，创建 [TencentDns]。
     */
    @NonNull
    public static TencentDnsResolver createDefault(@NonNull String accountId, @NonNull String encryptKey, @NonNull String encryptIv) {
        return createWithTimeout(accountId, encryptKey, encryptIv, 2000);
    }

    /**
     * 创建 [TencentDns]。
     *
     * @param timeoutMillis 超时毫秒数
     */
    @NonNull
    public static TencentDnsResolver createWithTimeout(@NonNull String accountId, @NonNull String encryptKey, @NonNull String encryptIv, int timeoutMillis) {

        return create(accountId, encryptKey, encryptIv, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Token mode leaves the key fields unset, and lookupAll skips both encryption and decryption
     * in this mode.
     */
    @NonNull
    public static TencentDnsResolver createWithToken(@NonNull String token, int timeout, @NonNull TimeUnit unit) {
        int timeoutMillis = 2000;

        try {
            timeoutMillis = (int) unit.toMillis((long) timeout);
        } catch (Exception e) {
            DnsLogger.info("TencentDns", e.getMessage());
        }

        TencentDnsResolver tencentDns = new TencentDnsResolver();
        tencentDns.useToken = true;
        tencentDns.token = token;
        tencentDns.timeoutMillis = timeoutMillis;
        return tencentDns;

    }

    /**
     * 使用默认的 2 秒超时，创建 [TencentDns]。
     */
    @NonNull
    public static TencentDnsResolver createWithTokenDefault(@NonNull String token) {
        return createWithTokenTimeout(token, 2000);
    }

    /**
     * 创建一个 [TencentDns]。
     *
     * @param timeoutMillis 用户设置超时，ms
     */
    @NonNull
    public static TencentDnsResolver createWithTokenTimeout(@NonNull String token, int timeoutMillis) {
        return createWithToken(token, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public List<DnsAnalysisData> lookupAll(List<String> host) {
        DnsLogger.debug("TencentDns", ">> start load Tencent HttpDns");

        for (String hostSingle : host) {
            // A single host with any character besides letters, digits, dots and hyphens, such as
            // an underscore, rejects the whole batch.
            if (!this.isValidHost(hostSingle)) {
                DnsLogger.warn("TencentDns", "Invalid host: " + hostSingle);
                return Collections.emptyList();
            }
        }

        String urlStr = this.useToken ? this.buildTokenUrl(host) : this.buildEncryptedUrl(host);
        if (urlStr == null) {
            return Collections.emptyList();
        } else {
            // 日志中隐藏 token
            String logUrl = this.useToken && !TextUtils.isEmpty(this.token) ? urlStr.replace(this.token, "***") : urlStr;
            DnsLogger.debug("TencentDns", ">> request url:" + logUrl);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlStr);
                // Only http and https URLs are opened.
                if (!url.getProtocol().equalsIgnoreCase("http") && !url.getProtocol().equalsIgnoreCase("https")) {
                    DnsLogger.warn("TencentDns", "The url: <" + urlStr + "> is invalid.");
                    return Collections.emptyList();
                } else {

                    // The connection is wrapped by the instrumentation library before it is
                    // configured.
                    connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    connection.setConnectTimeout(this.timeoutMillis);
                    connection.setReadTimeout(this.timeoutMillis);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // Any status other than 200 yields an empty list.
                    if (connection.getResponseCode() == 200) {
                        String response = this.readAll(connection.getInputStream());
                        // Only key-mode replies are encrypted.
                        if (!this.useToken) {
                            response = this.decrypt(response);
                        }

                        DnsLogger.debug("TencentDns", ">> response:" + response);
                        return this.parseResponse(host, response);
                    } else {
                        DnsLogger.debug("TencentDns", ">> response is failed !");
                        return Collections.emptyList();
                    }
                }
            } catch (Exception e) {
                // Any exception inside the try, including a bad TTL from parseRecord, ends in an
                // empty list, and the finally block disconnects in every case.
                DnsLogger.error("TencentDns", ">> response is failed with exception !", e);
                return Collections.emptyList();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    @Override
    public DnsAnalysisData lookup(String host) {
        List<DnsAnalysisData> result = this.lookupAll(Collections.singletonList(host));
        // Returns null when nothing was resolved.
        return result != null && !result.isEmpty() ? result.get(0) : null;
    }

    @Override
    public int getDnsType() {
        // 2 matches the type that parseRecord stamps on each record.
        return 2;
    }

    public String getDnsServer() {
        // A custom server takes priority. Otherwise token mode uses the secondary address and key
        // mode the primary one.
        return TextUtils.isEmpty(this.customDnsIp) ? (this.useToken ? serverIpSecondary : serverIpPrimary) : this.customDnsIp;
    }

    public final String buildEncryptedUrl(List<String> hosts) {
        String dn = joinHosts(hosts);

        try {
            dn = this.encrypt(dn);

            // alg tells the server which cipher encrypt used.
            String alg = this.encrypted ? "aes" : "des";
            return "http://" + this.getDnsServer() + "/d?dn=" + dn + "&ttl=1&alg=" + alg + "&id=" + this.accountId;
        } catch (Exception e) {
            DnsLogger.error("TencentDns", "getHttpQueryUrl error!", e);
            return null;
        }

    }

    public final String encrypt(String src) throws Exception {
        return this.encrypted ? DnsCrypto.aesEncrypt(src, this.encryptKey) : DnsCrypto.desEncrypt(src, this.encryptIv);
    }

    public final String buildTokenUrl(List<String> hosts) {
        String dn = this.joinHosts(hosts);
        // With no hosts there is no URL, and lookupAll then returns an empty list.
        if (TextUtils.isEmpty(dn)) {
            return null;
        } else {
            return "https://" + this.getDnsServer() + "/d?dn=" + dn + "&token=" + this.token + "&ttl=1";
        }
    }

    public final String decrypt(String src) throws Exception {
        return this.encrypted ? DnsCrypto.aesDecrypt(src, this.encryptKey) : DnsCrypto.desDecrypt(src, this.encryptIv);
    }

    public final List<DnsAnalysisData> parseResponse(List<String> hosts, String resp) {
        if (resp != null && resp.length() != 0) {
            List<DnsAnalysisData> result = new ArrayList();
            // With one host, the whole body is that host's record, with no host prefix.
            if (hosts.size() == 1) {
                DnsAnalysisData record = this.parseRecord(hosts.get(0), resp);
                if (record != null) {
                    result.add(record);
                }
            } else {
                String[] records = resp.split("\n");
                String[] lines = records;
                int lineCount = records.length;

                for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                    String recordResp = lines[lineIndex];
                    String[] hostIpPair = recordResp.split(".:");
                    if (hostIpPair.length == 2) {
                        DnsAnalysisData record = this.parseRecord(hostIpPair[0], hostIpPair[1]);
                        if (record != null) {
                            result.add(record);
                        }
                    }
                }
            }

            return result;
        } else {
            return Collections.emptyList();
        }
    }

    public final DnsAnalysisData parseRecord(String host, String record) {
        if (record != null && record.length() != 0) {
            String[] ipTtlPair = record.split(",");
            if (ipTtlPair.length != 2) {
                return null;
            } else {
                String ipStr = ipTtlPair[0];
                String ttlStr = ipTtlPair[1];
                // An IP field of "0" yields no record for the host.
                if (ipStr != null && !ipStr.equals("0")) {
                    DnsAnalysisData.Builder dnsBuilder = new DnsAnalysisData.Builder(host);
                    dnsBuilder.setDnsType(2);
                    // A TTL that is not an integer throws NumberFormatException, and lookupAll's
                    // catch turns that into an empty list.
                    dnsBuilder.setTtl(Integer.parseInt(ttlStr));
                    dnsBuilder.setCreateTime(System.currentTimeMillis());
                    dnsBuilder.setIps(Arrays.asList(ipTtlPair[0].split(";")));
                    dnsBuilder.setServer(this.getDnsServer());
                    return dnsBuilder.build();
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public final String joinHosts(List<String> hosts) {
        if (hosts != null && !hosts.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = hosts.iterator();

            while (iterator.hasNext()) {
                String host = (String) iterator.next();
                // Each host gets a leading comma, and substring(1) drops the first one, so [a.com,
                // b.com] becomes "a.com,b.com".
                builder.append(",").append(host);
            }

            return builder.substring(1);
        } else {
            return null;
        }
    }

    public final boolean isValidHost(String host) {
        // The whole string must consist of letters, digits, dots or hyphens. An empty string fails
        // because + needs at least one character.
        return host != null && host.matches("^[a-zA-Z0-9.-]+$");
    }

    /**
     * Reads in 1 KB chunks until end of stream, then closes both streams and decodes the collected
     * bytes as UTF-8.
     */
    public final String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        while (true) {
            int len;
            if ((len = is.read(buffer)) == -1) {
                outStream.close();
                is.close();
                String resp = outStream.toString("UTF-8");
                return resp;
            }

            outStream.write(buffer, 0, len);
        }
    }
}
