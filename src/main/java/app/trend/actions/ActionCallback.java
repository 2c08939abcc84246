package app.trend.actions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.manager.i_2;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.trend.widget.PostOperateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;
import app.moments.SilentCallback;
import app.live.util.LogUtils;
import eventstore.LocalEventStore;
import eventstore.StoreConfig;
import eventstore.UploadTimeReader;
import logging.LogHelper;
import metrics.DroppedEvent;
import metrics.MetricsWindow;
import metrics.OverallMetrics;
import metrics.SourceMetrics;
import metrics.StorageUsage;
import metrics.UsageMetrics;
import moment.Moment;
import app.util5.ApiClient;
import api.model.ShareParams;
import share2.ShareDialog.ShareResultListener;
import share2.ShareUtils;
import share.ShareUrl;

/**
 * 帖子分享操作
 */
public final class ActionCallback implements ShareResultListener, LocalEventStore.Operation {

    /**
     * The fields hold different types depending on the interface used. For onShareResult they are
     * a PostOperateView, a source String and a Bundle. For apply they are a LocalEventStore, a Map
     * and a UsageMetrics.Builder. Any other combination throws ClassCastException.
     */
    public final Object view;
    public final Object source;
    public final Object bundle;

    public ActionCallback(final Object o, final Object o2, final Object o3) {
        view = o;
        source = o2;
        bundle = o3;
    }

    @Override
    public final void onShareResult(final String s, final boolean b) {
        final PostOperateView postOperateView = (PostOperateView) view;
        final String s2 = (String) source;
        final Bundle bundle = (Bundle) this.bundle;

        // An empty or null channel name does nothing: no record, no share, no count change and no
        // analytics.
        if (!TextUtils.isEmpty(s)) {

            final Context context = postOperateView.context;
            final Moment postBean = postOperateView.postBean;
            if ((context instanceof BaseActivity)) {
                ((BaseActivity) context).showTipDialog();
            }
            // Unrecognised sources and channels are sent as "0".
            String channel = "0";
            String source = "0";
            // source must not be null, or equals throws.
            if (s2.equals("source_home")) {
                source = "1";
            } else if (s2.equals("source_detail")) {
                source = "2";
            } else if (s2.equals("source_post")) {
                source = "3";
            } else if (s2.equals("source_post_answer")) {
                source = "4";
            }
            final String momentId = postBean.id;
            LogUtils.note("live home trend, requestHomeTrendData ---");
            final Map<String, String> map = new HashMap<>();
            // user_id is added only when i_2.Y() is true.
            if (i_2.Y()) {
                map.put("user_id", i_2.U());
            }
            map.put("moment_id", String.valueOf(momentId));

            if (s.equals("live_share_whats_app")) {
                channel = "1";
            } else if (s.equals("live_share_ig")) {
                channel = "2";
            } else if (s.equals("live_share_facebook")) {
                channel = "3";
            } else if (s.equals("live_share_general")) {
                channel = "4";
            } else if (s.equals("live_share_copy")) {
                channel = "5";
            }
            map.put("share_channel", channel);
            map.put("share_position", source);

            // Fire-and-forget; the response is ignored.
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Moments/moments_share_record", map), new SilentCallback());

            // Type 2 posts, and type 1 posts with an h5Url, use the post's own share page when one
            // is set. All others go through a shortened link built from the encoded share
            // parameters.
            final boolean b2 = postBean.momentType == 2 || (postBean.momentType == 1 && !TextUtils.isEmpty(postBean.h5Url));
            if (b2 && !TextUtils.isEmpty(postBean.sharePageUrl)) {
                final String encodeTrendShare = ShareParams.encodeTrendShare(postBean.id, postBean.masterId, postBean.masterName, s);
                final String buildShareUrl = ShareUrl.buildShareUrl(encodeTrendShare, postBean.sharePageUrl);
                LogUtils.writeLogLine("live share, post url = " + buildShareUrl);
            } else {
                final String encodeTrendShare2 = ShareParams.encodeTrendShare(postBean.id, postBean.masterId, postBean.masterName, s);
                ShareUtils.shortenAndShare(context, "https://app-link.example/share_post?share=", encodeTrendShare2, s, 1);
            }
            // The count rises locally as soon as a channel is picked, whether or not the share
            // completes.
            ++postOperateView.postBean.shareNum;
            if (postOperateView.postBean.shareNum == 0) {
                postOperateView.shareNumView.setVisibility(8);
            }
            else {
                postOperateView.shareNumView.setVisibility(0);
                postOperateView.shareNumView.setText(String.valueOf(postOperateView.postBean.shareNum));
            }
            // category_id carries the channel name.
            bundle.putString("category_id", s);
            Analytics.logEvent(bundle, "twitter_feed_u_detail_share_click");
        }
    }


    @Override
    public final Object apply(final Object o) {

        final LocalEventStore store = (LocalEventStore) view;
        final Map map = (Map) source;
        final UsageMetrics.Builder builder = (UsageMetrics.Builder) bundle;
        final Cursor cursor = (Cursor) o;
        // Each row is (source name, drop reason number, count). Rows are grouped into one list per
        // source, in cursor order.
        while (cursor.moveToNext()) {
            final String string = cursor.getString(0);
            final int int1 = cursor.getInt(1);
            final DroppedEvent.Reason reasonUnknown = DroppedEvent.Reason.REASON_UNKNOWN;
            DroppedEvent.Reason reason = reasonUnknown;
            if (int1 != reasonUnknown.getNumber()) {
                final DroppedEvent.Reason message_TOO_OLD = DroppedEvent.Reason.MESSAGE_TOO_OLD;
                reason = message_TOO_OLD;
                if (int1 != message_TOO_OLD.getNumber()) {
                    final DroppedEvent.Reason cache_FULL = DroppedEvent.Reason.CACHE_FULL;
                    reason = cache_FULL;
                    if (int1 != cache_FULL.getNumber()) {
                        final DroppedEvent.Reason payload_TOO_BIG = DroppedEvent.Reason.PAYLOAD_TOO_BIG;
                        reason = payload_TOO_BIG;
                        if (int1 != payload_TOO_BIG.getNumber()) {
                            final DroppedEvent.Reason max_RETRIES_REACHED = DroppedEvent.Reason.MAX_RETRIES_REACHED;
                            reason = max_RETRIES_REACHED;
                            if (int1 != max_RETRIES_REACHED.getNumber()) {
                                final DroppedEvent.Reason invalid_PAYLOD = DroppedEvent.Reason.INVALID_PAYLOD;
                                reason = invalid_PAYLOD;
                                if (int1 != invalid_PAYLOD.getNumber()) {
                                    final DroppedEvent.Reason server_ERROR = DroppedEvent.Reason.SERVER_ERROR;
                                    if (int1 != server_ERROR.getNumber()) {
                                        // Reason numbers with no match are logged and counted as
                                        // REASON_UNKNOWN.
                                        LogHelper.debug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", int1);
                                        reason = reasonUnknown;
                                    }
                                    else {
                                        reason = server_ERROR;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            final long long1 = cursor.getLong(2);
            if (!map.containsKey(string)) {
                map.put(string, new ArrayList<DroppedEvent>());
            }
            ((List)map.get(string)).add(new DroppedEvent(long1, reason));
        }
        // Sources are added in the map's own iteration order.
        for (final Map.Entry<String, List<DroppedEvent>> entry : (Set<Map.Entry<String, List<DroppedEvent>>>)map.entrySet()) {
            final String key = entry.getKey();
            final List<DroppedEvent> value = entry.getValue();
            new ArrayList();
            final SourceMetrics e = new SourceMetrics(key, Collections.unmodifiableList(value));
            builder.sourceMetrics.add(e);
        }
        final long now = store.clock.getTime();
        final SQLiteDatabase database = store.getDatabase();
        // The last upload time is read inside a transaction. UploadTimeReader builds the metrics
        // window up to now.
        database.beginTransaction();
        MetricsWindow x;
        try {
            x = (MetricsWindow) LocalEventStore.tryWithCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new UploadTimeReader(now));
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        builder.window = x;
        // Bytes used are page_count × page_size, e.g. 1000 pages × 4096 bytes = 4,096,000 bytes.
        final long n = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // The limit comes from StoreConfig.DEFAULT.
        final long maxSize = StoreConfig.DEFAULT.maxStorageBytes;
        builder.globalMetrics = new OverallMetrics(new StorageUsage(n, maxSize));
        builder.appNamespace = store.packageName.get();
        // The source list is wrapped as unmodifiable.
        return new UsageMetrics(builder.window, Collections.unmodifiableList(builder.sourceMetrics), builder.globalMetrics, builder.appNamespace);
    }

}
