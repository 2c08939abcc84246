/*
 * Shows a paged list of ask-assistant matches for the signed-in master, in a mode chosen by
 * source: "source_asking" requests type 1 and "source_asked" requests type 2. onViewCreated builds
 * the adapter, observes askedList, and then calls markRefreshTime, whose request fills askedList
 * through ParsedDataCallback for ResultObserver. In asking mode, an item click shows the host's
 * tip dialog and sends a match record request, whose MergeInfoCallback fills matchList for
 * ObserverDispatcher; dismissLoading closes that dialog. In asked mode, a click starts a chat with
 * the item's user. source survives re-creation through saved state.
 */
package app.master.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import app.ask.AskAdapter;
import app.assistant.MergeInfoCallback;
import app.assistant.ParsedDataCallback;
import app.consult2.MatchPage;
import app.consult2.QuestionItem;
import app.list.HomeFragment;
import app.live.fragments.ObserverDispatcher;
import app.util5.ApiClient;
import live.observer.ResultObserver;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.ask.activity.MasterAskActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Collections;

public class AskFragment extends HomeFragment implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;
    public XRecyclerView recyclerView6;
    public View emptyView;
    public AskAdapter adapter;
    /**
     * Receives each page from the user-list request and is read by ResultObserver with code 1.
     */
    public MutableLiveData<MatchPage> askedList = new MutableLiveData<>();
    /**
     * Receives the merged result of an answer request and is read by ObserverDispatcher with code
     * 2.
     */
    public MutableLiveData<QuestionItem> matchList = new MutableLiveData<>();
    public String source;
    public boolean loaded2 = false;
    public AskAdapter.AskItemListener itemListener = new AskAdapter.AskItemListener() {
        @Override
        public void onAskClick(int position, String source) {
            // This source is the adapter's argument, not the fragment field; any value other than
            // the two known ones ignores the click.
            if (source.equals("source_asking")) {
                if (adapter.items != null) {
                    // Positions outside the shown rows send no request.
                    if (adapter.items.size() > position) {
                        if (getActivity() instanceof MasterAskActivity) {
                            ((MasterAskActivity) getActivity()).showTipDialog();
                        }
                        // The master id is sent as its decimal text, for example 42 becomes "42".
                        String masterId = String.valueOf(SessionHelper.getMasterId());
                        QuestionItem item = (QuestionItem) adapter.items.get(position);
                        // For master 42 and match "q7", the params master_id=42 and match_id=q7
                        // are passed to buildSignedUrl.
                        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("master_id", masterId));
                        params.put("match_id", item.questionId);
                        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Askassistant/master_answer_match_record", params), new MergeInfoCallback(matchList, item));
                    }
                }
            } else if (source.equals("source_asked")) {
                // Same bound check as the asking branch, so out-of-range positions start no chat.
                if (adapter.items != null && adapter.items.size() > position) {
                    QuestionItem item = (QuestionItem) adapter.items.get(position);
                    SessionHelper.startChat(getActivity(), item.userId, item.nickname);
                }
            }
        }
    };

    /** Closes the loading dialog the ask activity shows while an answer is sent. */
    public final void dismissLoading() {
        if (getActivity() instanceof MasterAskActivity) {
            ((MasterAskActivity) getActivity()).dismissTipDialog();
        }
    }

    /**
     * Used when the system re-creates the fragment; source is then restored from saved state in
     * onCreate.
     */
    public AskFragment() {
    }

    public AskFragment(String source) {
        this.source = source;
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView6;
    }

    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();
        String masterId = String.valueOf(SessionHelper.getMasterId());
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("master_id", masterId));
        // A source other than the two known values sends no type parameter.
        if ("source_asking".equals(source)) {
            params.put("type", "1");
        } else if ("source_asked".equals(source)) {
            params.put("type", "2");
        }
        // pageNumber comes from HomeFragment and is read after super.markRefreshTime has run.
        params.put("pageNo", "" + pageNumber);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Askassistant/ask_assistant_match_userlist", params), new ParsedDataCallback(askedList));
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created from saved state (no-arg constructor) gets its source back here.
        if (source == null && savedInstanceState != null) {
            source = savedInstanceState.getString("source");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("source", source);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_tab_fragment, container, false);

        recyclerView6 = view.findViewById(R.id.ask_tab_recycler_view);
        emptyView = view.findViewById(R.id.order_empty_view);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after onCreate, so the adapter gets the restored source even after re-creation.
        adapter = new AskAdapter(source);
        adapter.listener = itemListener;
        recyclerView6.setAdapter(adapter);
        HashMap<Integer, Integer> spanMap = new HashMap<>();
        // Key 1000 maps to span 2 in the recycler's span map.
        spanMap.put(1000, 2);
        recyclerView6.setSpanMap(spanMap);

        // Observers use the view lifecycle, so they detach when the view is destroyed and are
        // added again on each onViewCreated.
        askedList.observe(getViewLifecycleOwner(), new ResultObserver(this, 1));

        // The first page is requested only after askedList has its observer; matchList is observed
        // afterwards, which is enough because only clicks fill it.
        markRefreshTime();

        matchList.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 2));
    }
}
