/*
 * Rating screen for a finished order: it shows the order's master, time and cost, and lets the
 * user pick a score from 1 to 5, toggle labels from the group tied to that score, add a comment
 * and choose anonymity. It then sends the evaluation to /Evaluation/save_user_service_evaluation.
 * Label groups come from the GradeQuestion list in MainActivity.pendingItems, keyed by gradeId: 1
 * for scores 1 and 2, 2 for score 3, and 3 for scores 4 and 5. If that list is null, loadLabels
 * asks ConfigLoader for it, and onLoaded later reloads the maps and redraws the current score.
 */
package app.invite;

import helper.FragmentTransactionHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.GradeQuestion;
import api.model.LabelOption;
import api.model.OrderDetail;

import app.apksig.ApkSignatureUtils;
import app.list.BackHandledFragment;
import app.live.util.LogUtils;
import app.main.ConfigCallback;
import app.main.ConfigLoader;
import app.ui.dialogs.BaseSelectableAdapter;
import app.util.MapUtil;
import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import text.StringUtils;

import analytics.Analytics;

import strings.StringUtil;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelTagFlowLayout;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import net.melsatia.EvaluateCallback;
import net.melsatia.ResultDispatcher;

import support.DialogHelper;

import order.net.MainThreadPoster;
import order.net.OrderDetailCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserScoreFragment extends BackHandledFragment implements View.OnClickListener, ConfigCallback {

    public static final int PLACEHOLDER_INDEX = 0;
    public int extra;
    /**
     * A positive value replaces the source derived from the order's reserved field when the
     * evaluation is submitted.
     */
    public int sourceOverride;
    /**
     * Must be set before onCreateView, because the header views, the default score and the click
     * listeners are set up only when it is non-null.
     */
    public OrderDetail order;
    /**
     * Set in onCreateView and used by the label adapter to inflate each tag.
     */
    public LayoutInflater inflater;
    /**
     * Holds one flag per option of the label group for the current score, indexed like that
     * group's list. initSelection replaces it with an all-false array, and it stays null until a
     * matching group has been loaded.
     */
    public boolean[] selectedLabels;
    public TextView saveText;
    /**
     * 0 means no score has been chosen, and submit refuses to go on while it is 0.
     */
    public int score;
    public TextView scoreText;
    public View backButton;
    public View score1Layout;
    public View score2Layout;
    public View score3Layout;
    public View score4Layout;
    public View score5Layout;
    public ImageView score1Icon;
    public ImageView score2Icon;
    public ImageView score3Icon;
    public ImageView score4Icon;
    public ImageView score5Icon;
    public EditText commentEdit;
    public View nextLayout;
    public TextView masterName;
    public TextView orderTime;
    public ImageView masterIcon;
    public CheckBox anonymousBox;
    public TextView orderCost;
    public View discountLayout;
    public TextView discountText;
    /**
     * Maps each gradeId to that group's options list, filled by loadLabels.
     */
    public HashMap labelGroups;
    /**
     * Maps each gradeId to the question text shown above the labels.
     */
    public HashMap labelTitles;
    public MasterLabelTagFlowLayout labelLayout;
    public TextView labelQuestion;
    public String note;
    public View rootView;
    /**
     * The score applied when the view is created, or when labels load while no score is set yet.
     */
    public int defaultScore;
    public View plusLayout;

    public UserScoreFragment() {
        this.score = 0;
        this.labelGroups = new HashMap();
        this.labelTitles = new HashMap();
        this.defaultScore = 5;
    }

    /**
     * Copies each GradeQuestion into both maps by gradeId, so a later group overwrites an earlier
     * one with the same id. A non-null but empty list leaves the maps empty, and only a null list
     * calls ConfigLoader.loadQuickReplies, with this fragment as its ConfigCallback.
     */
    public final void loadLabels() {
        if (MainActivity.pendingItems != null) {
            for (int i = 0; i < MainActivity.pendingItems.size(); i++) {
                GradeQuestion labelGroup = (GradeQuestion) MainActivity.pendingItems.get(i);
                this.labelGroups.put(labelGroup.gradeId, labelGroup.options);
                this.labelTitles.put(labelGroup.gradeId, labelGroup.questions);
            }
            return;
        }
        ConfigLoader.loadQuickReplies((ConfigCallback) this);
    }

    /**
     * Allocates a fresh all-false flag array sized to the group for the score: key 1 for scores 1
     * and 2, key 2 for 3, and key 3 for 4, 5 and 0. If that key has no group, or the score is
     * outside 0 to 5, the previous array is kept.
     */
    public final void initSelection() {
        if (this.score == 1 || this.score == 2) {
            if (this.labelGroups.containsKey(1)) {
                this.selectedLabels = new boolean[((List) this.labelGroups.get(1)).size()];
            }
        } else if (this.score == 3) {
            if (this.labelGroups.containsKey(2)) {
                this.selectedLabels = new boolean[((List) this.labelGroups.get(2)).size()];
            }
        } else if (this.score == 4 || this.score == 5 || this.score == 0) {
            if (this.labelGroups.containsKey(3)) {
                this.selectedLabels = new boolean[((List) this.labelGroups.get(3)).size()];
            }
        }
    }

    /**
     * Posts its work to the handler from BackgroundExecutor. It reloads the maps; while score is
     * still 0, as after a view created without an order, it applies defaultScore. Otherwise it
     * reapplies the current score through setScore, which also clears any labels the user had
     * toggled.
     */
    @Override
    public final void onLoaded() {
        BackgroundExecutor.getHandler().post(new Runnable() {

            @Override
            public final void run() {
                loadLabels();
                if (score == 0) {
                    score = defaultScore;
                    initSelection();
                    updateLabels(defaultScore);
                    showScore(defaultScore);
                } else {
                    setScore(score);
                }
            }
        });
    }

    /**
     * Uses the same score-to-group mapping as initSelection, except that 0 or any other value
     * leaves the labels as they are.
     */
    public final void updateLabels(int score) {
        if (score == 1 || score == 2) {
            showLabels(1);
        } else if (score == 3) {
            showLabels(2);
        } else if (score == 4 || score == 5) {
            showLabels(3);
        }
    }

    /**
     * Marks icons 1 through score as selected and the rest unselected, and sets the matching score
     * text; for 3, icons 1 to 3 are selected and 4 and 5 are not. A value outside 1 to 5 changes
     * nothing.
     */
    public final void showScore(int score) {
        ImageView imageView;
        if (score == 1) {
            scoreText.setText(R.string.score_1);
            score1Icon.setImageResource(R.drawable.score_select);
            score2Icon.setImageResource(R.drawable.score_unselect);
            score3Icon.setImageResource(R.drawable.score_unselect);
            score4Icon.setImageResource(R.drawable.score_unselect);
            imageView = score5Icon;
            imageView.setImageResource(R.drawable.score_unselect);
        } else if (score == 2) {
            scoreText.setText(R.string.score_2);
            score1Icon.setImageResource(R.drawable.score_select);
            score2Icon.setImageResource(R.drawable.score_select);
            score3Icon.setImageResource(R.drawable.score_unselect);
            score4Icon.setImageResource(R.drawable.score_unselect);
            imageView = score5Icon;
            imageView.setImageResource(R.drawable.score_unselect);
        } else if (score == 3) {
            scoreText.setText(R.string.score_3);
            score1Icon.setImageResource(R.drawable.score_select);
            score2Icon.setImageResource(R.drawable.score_select);
            score3Icon.setImageResource(R.drawable.score_select);
            score4Icon.setImageResource(R.drawable.score_unselect);
            imageView = score5Icon;
            imageView.setImageResource(R.drawable.score_unselect);
        } else if (score == 4) {
            scoreText.setText(R.string.score_4);
            score1Icon.setImageResource(R.drawable.score_select);
            score2Icon.setImageResource(R.drawable.score_select);
            score3Icon.setImageResource(R.drawable.score_select);
            score4Icon.setImageResource(R.drawable.score_select);
            imageView = score5Icon;
            imageView.setImageResource(R.drawable.score_unselect);
        } else if (score == 5) {
            scoreText.setText(R.string.score_5);
            score1Icon.setImageResource(R.drawable.score_select);
            score2Icon.setImageResource(R.drawable.score_select);
            score3Icon.setImageResource(R.drawable.score_select);
            score4Icon.setImageResource(R.drawable.score_select);
            imageView = score5Icon;
            imageView.setImageResource(R.drawable.score_select);
        }
    }

    /**
     * Rebinds the flow layout to the options of the group key and sets its question text; a
     * missing key leaves the previous tags, question and click handler in place.
     */
    public final void showLabels(int key) {
        if (this.labelGroups.containsKey(key)) {

            labelLayout.setAdapter(new BaseSelectableAdapter<LabelOption>((List) this.labelGroups.get(key)) {
                @Override
                public final View createView(Object obj) {
                    LabelOption option = (LabelOption) obj;
                    View inflate = UserScoreFragment.this.inflater.inflate(R.layout.order_service_label_item, UserScoreFragment.this.labelLayout, false);
                    TextView textView = (TextView) inflate.findViewById(R.id.label_tv);
                    // A null option still yields a tag, with the layout's default text.
                    if (option != null) {
                        textView.setText(option.options);
                    }
                    return inflate;
                }
            });
            this.labelLayout.setOnTagClickListener(new MasterLabelTagFlowLayout.OnTagClickListener() {
                @Override
                public final void onTagClick(int position) {
                    // Tag positions are checked against the flag array, so a position past its end
                    // is ignored instead of indexed.
                    if (UserScoreFragment.this.selectedLabels.length > position) {
                        UserScoreFragment.this.selectedLabels[position] = !UserScoreFragment.this.selectedLabels[position];
                    }
                }
            });
            this.labelQuestion.setText((CharSequence) this.labelTitles.get(key));
        }
    }

    /**
     * The order matters: the flag array is recreated for the new score before the labels that
     * index into it are redrawn.
     */
    public final void setScore(int score) {
        this.score = score;
        initSelection();
        updateLabels(score);
        showScore(score);
    }

    @Override
    public final void onClick(View view) {
        int defaultLabelGroup;
        int id = view.getId();
        // Submit path; this listener is attached only when order was non-null in onCreateView, and
        // orderDetail below is read from that field.
        if (id == R.id.next_layout) {
            if (this.score == 0) {
                ToastUtil.showToast(R.string.tips_score);
                return;
            }
            int anonymous = this.anonymousBox.isChecked() ? 1 : 0;
            Bundle bundle = new Bundle();
            bundle.putInt("score", this.score);
            bundle.putInt("anonymous", anonymous);
            // The event records only whether a comment was written, not its text.
            bundle.putBoolean("comment", !TextUtils.isEmpty(this.commentEdit.getText().toString()));
            Analytics.logEvent(bundle, "call_finish_normal");
            // Picks the gradeId whose options the selected flags index, with the same mapping as
            // initSelection; a score outside 1 to 5 falls back to group 1.
            if (this.score == 1 || this.score == 2) {
                defaultLabelGroup = 1;
            } else if (this.score == 3) {
                defaultLabelGroup = 2;
            } else {
                defaultLabelGroup = this.score != 4 && this.score != 5 ? 1 : 3;
            }

            String selectedLabelText = "";
            if (this.selectedLabels != null && this.selectedLabels.length > 0) {
                int i = 0;
                while (i < this.selectedLabels.length) {
                    if (this.selectedLabels[i]) {
                        StringBuilder labelsBuilder = new StringBuilder(selectedLabelText);
                        String labelText = "";
                        // Label ids are looked up in MainActivity.pendingItems rather than
                        // labelGroups. Each true flag i takes option i of the first group with
                        // this gradeId that has more than i options. If the list is null or no
                        // group matches, that flag adds empty text.
                        if (MainActivity.pendingItems != null) {
                            for (int count = 0; count < MainActivity.pendingItems.size(); count++) {
                                GradeQuestion labelGroup = (GradeQuestion) MainActivity.pendingItems.get(count);
                                if (labelGroup.gradeId == defaultLabelGroup && (labelGroup.options != null && labelGroup.options.size() > i)) {
                                    labelText = StringUtil.appendText(new StringBuilder(), ((LabelOption) labelGroup.options.get(i)).labelId, "");
                                    break;
                                }
                            }
                        }
                        selectedLabelText = StringUtils.joinWithSeparator(labelsBuilder, labelText, ",");
                    }
                    i++;
                }
            }

            // Removes one trailing comma, if there is one; an empty string stays empty.
            if (!TextUtils.isEmpty(selectedLabelText) && selectedLabelText.endsWith(",")) {
                selectedLabelText = selectedLabelText.substring(0, selectedLabelText.length() - 1);
            }

            OrderDetail orderDetail = this.order;
            String userName = "";
            // Scores 1 to 3 also send an order report through DialogHelper.sendAlert with the
            // order, master and user details, the comment and the score.
            if (this.score < 4) {
                String orderCost = ApkSignatureUtils.formatPriceString(orderDetail.orderConsumeAmount);
                // The reported time is the larger of talkTime and startTime, so talkTime 2 and
                // startTime 3 give "3 mins".
                String talkTime = orderDetail.talkTime < orderDetail.startTime ? StringUtil.appendText(new StringBuilder(), orderDetail.startTime, " mins") : StringUtil.appendText(new StringBuilder(), orderDetail.talkTime, " mins");
                String balance = "";
                // The user name and balance stay empty when no one is logged in.
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                    balance = ApkSignatureUtils.formatPriceString(com.bumptech.glide.manager.SessionHelper.getBalance());
                    userName = com.bumptech.glide.manager.SessionHelper.getUserName();
                }

                String orderDetails = "Order Time  : " +
                        new Date() +
                        "\nOrder ID :  " +
                        orderDetail.callOrderId +
                        "\nTime: " +
                        talkTime +
                        "\nCost :  " +
                        orderCost +
                        "\nAstrologer Name : " +
                        orderDetail.masterInfo.name +
                        "\nAstrologer ID : " +
                        orderDetail.masterId +
                        "\nComment : " +
                        this.commentEdit.getText().toString() +
                        "\nUser Name : " +
                        userName +
                        "\nUser ID : " +
                        orderDetail.userId +
                        "\nUser Balance : " +
                        balance +
                        "\nScore : " +
                        this.score;

                DialogHelper.sendAlert("order", orderDetails);
            }
            // The tip dialog is shown only when the host is a BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showTipDialog();
            }

            int finalSource;
            // reserved 2 gives source 2 and any other value gives 1, but a positive sourceOverride
            // wins, so reserved 2 with an override of 5 sends "5".
            int defaultSource = orderDetail.reserved != 2 ? 1 : 2;
            if (this.sourceOverride > 0) {
                finalSource = this.sourceOverride;
            } else {
                finalSource = defaultSource;
            }
            ResultDispatcher dispatcher = ResultDispatcher.getInstance();
            String masterId = orderDetail.masterId;
            String userId = orderDetail.userId;
            String callOrderId = orderDetail.callOrderId;
            int scoreValue = this.score;
            String comment = this.commentEdit.getText().toString();
            String anonymousText = String.valueOf(anonymous);
            // Carries the joined label ids to the result handler, while EvaluateCallback below
            // also gets the dispatcher and the score.
            InviteSubmitCallback submitCallback = new InviteSubmitCallback(this, selectedLabelText);
            // Every value is sent as a string, and is_anonymous is "1" when the box is checked and
            // "0" otherwise.
            HashMap map = MapUtil.newHashMap("master_id", masterId, "user_id", userId);
            map.put("ev_call_order_id", callOrderId);
            map.put("score", String.valueOf(scoreValue));
            map.put("content", comment);
            map.put("is_anonymous", anonymousText);
            map.put("labels", selectedLabelText);
            map.put("source", String.valueOf(finalSource));
            ApiClient.enqueue(ApiClient.buildRequest("/Evaluation/save_user_service_evaluation", map),
                    new EvaluateCallback(dispatcher, submitCallback, scoreValue));
        } else if (id != R.id.score_back) {
            switch (id) {
                case R.id.score_layout_1:
                    setScore(1);
                    return;
                case R.id.score_layout_2:
                    setScore(2);
                    return;
                case R.id.score_layout_3:
                    setScore(3);
                    return;
                case R.id.score_layout_4:
                    setScore(4);
                    return;
                case R.id.score_layout_5:
                    setScore(5);
                    return;
                default:
                    return;
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_user_score, null);
        // The field comes from the fragment's context rather than the inflater parameter, and the
        // label adapter uses it.
        this.inflater = LayoutInflater.from(getContext());
        // Loaded before the default score is applied further down, so labels already held in
        // pendingItems show at once.
        loadLabels();
        this.saveText = (TextView) this.rootView.findViewById(R.id.tv_save);
        this.plusLayout = this.rootView.findViewById(R.id.plus_layout);
        this.backButton = rootView.findViewById(R.id.score_back);
        this.score1Layout = rootView.findViewById(R.id.score_layout_1);
        this.score2Layout = rootView.findViewById(R.id.score_layout_2);
        this.score3Layout = rootView.findViewById(R.id.score_layout_3);
        this.score4Layout = rootView.findViewById(R.id.score_layout_4);
        this.score5Layout = rootView.findViewById(R.id.score_layout_5);
        this.score1Icon = (ImageView) rootView.findViewById(R.id.score_icon_1);
        this.score2Icon = (ImageView) rootView.findViewById(R.id.score_icon_2);
        this.score3Icon = (ImageView) rootView.findViewById(R.id.score_icon_3);
        this.score4Icon = (ImageView) rootView.findViewById(R.id.score_icon_4);
        this.score5Icon = (ImageView) rootView.findViewById(R.id.score_icon_5);
        this.scoreText = (TextView) rootView.findViewById(R.id.score_tv);
        this.commentEdit = (EditText) rootView.findViewById(R.id.comment_edit);
        this.nextLayout = rootView.findViewById(R.id.next_layout);
        this.masterName = (TextView) rootView.findViewById(R.id.master_name);
        this.orderTime = (TextView) rootView.findViewById(R.id.order_time);
        this.masterIcon = (ImageView) rootView.findViewById(R.id.master_icon);
        this.anonymousBox = (CheckBox) rootView.findViewById(R.id.anonymous_checkBox);
        this.orderCost = (TextView) rootView.findViewById(R.id.order_cost);
        this.discountLayout = rootView.findViewById(R.id.discount_layout);
        this.discountText = (TextView) rootView.findViewById(R.id.discount_tv);
        this.labelLayout = (MasterLabelTagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
        this.labelQuestion = (TextView) rootView.findViewById(R.id.label_question);
        if (this.order != null) {
            // The savings row is hidden when subscribeSaved is empty or "0".
            if (TextUtils.isEmpty(this.order.subscribeSaved) || "0".equals(this.order.subscribeSaved)) {
                this.plusLayout.setVisibility(View.GONE);
            } else {
                this.plusLayout.setVisibility(View.VISIBLE);
                TextView textView = this.saveText;
                textView.setText("You just saved " + ApkSignatureUtils.formatPriceString(this.order.subscribeSaved) + " with Nova Club! ");
            }
            this.masterName.setText(this.order.masterInfo.name);
            FragmentTransactionHelper.setTextWithSuffix(new StringBuilder().append(getString(R.string.time_spent)), this.order.talkTime, " mins", this.orderTime);
            // The discount row shows only when orderConsumeGiftDiamond parses to a value above
            // zero.
            if (!TextUtils.isEmpty(this.order.orderConsumeGiftDiamond) && ApkSignatureUtils.parseDoubleOrZero(this.order.orderConsumeGiftDiamond) > 0.0d) {
                this.discountLayout.setVisibility(View.VISIBLE);
                this.discountText.setText("(" + ApkSignatureUtils.formatPriceString(this.order.orderConsumeGiftDiamond));
            } else {
                this.discountLayout.setVisibility(View.GONE);
            }
            // The shown cost uses orderRealConsumeAmount, while the submit report uses
            // orderConsumeAmount.
            this.orderCost.setText(ApkSignatureUtils.formatPriceString(this.order.orderRealConsumeAmount));
            // Without a detailKey, the avatar URL is built from masterId.
            if (TextUtils.isEmpty(this.order.masterInfo.detailKey)) {
                ImageLoader.loadAvatar(getContext(), LogUtils.buildMasterImageUrl(this.order.masterId), this.masterIcon);
            } else {
                ImageLoader.loadAvatar(getContext(), this.order.masterInfo.detailKey, this.masterIcon);
            }
            // Applies defaultScore with the same steps as setScore, so the screen opens at score 5
            // with the key 3 labels, since the constructor sets defaultScore to 5.
            this.score = this.defaultScore;
            initSelection();
            updateLabels(this.defaultScore);
            showScore(this.defaultScore);
            this.backButton.setOnClickListener(this);
            this.score1Layout.setOnClickListener(this);
            this.score2Layout.setOnClickListener(this);
            this.score3Layout.setOnClickListener(this);
            this.score4Layout.setOnClickListener(this);
            this.score5Layout.setOnClickListener(this);
            this.nextLayout.setOnClickListener(this);
        }
        List<GradeQuestion> pendingItems = MainActivity.pendingItems;
        // A null or empty list triggers a quick-reply request whose result goes to an
        // InviteHostCallback on this fragment.
        if (pendingItems == null || pendingItems.size() == 0) {
            MainThreadPoster poster;
            // The MainThreadPoster singleton is created lazily under the class lock, so concurrent
            // callers get the same instance.
            synchronized (MainThreadPoster.class) {
                if (MainThreadPoster.instance == null) {
                    MainThreadPoster.instance = new MainThreadPoster();
                }
                poster = MainThreadPoster.instance;
            }
            InviteHostCallback hostCallback = new InviteHostCallback(this);
            ApiClient.enqueue(ApiClient.buildRequest("/Astrology/message_quick_reply", null),
                    new OrderDetailCallback(poster, hostCallback));
        }
        return rootView;
    }

    @Override
    public final boolean handleBackPressed() {
        return false;
    }
}
