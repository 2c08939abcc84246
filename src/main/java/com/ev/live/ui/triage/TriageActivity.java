/*
 * Runs the triage chat screen, a vertical RecyclerView whose TriageAdapter receives the activity's
 * listeners and LiveData when it is created. onCreate shows a loading dialog and asks
 * AskAssistantRepository to load the assistant page into dataLive. The adapter reports picks and
 * typed answers through listener and answerListener, which save the choice to preferences and
 * queue follow-up QuestionGroups through showMessages, each inserted by a delayed
 * TriageInsertRunnable. Taps outside a focused EditText hide the soft keyboard. SoftInputAdjuster,
 * hooked to the content view's global layout, resizes contentView through keyboardListener, and
 * onDestroy removes that hook again.
 */
package com.ev.live.ui.triage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import api.model.OrderDetail;

import app.assistant.AskAssistantRepository;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.dispatch.DispatchObserver;
import app.dispatch.Dispatcher;
import app.observer.ObserverDispatcher;
import app.triage.TriageInsertRunnable;
import app.triage2.TriageAdapter;
import app.ui.GifLoadingDialog;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;

import analytics.Analytics;

import bundles.BundleFactory;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import java.util.ArrayList;

import triage.keyboard.SoftInputAdjuster;

public class TriageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onCreate sets it back to true each time the screen is
     * created.
     */
    public static boolean sFirstEntry = true;

    public View backButton;
    public RecyclerView assistantList;
    public GifLoadingDialog loadingDialog;
    public LinearLayoutManager layoutManager;
    /**
     * Passed to the TriageAdapter constructor as its item list.
     */
    public ArrayList items = new ArrayList<>();
    public TriageAdapter adapter;
    public View bottomLayout;
    /**
     * Option id of the chosen topic (type 101), or -1 before any topic is chosen; lastVisiblePos
     * holds the other kind of choice in the same way.
     */
    public int firstVisiblePos = -1;
    public int lastVisiblePos = -1;
    public int delayMs = 500;
    /**
     * Spacing between queued messages in showMessages: group i is posted after stepDelayMs * (i +
     * 1) ms.
     */
    public int stepDelayMs = 500;
    public int questionHeight;
    public MutableLiveData<ConsultDetailPage> dataLive = new MutableLiveData<>();
    public MutableLiveData<ConsultDetailPage> closeLive = new MutableLiveData<>();
    public MutableLiveData<BaseDto> messageLive = new MutableLiveData<>();
    /**
     * Set from the firstSession flag of each answer and cleared when the adapter reports
     * completion.
     */
    public boolean keepLoading = false;
    public SoftInputAdjuster keyboardHelper;
    public View contentView;

    /**
     * 监听键盘状态的变化
     */
    public SoftInputAdjuster.SoftInputCallback keyboardListener = new SoftInputAdjuster.SoftInputCallback() {

        @Override
        public void onSoftInputShowing(int keyboardHeight) {
            // TODO: 键盘显示
        }

        @Override
        public void onSoftInputHiding(int keyboardHeight) {
            // TODO: 键盘隐藏
        }

        // contentView's own layout params object is edited in place, and only these two
        // non-soft-input callbacks change it.
        @Override
        public void onNonSoftInputShowing(int keyboardHeight) {
            // 键盘显示时会走此回调
            contentView.getLayoutParams().height = keyboardHeight;
        }

        @Override
        public void onNonSoftInputHiding(int keyboardHeight) {
            // 键盘隐藏时，将布局高度恢复为默认值
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    };


    /**
     * 防止输入框软键盘不隐藏
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press that starts a gesture is checked, so a drag or release never closes the
        // keyboard; the event always goes on to super, so the tap still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                IBinder token = v.getWindowToken();
                if (token != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 点击EditText控件以外的地方隐藏键盘
     * @param v 当前得到焦点的View
     * @param event 点击事件 MotionEvent
     * @return 是否隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // The event reaching the activity and getLocationInWindow both use window coordinates, and
        // edges count as outside. For an EditText at (40, 600) sized 300 by 100, a tap at (100,
        // 650) keeps the keyboard and a tap at (100, 700) hides it.
        if (v != null && v instanceof EditText) {
            int left, top, right, bottom;

            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            left = leftTop[0];
            top = leftTop[1];
            bottom = top + v.getHeight();
            right = left + v.getWidth();

            // 是否触碰了EditText的Rect区域，是不隐藏
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener.
        if (v.getId() == R.id.page_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triage_layout);
        StatusBarUtils.setLightStatusBar(this, true);
        sFirstEntry = true;
        assistantList = findViewById(R.id.assitant_list);
        bottomLayout = findViewById(R.id.layout_bottom);
        backButton = findViewById(R.id.page_back);
        contentView = findViewById(R.id.layout_content);
        backButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        assistantList.setLayoutManager(layoutManager);
        // The adapter gets its listeners and LiveData right after construction and before
        // setAdapter binds it.
        adapter = new TriageAdapter(this, this, items);
        adapter.listener = listener;
        adapter.questionListener = answerListener;
        adapter.actionListener = chooseCallback;
        adapter.submitLiveData = messageLive;
        adapter.resultLiveData = closeLive;
        assistantList.setAdapter(adapter);
        keyboardHelper = new SoftInputAdjuster(this);
        // The layout listener goes on android.R.id.content, and onDestroy removes it from the same
        // view through keyboardHelper.activity, so both calls must name the same view.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper.layoutListener);
        keyboardHelper.keyboardCallback = keyboardListener;
        // Each LiveData gets an observer built from this activity and a number passed through
        // unchanged; every observer is bound to this activity's lifecycle.
        dataLive.observe(this, new Dispatcher(this, 17));
        closeLive.observe(this, new DispatchObserver(this, 17));
        messageLive.observe(this, new ObserverDispatcher(this, 18));
        showTipDialog();
        // The result arrives in dataLive, which onSelectChange later reads to pick the next
        // question.
        AskAssistantRepository.loadAskAssistantInfo(dataLive);
        //禁用平移特效
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        keyboardHelper.activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHelper.layoutListener);
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void dismissTipDialog() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void showTipDialog() {
        // A single dialog is created lazily and reused for every show, and tapping outside it
        // doesn't close it.
        if (loadingDialog == null) {
            loadingDialog = new GifLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * Last answer the user gave; it is empty until the first answer, which is how
     * onQuestionAnswered tells a first answer from a later one.
     */
    public String answeredQuestion;

    public TriageAdapter.QuestionListener answerListener = new TriageAdapter.QuestionListener() {
        @Override
        public void onQuestionAnswered(String answer, boolean firstSession) {
            Bundle logBundle = BundleFactory.createBundle("type", "2");
            // Only the first answer adds the closing tip (display type 104) to the list and logs
            // is_new as 1; later answers only log 0.
            if(TextUtils.isEmpty(answeredQuestion)) {
                answeredQuestion = answer;
                QuestionGroup group = new QuestionGroup();
                group.title = getString(R.string.ask_over_tips);
                group.displayType = 104;
                ArrayList<QuestionGroup> groups = new ArrayList<>();
                groups.add(group);
                showMessages(groups);
                logBundle.putString("is_new", "1");
            } else {
                logBundle.putString("is_new", "0");
            }
            keepLoading = firstSession;
            Analytics.logTriageEvent(logBundle, "main_chatbot_user_enter");
            answeredQuestion = answer;
            // Each answer overwrites the one saved under the same preference key.
            PrefsHelper.saveString("triage_question_answer", answer);
        }
    };

    public final void showMessages(ArrayList<QuestionGroup> groups) {
        // An empty list posts nothing; two groups with stepDelayMs 500 are inserted at 500 and
        // 1000 ms, so they appear one after another.
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                BackgroundExecutor.getInstance().postDelayed(
                    new TriageInsertRunnable(this, groups, i),
                    stepDelayMs * (i + 1)
                );
            }
        }
    }

    public TriageAdapter.TriageListener listener = new TriageAdapter.TriageListener() {

        /**
         * Keeps the chosen option's id for the submit (topic as category_id, kind of answer as
         * major_id) and saves it, as a reload reads it back; the first choice of each shows the
         * next question of the loaded page.
         */
        @Override
        public void onSelectChange(String channel, int type) {
            // channel must be a decimal option id; anything else throws NumberFormatException out
            // of this callback.
            int optionId = Integer.parseInt(channel);
            int next;
            if (type == 101) {
                // The first topic pick finds firstVisiblePos at -1 and asks for page item 1, and
                // any later topic pick gives -1 and shows nothing. The first pick of the other
                // kind asks for item 2.
                next = firstVisiblePos > -1 ? -1 : 1;
                firstVisiblePos = optionId;
                PrefsHelper.save("triage_topic_select", optionId);
            } else {
                next = lastVisiblePos > -1 ? -1 : 2;
                lastVisiblePos = optionId;
                PrefsHelper.save("triage_type_select", optionId);
            }
            ConsultDetailPage page = dataLive.getValue();
            // The welcome text and the page item are queued only when the loaded page has enough
            // items: with three items index 2 shows, with two it doesn't.
            if (next > 0 && page != null && page.items != null && page.items.size() > next) {
                QuestionGroup group = new QuestionGroup();
                group.title = getString(R.string.ask_welcome_2);
                group.displayType = 100;
                ArrayList<QuestionGroup> groups = new ArrayList<>();
                groups.add(group);
                groups.add((QuestionGroup) page.items.get(next));
                showMessages(groups);
            }
        }

        @Override
        public void onRetry() {
            // Retry repeats the load from onCreate: the dialog first, then a fresh request into
            // the same dataLive.
            showTipDialog();
            AskAssistantRepository.loadAskAssistantInfo(dataLive);
        }
    };

    public TriageAdapter.ActionListener chooseCallback = new TriageAdapter.ActionListener() {
        @Override
        public void onCheckDetail(OrderDetail order) {
        }

        @Override
        public void onComplete() {
            // Only completion is handled here; the order detail and order creation callbacks do
            // nothing.
            keepLoading = false;
        }

        @Override
        public void onCreateOrder(ConsultDetailPage page, int payType) {
        }
    };
}
