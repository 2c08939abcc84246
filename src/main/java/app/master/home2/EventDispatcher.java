package app.master.home2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.Analytics;

import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.order.view.remedy.RemedyEnterView;
import com.ev.live.widget.PhoneVerifyDialog;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.search.SearchView;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.stripe.android.financialconnections.FinancialConnectionsSheetForTokenResult;
import com.stripe.android.financialconnections.FinancialConnectionsSheetResultForTokenCallback;
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForTokenLauncher;
import com.stripe.android.link.confirmation.ConfirmationManager;
import com.stripe.android.payments.StripeBrowserLauncherActivity;
import com.stripe.android.payments.paymentlauncher.PaymentResult;
import com.stripe.android.paymentsheet.DefaultPaymentSheetLauncher;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;
import com.stripe.android.paymentsheet.flowcontroller.DefaultFlowController;

import api.model.InviteInfo;

import download.RuleDownloadTask;
import app.birth.HelpCenterFragment;
import app.live.dialog2.LiveMicFragment;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.viewmodel2.LiveViewModel;
import leaderboard.dialog.LeaderBoardDialog;
import live.ranking.LiveHeadAdapter;

import executors.ServiceHolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import rules.FacebookModelManager;
import rules.InstanceManager;
import rules.RuleFileStore;
import rules.RuleTable;
import rules.RuleTensor;

import holder.StateHolder;

import strings.StringUtil;

import state.StateRestorer;

import sinks.LogSink;

import charsets.Encodings;

import viewutil.ViewCompatUtils;

import crashguard.CrashGuard;

import retry.RetryPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

import records.LocalRecordStore;
import records.RecordQuery;

import insets.WindowInsetsData;

import sync.SyncGuard;

/**
 * Routes many callback interfaces to one target. Each method casts target to the type it expects,
 * so a dispatcher built with the wrong target throws ClassCastException when that callback fires.
 * kind is read only in onActivityResult.
 */
public final class EventDispatcher implements SwipeRefreshLayout.f_2, LiveHeadAdapter.OnHeadClickListener,
        PhoneVerifyDialog.InviteVerifyListener, LockPasswordManager.UnlockCallback, RuleDownloadTask.LoadListener,
        SyncGuard.Action, LocalRecordStore.CursorMapper, ViewCompatUtils.InsetsListener, StateRestorer, Continuation,
        OnFailureListener, ActivityResultCallback {
    public final int kind;
    public final Object target;

    public EventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // kind selects which result handler the target gets
        switch (this.kind) {
            case 11:
                FinancialConnectionsSheetForTokenLauncher.b((FinancialConnectionsSheetResultForTokenCallback) this.target, (FinancialConnectionsSheetForTokenResult) obj);
                break;
            case 12:
                ConfirmationManager.a((ConfirmationManager) this.target, (PaymentResult) obj);
                break;
            case 13:
                StripeBrowserLauncherActivity.O((StripeBrowserLauncherActivity) this.target, (androidx.activity.result.a_2) obj);
                break;
            case 14:
                DefaultPaymentSheetLauncher.a((PaymentSheetResultCallback) this.target, (PaymentSheetResult) obj);
                break;
            // Every kind other than 11 to 14 lands here, so target must then be a
            // DefaultFlowController.
            default:
                ((DefaultFlowController) this.target).onPaymentResult$paymentsheet_release((PaymentResult) obj);
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        LocalRecordStore localRecordStore = (LocalRecordStore) this.target;
        Cursor cursor = (Cursor) obj;
        LogSink logSink = LocalRecordStore.logger;
        // Every remaining row is stored as MAX_RETRIES_REACHED, with column 0 read as an int and
        // column 1 as a string.
        while (cursor.moveToNext()) {
            localRecordStore.insertRecord(cursor.getInt(0), RetryPolicy.Status.MAX_RETRIES_REACHED, cursor.getString(1));
        }
        return null;
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = ServiceHolder.executor;
        // The latch counts down whatever the task's outcome, so waiters are released on failure as
        // well as success.
        countDownLatch.countDown();
        return null;
    }

    /**
     * Parses a rule file into a RuleTable, then applies it to each model entry in target,
     * downloading a model's rule file first when it is missing and a url is given.
     */
    @Override
    public final void loadRulesFile(File file) {
        List list = (List) this.target;
        HashMap keyMapping = RuleTable.keyMapping;
        RuleFileStore ruleFileStore = RuleFileStore.INSTANCE;
        // When CrashGuard has disabled RuleFileStore, parsing is skipped and tensors ends null.
        boolean disabled = CrashGuard.isDisabled(RuleFileStore.class);
        int index = 0;
        HashMap tensors;
        parse: {
            if (!disabled) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // available() is taken as the file size and the whole file is read into memory
                    // at once.
                    int available = fileInputStream.available();
                    DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                    byte[] bytes = new byte[available];
                    dataInputStream.readFully(bytes);
                    dataInputStream.close();
                    // Layout: 4-byte little-endian JSON length, JSON of tensor shapes, then the float data
                    if (available >= 4) {
                        ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                        header.order(ByteOrder.LITTLE_ENDIAN);
                        int jsonLength = header.getInt();
                        // Float data starts right after the JSON, e.g. a jsonLength of 20 puts it
                        // at byte 24.
                        int offset = jsonLength + 4;
                        // A file shorter than 4 bytes, or shorter than its declared JSON, falls
                        // through to a null table.
                        if (available >= offset) {
                            JSONObject jSONObject = new JSONObject(new String(bytes, 4, jsonLength, Encodings.CHARSET));
                            JSONArray names = jSONObject.names();
                            int length = names.length();
                            String[] keys = new String[length];
                            int last = length - 1;
                            if (last >= 0) {
                                int i = 0;
                                while (true) {
                                    int next = i + 1;
                                    keys[i] = names.getString(i);
                                    if (next > last) {
                                        break;
                                    }
                                    i = next;
                                }
                            }
                            // Keys are sorted because the float blocks are read one after another
                            // in sorted key order, so the file must store them in that order.
                            if (length > 1) {
                                Arrays.sort(keys);
                            }
                            tensors = new HashMap();
                            int keyIndex = 0;
                            while (true) {
                                if (keyIndex >= length) {
                                    break parse;
                                }
                                String key = keys[keyIndex];
                                keyIndex++;
                                if (key == null) {
                                    continue;
                                }
                                JSONArray shapeArray = jSONObject.getJSONArray(key);
                                int dims = shapeArray.length();
                                int[] shape = new int[dims];
                                int lastDim = dims - 1;
                                int count;
                                // count is the product of the dimensions, e.g. shape [3, 4] gives
                                // 12 floats and 48 bytes; an empty shape counts as one float.
                                if (lastDim >= 0) {
                                    count = 1;
                                    while (true) {
                                        int next = index + 1;
                                        count *= shape[index] = shapeArray.getInt(index);
                                        if (next > lastDim) {
                                            break;
                                        }
                                        index = next;
                                    }
                                } else {
                                    count = 1;
                                }
                                int byteCount = count * 4;
                                int end = offset + byteCount;
                                // A tensor running past the file end drops the whole table
                                if (end > available) {
                                    break;
                                }
                                ByteBuffer tensorData = ByteBuffer.wrap(bytes, offset, byteCount);
                                tensorData.order(ByteOrder.LITTLE_ENDIAN);
                                RuleTensor ruleTensor = new RuleTensor(shape);
                                tensorData.asFloatBuffer().get(ruleTensor.values, 0, count);
                                tensors.put(key, ruleTensor);
                                // index is shared across keys, so it must be reset before the next
                                // shape is read.
                                index = 0;
                                offset = end;
                            }
                        }
                    }
                } catch (Exception e) {
                } catch (Throwable th) {
                    // Exceptions are dropped silently and other throwables are reported; either
                    // way tensors ends null.
                    CrashGuard.report(RuleFileStore.class, th);
                }
            }
            // Reached by every path that did not leave parse with a complete table.
            tensors = null;
        }
        HashMap renamed;
        rename: {
            invalid: {
                if (tensors != null) {
                    renamed = new HashMap();
                    Map mapping;
                    if (!CrashGuard.isDisabled(RuleTable.class)) {
                        try {
                            mapping = RuleTable.keyMapping;
                        } catch (Throwable th) {
                            CrashGuard.report(RuleTable.class, th);
                            mapping = null;
                        }
                    } else {
                        mapping = null;
                    }
                    // Keys found in the mapping are renamed; a mapping to null invalidates the table
                    for (Map.Entry entry : (Set<Map.Entry>) tensors.entrySet()) {
                        String key = (String) entry.getKey();
                        if (mapping.containsKey(entry.getKey())) {
                            key = (String) mapping.get(entry.getKey());
                            if (key == null) {
                                break invalid;
                            }
                        }
                        // If two keys rename to the same name, the entry the iteration reaches
                        // last wins.
                        renamed.put(key, entry.getValue());
                    }
                    break rename;
                }
            }
            renamed = null;
        }
        RuleTable ruleTable;
        if (renamed != null) {
            try {
                // If RuleTable rejects the map, no model is touched.
                ruleTable = new RuleTable(renamed);
            } catch (Exception e) {
                ruleTable = null;
            }
        } else {
            ruleTable = null;
        }
        if (ruleTable != null) {
            for (FacebookModelManager.ModelEntry model : (List<FacebookModelManager.ModelEntry>) list) {
                String fileName = StringUtil.concat(new StringBuilder().append(model.id).append('_'), model.version, "_rule");
                String url = model.url;
                InstanceManager manager = new InstanceManager(model, ruleTable);
                File ruleFile = new File(RuleFileStore.rulesDirectory(), fileName);
                // A download is started only when a url exists and the file is absent; otherwise
                // applyTo gets the file even if it does not exist.
                if (url != null && !ruleFile.exists()) {
                    new RuleDownloadTask(url, ruleFile, manager).execute(new String[0]);
                    continue;
                }
                manager.applyTo(ruleFile);
            }
        }
    }

    @Override
    public final void onHeadClick(ArrayList arrayList) {
        RtmViewHelper_feed rtmViewHelper_feed = (RtmViewHelper_feed) this.target;
        LeaderBoardDialog leaderBoardDialog = new LeaderBoardDialog();
        LiveViewModel liveViewModel = rtmViewHelper_feed.liveViewModel;
        // The ranking dialog gets "0" unless the channel info is present and of type 1.
        String masterId = "0";
        if (liveViewModel != null) {
            LiveChannelInfo liveChannelInfo = liveViewModel.helper;
            if (liveChannelInfo != null && liveChannelInfo.type == 1) {
                masterId = liveChannelInfo.masterId;
            }
        }
        LiveMicFragment liveMicFragment = rtmViewHelper_feed.hostFragment;
        LiveRoom liveRoom = liveMicFragment != null ? liveMicFragment.liveInfo : null;
        String rankingMsg = liveRoom != null ? liveRoom.rankingListMsg : "";
        // Clearing first makes the dialog show exactly the clicked list.
        leaderBoardDialog.dataList.clear();
        leaderBoardDialog.dataList.addAll(arrayList);
        leaderBoardDialog.masterId = masterId;
        leaderBoardDialog.tipStr = rankingMsg;
        leaderBoardDialog.show(rtmViewHelper_feed.hostFragment.getChildFragmentManager(), "user_leader_board");
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets, ViewCompatUtils.Padding padding) {
        SearchView searchView = (SearchView) this.target;
        boolean isRtl = ViewCompatUtils.isLayoutRtl(searchView.g);
        // In RTL layouts start and end swap, so the start padding is added on the right.
        int startPadding = isRtl ? padding.end : padding.start;
        int endPadding = isRtl ? padding.start : padding.end;
        // System insets are added on top of the view's own horizontal padding; top and bottom keep
        // only the view's padding.
        searchView.g.setPadding(insets.leftInset() + startPadding, padding.top, insets.rightInset() + endPadding, padding.bottom);
        return insets;
    }

    @Override
    public final Object execute() {
        return ((RecordQuery) this.target).query();
    }

    @Override
    public final void onFailure(Exception exc) {
        RemoteConfigManager.b((RemoteConfigManager) this.target, exc);
    }

    @Override
    public final void onUnlocked() {
        int defaultValue = RemedyEnterView.DEFAULT_VALUE;
        ((RemedyEnterView) this.target).showRemedyDialog();
    }

    @Override
    public final void onPhoneVerified(InviteInfo inviteInfo) {
        HelpCenterFragment helpCenterFragment = (HelpCenterFragment) this.target;
        int defaultMode = HelpCenterFragment.DEFAULT_MODE;
        Bundle bundle = new Bundle();
        bundle.putString("source", "0");
        Analytics.logEvent(bundle, "phone_verfication_success");
        helpCenterFragment.submitQuestion();
        // The hosting activity closes once the question is submitted after phone verification.
        helpCenterFragment.getActivity().finish();
    }

    @Override
    public final void restoreState(Bundle bundle) {
        ((StateHolder) this.target).store.restoreState(bundle);
    }
}
