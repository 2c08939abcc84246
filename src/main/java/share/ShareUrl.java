/*
 * Builds a share deep link from a share code and a redirect url.
 */
package share;

import format.MessageFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ShareUrl {
    
    public static String buildShareUrl(String shareCode, String redirectUrl) {
        return MessageFormatter.format("https://app-links.example/link?share_jiami=", shareCode, "&_android_redirect=", encodeParam(redirectUrl), "&_forward_params=1");
    }

    /**
     * Percent-encodes in UTF-8 so the redirect's own ? and & stay inside one parameter; null
     * passes through unchanged. Every Java platform must support UTF-8, so the catch does not fire
     * in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
