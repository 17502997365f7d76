package unnamed;

import java.util.regex.Pattern;

/**
 * Tells whether a string can be looked up by HttpDns: an IPv4 or IPv6 literal, or a domain name of
 * labels made of letters, digits and inner hyphens.
 */
public final class HostValidator {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]+(%\\w+)?$");
    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?$");

    private HostValidator() {
    }

    /** Null and empty strings are invalid. */
    public static boolean isValid(String host) {
        if (host == null || host.isEmpty() || host.length() > 253) {
            return false;
        }
        return isIpv4(host) || isIpv6(host) || DOMAIN.matcher(host).matches();
    }

    public static boolean isIpv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean isIpv6(String ip) {
        return ip != null && ip.indexOf(':') >= 0 && IPV6.matcher(ip).matches();
    }
}
