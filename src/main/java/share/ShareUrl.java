package share;

import format.MessageFormatter;

public final class ShareUrl {
    
    /**
     * Joins the fixed link prefix, share code and redirect URL in argument order.
     */
    public static String buildShareUrl(String shareCode, String redirectUrl) {
        return MessageFormatter.format("https://app-links.example/link?share_jiami=", shareCode, "&_android_redirect=", redirectUrl, "&_forward_params=1");
    }
}
