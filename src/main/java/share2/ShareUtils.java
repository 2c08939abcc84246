package share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.live.util.LogUtils;
import app.util2.AppUtils;
import share.ShareUrl;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shares links and text to the channel picked in ShareDialog, and opens links in a browser.
 */
public final class ShareUtils {
    public static final String CHANNEL_WHATS_APP = "live_share_whats_app";
    public static final String CHANNEL_IG = "live_share_ig";
    public static final String CHANNEL_FACEBOOK = "live_share_facebook";
    public static final String CHANNEL_GENERAL = "live_share_general";
    public static final String CHANNEL_COPY = "live_share_copy";

    public static final String WHATS_APP_PACKAGE = "com.whatsapp";

    /**
     * The share_channel code the backend records for a channel name: 1 WhatsApp, 2 Instagram,
     * 3 Facebook, 4 the system chooser, 5 copy link, 0 for anything else.
     */
    public static String channelCode(String channel) {
        if (CHANNEL_WHATS_APP.equals(channel)) return "1";
        if (CHANNEL_IG.equals(channel)) return "2";
        if (CHANNEL_FACEBOOK.equals(channel)) return "3";
        if (CHANNEL_GENERAL.equals(channel)) return "4";
        if (CHANNEL_COPY.equals(channel)) return "5";
        return "0";
    }

    /** The app package that takes a channel's share, or null for the chooser and copy. */
    private static String channelPackage(String channel) {
        if (CHANNEL_WHATS_APP.equals(channel)) return WHATS_APP_PACKAGE;
        if (CHANNEL_IG.equals(channel)) return "com.instagram.android";
        if (CHANNEL_FACEBOOK.equals(channel)) return "com.facebook.katana";
        return null;
    }

    /** Opens url in the browser; an empty url or no browser does nothing. */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.writeLogLine("live share, no app opens " + url);
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return AppUtils.isIntentResolvable(context, intent);
    }

    public static boolean isWhatsAppInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(WHATS_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A content uri other apps may read, through the app's FileProvider (authority package + ".fileprovider"). */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Sends text, and the stream when given, to WhatsApp; false when it is not there. */
    public static boolean shareToWhatsApp(Context context, String text, Uri stream, String mimeType, boolean withStream) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WHATS_APP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (withStream && stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(mimeType);
        } else {
            intent.setType("text/plain");
        }
        return start(context, intent);
    }

    /**
     * Shares text and url to the channel: its app, the system chooser (general) or the clipboard
     * (copy). A channel whose app is missing falls back to the chooser. The listener hears the
     * channel and whether the share went out.
     */
    public static void share(int source, Context context, ShareDialog.ShareResultListener listener, Uri image,
                             String url, String text, String channel, String title) {
        String message = TextUtils.isEmpty(text) ? url : TextUtils.isEmpty(url) ? text : text + " " + url;
        LogUtils.writeLogLine("live share, source = " + source + ", channel = " + channel + ", url = " + url);
        boolean sent;
        if (context == null || TextUtils.isEmpty(message)) {
            sent = false;
        } else if (CHANNEL_COPY.equals(channel)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, message));
            sent = true;
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            String pkg = channelPackage(channel);
            if (pkg != null) {
                intent.setPackage(pkg);
                if (!canHandleIntent(context, intent)) {
                    intent.setPackage(null);
                    pkg = null;
                }
            }
            sent = start(context, pkg != null ? intent : Intent.createChooser(intent, title));
        }
        if (listener != null) {
            listener.onShareResult(channel, sent);
        }
    }

    /** share(...) run on the main thread after the current work. */
    public static void shareAsync(final int source, final Context context, final ShareDialog.ShareResultListener listener, final Uri image,
                                  final String url, final String text, final String channel, final String title) {
        new Handler(Looper.getMainLooper()).post(() -> share(source, context, listener, image, url, text, channel, title));
    }

    /**
     * Shares baseUrl + encoded to the channel. No link shortener is reached here, so the full
     * link goes out.
     */
    public static void shortenAndShare(Context context, String baseUrl, String encoded, String channel, int source) {
        shareAsync(source, context, null, null, baseUrl + encoded, "", channel, "");
    }

    /** Builds the share link of a page from the share parameters and logs it. */
    public static String logEvent(String pageUrl, Map params) {
        String encoded = Base64.encodeToString(new JSONObject(params).toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String link = ShareUrl.buildShareUrl(encoded, pageUrl);
        LogUtils.writeLogLine("live share, url = " + link);
        return link;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
