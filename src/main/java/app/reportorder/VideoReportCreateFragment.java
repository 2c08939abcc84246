/*
 * Second step of the video report flow: the user writes a question, fills in a birth chart and
 * picks a language before paying for a report. onCreateView binds the views, attaches the question
 * watcher and the order-result observer, then calls refreshBirthChartAndTags, which every later
 * chart change calls again. Submit checks isInputValid, then compares price with balance, and
 * opens a recharge or a buy confirmation whose listeners do the navigation and the order request.
 * Back either asks before discarding a complete form or returns straight to the intro fragment.
 */
package app.reportorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialogs.BaseSelectableAdapter;

import analytics.Analytics;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.list.BackHandledFragment;

import app.solraria.SolraRiaDialog;

import callback.CallbackAction;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelTagFlowLayout;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.videoreport.activity.VideoReportActivity;
import com.ev.live.widget.TitleLayout;

import app.ui.ConfirmDialog;

import support.DialogHelper;

import java.util.ArrayList;
import java.util.HashSet;

import app.language.Language;

import livecall.LiveCallDialogAction;

import api.model.BirthChart;
import api.model.ConsultDetail;

import app.util5.LanguageManager;

import app.util2.ToastUtil;

import viewmodel.PagedStateViewModel;

import videoreport.dialog.VideoReportSuccessDialog;

/**
 * Fields are public so the listener classes in this package can read the views and write detail
 * and hasTyped. masterId, masterName and detail are filled in by whoever creates the fragment, as
 * navigateToCreate and ClearDialogListener do; detail may be null.
 */
public class VideoReportCreateFragment extends BackHandledFragment implements View.OnClickListener, TitleLayout.OnRightClickListener {
    public static final int defaultValue = 0;
    public View birthChartEntry;
    public View solraRiaLayout;
    public View countSizeLayout;
    /**
     * Server detail for the master: birth chart, languages, price info and balance. It is shared
     * with the intro fragment and handed back when returning to it.
     */
    public ConsultDetail detail;
    public boolean hasTyped;
    public TextView inputSizeText;
    public MasterLabelTagFlowLayout languageLayout;
    public EditText questionInput;
    public TextView submitView;
    public View rootView;
    public TextView dateText;
    public TextView genderText;
    /**
     * Name of the selected report language, sent as the order's language parameter. It stays null
     * until refreshBirthChartAndTags finds a non-empty language list.
     */
    public String language;
    public TextView locationText;
    public String masterId;
    public String masterName;
    public TextView nameText;
    public TextView timeText;
    /**
     * Its secondaryState carries the order result of the buy request and is observed in
     * onCreateView.
     */
    public PagedStateViewModel viewModel;

    public VideoReportCreateFragment() {
        this.hasTyped = false;
    }

    /**
     * Handles the title bar's right icon. It logs the event with Position set to the hosting
     * activity's local class name, or an empty string when the fragment is detached, then calls
     * DialogHelper.open with 2 and video_report.
     */
    @Override
    public final void onRightClick() {
        String name;
        Bundle bundle = new Bundle();
        if (getActivity() != null) {
            name = getActivity().getLocalClassName();
        } else {
            name = "";
        }
        bundle.putString("Position", name);
        Analytics.logEvent(bundle, "cs_icon_click", true);
        DialogHelper.open(getContext(), 2, "video_report", new CallbackAction(1));
    }

    /**
     * Back is always consumed. A complete form asks before discarding through ClearDialogListener.
     * Otherwise the intro fragment is shown again at once with the same master and detail.
     */
    @Override
    public final boolean handleBackPressed() {
        if (isInputValid()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            String string = getString(R.string.video_report_input_clear_tips);
            confirmDialog.setTitleText(string);
            // The positive button reads no and only closes; the negative button reads yes and
            // discards.
            confirmDialog.setPositiveText(R.string.no);
            confirmDialog.setNegativeText(R.string.yes);
            confirmDialog.listener = new ClearDialogListener(this, confirmDialog);
            confirmDialog.show();
        } else {
            VideoReportIntroFragment videoReportIntroFragment = new VideoReportIntroFragment();
            videoReportIntroFragment.masterId = this.masterId;
            videoReportIntroFragment.masterName = this.masterName;
            videoReportIntroFragment.detail = this.detail;
            ((VideoReportActivity) getActivity()).showFragment(videoReportIntroFragment);
        }
        return true;
    }

    /**
     * The form is complete only when the question is non-empty and detail has a birth chart with
     * non-empty date, place, time and name and a gender above 0. For example, gender 0 with
     * everything else filled still returns false. The text watcher, back handling, submit and
     * chart refresh all use it to choose the button background or the next step.
     */
    public final boolean isInputValid() {
        if (!TextUtils.isEmpty(this.questionInput.getText().toString())) {
            ConsultDetail consultDetail = this.detail;
            if (consultDetail != null) {
                BirthChart birthChart = consultDetail.birthChart;
                if (birthChart != null && !TextUtils.isEmpty(birthChart.birthDate) && !TextUtils.isEmpty(this.detail.birthChart.birthPlace) && !TextUtils.isEmpty(this.detail.birthChart.birthTime) && !TextUtils.isEmpty(this.detail.birthChart.name) && this.detail.birthChart.gender > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard before submit shows a dialog or toast; flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS. It does nothing until the question box is bound.
     */
    public final void hideKeyboard() {
        if (this.questionInput != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.questionInput.getWindowToken(), 2);
            }
        }
    }

    /**
     * Redraws the birth chart lines, the submit button background and the language tags from
     * detail. It skips the chart lines when detail or its chart is null and the tags when there
     * are no languages, but always updates the button. It writes to bound views, so onCreateView
     * calls it last.
     */
    public final void refreshBirthChartAndTags() {
        String genderName;
        int i = 0;
        ConsultDetail consultDetail = this.detail;
        if (consultDetail != null) {
            BirthChart birthChart = consultDetail.birthChart;
            if (birthChart != null) {
                int gender = birthChart.gender;
                // Gender 1 shows Male, 2 shows Female, and any other value, including 0, shows
                // Unknown.
                if (gender == 1) {
                    genderName = "Male";
                } else {
                    genderName = gender == 2 ? "Female" : "Unknown";
                }
                this.nameText.setText(getString(R.string.video_report_birthchart_name, new Object[]{birthChart.name}));
                this.genderText.setText(getString(R.string.video_report_birthchart_gender, new Object[]{genderName}));
                // The raw date is set first, then replaced when it splits into at least three
                // dash-separated parts: 1990-05-21 becomes 21/05/1990. A date without dashes keeps
                // the raw text.
                this.dateText.setText(getString(R.string.video_report_birthchart_date, new Object[]{this.detail.birthChart.birthDate}));
                String birthDate = this.detail.birthChart.birthDate;
                if (birthDate != null) {
                    String[] split = birthDate.split("-");
                    if (split.length > 2) {
                        String formatStr = split[2] + "/" + split[1] + "/" + split[0];
                        this.dateText.setText(getString(R.string.video_report_birthchart_date, new Object[]{formatStr}));
                    }
                }
                this.timeText.setText(getString(R.string.video_report_birthchart_time, new Object[]{SessionHelper.formatBirthTime(this.detail.birthChart.birthTime)}));
                this.locationText.setText(getString(R.string.video_report_birthchart_location, new Object[]{this.detail.birthChart.birthPlace}));
            }
        }
        if (isInputValid()) {
            this.submitView.setBackgroundResource(R.drawable.master_service_full_bg);
        } else {
            this.submitView.setBackgroundResource(R.drawable.live_mic_bg_offline);
        }
        ConsultDetail currentDetail = this.detail;
        if (currentDetail != null) {
            ArrayList<Language> languages = currentDetail.languages;
            if (languages != null && languages.size() > 0) {
                LanguageTagAdapter languageTagAdapter = new LanguageTagAdapter(this, languages);
                // language starts as the first name, then the loop looks for an id equal to the
                // minority language type. With ids 3 and 7 and type 7, index 1 is chosen and
                // language becomes the second name. With no match, index 0 and the first name
                // stay.
                int minorityLanguageType = LanguageManager.getInstance().getMinorityLanguageType();
                this.language = languages.get(0).name;
                // Preselect the language matching the app language, falling back to the first one
                int selectedIndex = 0;
                while (true) {
                    if (selectedIndex >= languages.size()) {
                        selectedIndex = 0;
                        break;
                    } else if (languages.get(selectedIndex).id == minorityLanguageType) {
                        this.language = languages.get(selectedIndex).name;
                        break;
                    } else {
                        selectedIndex++;
                    }
                }
                // Builds a one-element set with the chosen index and replaces the adapter's
                // selection with it before the adapter is attached, so the adapter starts with
                // only that position selected.
                int[] selected = {selectedIndex};
                HashSet<Integer> selectedSet = new HashSet<>();
                for (; i < 1; i++) {
                    selectedSet.add(selected[i]);
                }
                languageTagAdapter.selectedPositions.clear();
                languageTagAdapter.selectedPositions.addAll(selectedSet);
                // If the adapter already has a listener, it is cast to the flow layout, whose
                // checked positions are cleared before onChanged is called.
                BaseSelectableAdapter.Listener changedListener = languageTagAdapter.listener;
                if (changedListener != null) {
                    MasterLabelTagFlowLayout layout = (MasterLabelTagFlowLayout) changedListener;
                    layout.checkedPositions.clear();
                    layout.onChanged();
                }
                this.languageLayout.setAdapter(languageTagAdapter);
                // Tag clicks go to a LiveCallDialogAction built with 2, this fragment and the same
                // language list.
                this.languageLayout.setOnTagClickListener(new LiveCallDialogAction(2, this, languages));
            }
        }
    }

    /**
     * Both birth chart areas open the chart dialog, submit runs the checks, and any other id is
     * ignored.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.birth_chat_layout && id != R.id.report_birthchart_layout) {
            if (id == R.id.submit_tv) {
                hideKeyboard();
                if (isInputValid()) {
                    ConsultDetail consultDetail = this.detail;
                    if (consultDetail == null || consultDetail.info == null) {
                        ToastUtil.showText("2131821414-4");
                    } else if (consultDetail.info.rate > consultDetail.balance) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        String message = getString(R.string.video_report_recharge, new Object[]{ApkSignatureUtils.formatPriceDouble(this.detail.balance), ApkSignatureUtils.formatPriceDouble(this.detail.info.rate)});
                        confirmDialog.setTitleText(message);
                        confirmDialog.setPositiveText(R.string.video_report_recharge_later);
                        confirmDialog.setNegativeText(R.string.video_report_recharge_now);
                        confirmDialog.listener = new RechargeDialogListener(this, confirmDialog);
                        confirmDialog.show();
                    } else if (!AppContextHolder.isInvalid(getActivity())) {
                        ConfirmDialog confirmDialog2 = new ConfirmDialog(getActivity());
                        confirmDialog2.setTitleText(getString(R.string.video_report_next, new Object[]{ApkSignatureUtils.formatPriceDouble(this.detail.info.rate)}));
                        // As in the other dialogs, the negative button is the action, buy, handled
                        // by BuyReportDialogListener, and the positive button cancels.
                        confirmDialog2.setPositiveText(R.string.confirm_call_canncel);
                        confirmDialog2.setNegativeText(R.string.video_report_buy);
                        confirmDialog2.listener = new BuyReportDialogListener(this, confirmDialog2);
                        confirmDialog2.show();
                    }
                } else {
                    ToastUtil.show(R.string.video_report_input_tips);
                }
            }
        } else {
            SolraRiaDialog solraRiaDialog = new SolraRiaDialog();
            Bundle bundle = new Bundle();
            // The dialog opens with extra_is_tarot false and extra_is_save true; the chosen chart
            // comes back through BirthChartPickerListener.
            bundle.putBoolean("extra_is_tarot", false);
            bundle.putBoolean("extra_is_save", true);
            solraRiaDialog.setArguments(bundle);
            solraRiaDialog.listener = new BirthChartPickerListener(this);
            solraRiaDialog.show(getActivity().getSupportFragmentManager(), "birth_chart");
            Bundle bundle2 = new Bundle();
            ConsultDetail currentDetail = this.detail;
            // Logs note 1 when a chart already exists and 0 otherwise, which separates editing
            // from a first entry.
            if (currentDetail == null || currentDetail.birthChart == null) {
                bundle2.putInt("note", 0);
            } else {
                bundle2.putInt("note", 1);
            }
            Analytics.logClick(bundle2, "vr_fill_question_edit_birthchart_click");
        }
    }

    /**
     * Views are looked up before the listeners and the refresh call, because the watcher, the
     * observer and refreshBirthChartAndTags all write to these fields.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the XML root's layout parameters are not applied.
        this.rootView = layoutInflater.inflate(R.layout.fragment_video_report_create, null);
        this.languageLayout = (MasterLabelTagFlowLayout) this.rootView.findViewById(R.id.video_report_language_layout);
        ((TitleLayout) this.rootView.findViewById(R.id.report_title_layout)).setOnRightClickListener(this);
        this.submitView = (TextView) this.rootView.findViewById(R.id.submit_tv);
        this.nameText = (TextView) this.rootView.findViewById(R.id.solraria_name_tv);
        this.genderText = (TextView) this.rootView.findViewById(R.id.solraria_gender_tv);
        this.dateText = (TextView) this.rootView.findViewById(R.id.solraria_date_tv);
        this.timeText = (TextView) this.rootView.findViewById(R.id.solraria_time_tv);
        this.locationText = (TextView) this.rootView.findViewById(R.id.solraria_location_tv);
        this.questionInput = (EditText) this.rootView.findViewById(R.id.your_question);
        this.solraRiaLayout = this.rootView.findViewById(R.id.birth_chat_layout);
        this.birthChartEntry = this.rootView.findViewById(R.id.report_birthchart_layout);
        this.countSizeLayout = this.rootView.findViewById(R.id.count_size_layout);
        this.inputSizeText = (TextView) this.rootView.findViewById(R.id.input_size_tv);
        TextView allSizeText = (TextView) this.rootView.findViewById(R.id.input_allsize_tv);
        this.submitView.setOnClickListener(this);
        this.birthChartEntry.setOnClickListener(this);
        this.solraRiaLayout.setOnClickListener(this);
        Bundle bundle2 = new Bundle();
        bundle2.putString("master_id", this.masterId);
        Analytics.logEvent(bundle2, "vr_fill_question_pv");
        this.questionInput.addTextChangedListener(new QuestionTextWatcher(this));
        this.questionInput.setOnFocusChangeListener(new QuestionFocusListener());
        // The ViewModel is scoped to this fragment, and it is observed with the view lifecycle, so
        // the observer stops when the view is destroyed.
        this.viewModel = new ViewModelProvider(this).get(PagedStateViewModel.class);
        this.viewModel.secondaryState.observe(getViewLifecycleOwner(), result -> {
            // A created order (code 0) shows the success dialog with its number; any other result
            // only a toast.
            ((BaseActivity) getActivity()).dismissTipDialog();
            // The progress dialog from BuyReportDialogListener is dismissed before the null check,
            // so a null result still hides it.
            if (result == null) {
                return;
            }
            // A set flag takes priority over the code and shows the network error toast.
            if (result.flag) {
                ToastUtil.show(R.string.network_error);
            } else if (result.code == 0) {
                VideoReportSuccessDialog successDialog = new VideoReportSuccessDialog();
                successDialog.orderNumber = result.title;
                successDialog.show(getActivity().getSupportFragmentManager(), "video_report_success");
            } else {
                ToastUtil.showWithCode(R.string.live_net_work_error, result.code);
            }
        });
        refreshBirthChartAndTags();
        return this.rootView;
    }
}
