/*
 * A bottom sheet that collects a name, gender, birth date, birth time and birth place, with an
 * optional tarot question. It then either saves these to the server or turns them into a text for
 * a listener. onCreateDialog builds the view, wires the click, key and text handlers, creates
 * separate date and time pickers and prefills fields from the cached profile in AppContextHolder.
 * The helper listener classes write picked values into this dialog's public fields, and onClick
 * and saveBirthInfo read them. The arguments extra_is_tarot and extra_is_save, read in onCreate,
 * decide whether the tarot field shows and whether the action button saves or sends.
 */
package app.solraria;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import api.model.BirthChart;
import api.model.UserProfile;

import app.master.GeocodeSearch;
import app.master.place.BirthPlaceTabAdapter;
import app.live.fragments.LiveDataDispatcher;
import app.login2.LoginManager;
import app.login2.RequestCallback;
import app.ui.GifLoadingDialog;
import app.util2.ToastUtil;
import app.util5.ApiClient;
import app.util5.TimeZoneOffsets;
import picker.BirthPickerDialog;
import pickerconfig.PickerConfig;
import app.user.events.TimeSelectChangedListener;
import masterdetail.BirthChartController;
import appcontext.AppContextHolder;
import host.RtmHostHolder;

import com.ev.live.R;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.google.common.collect.c0_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SolraRiaDialog extends DialogFragment implements View.OnClickListener {
    public static final int ZERO_FLAG = 0;
    /**
     * On dismiss this is cast to RtmHostHolder, so only such holders may be assigned.
     */
    public SearchHost searchHost;
    /**
     * When set, it must be a BirthChartController: both the name back button and the Back key cast
     * it and send the dismissal to its listener.
     */
    public ChatHost chatHost;
    /**
     * After a successful save this is copied into the cached profile's id. This class never
     * assigns it beyond the empty default.
     */
    public String question = "";
    public Dialog dialog;
    public FragmentActivity activity;
    /**
     * Place search results. BirthPlaceSelectListener reads UserProfile entries from this list by
     * the tapped position.
     */
    public ArrayList searchResults = new ArrayList<>();
    /**
     * 0 means not chosen and fails isFormValid. 1 is sent as Male in the composed text; any other
     * value is sent as Female.
     */
    public int gender;
    public EditText searchInput;
    /**
     * Makes the search results LiveData get observed only once, on the first search.
     */
    public boolean isFirstSearch = true;
    public TextView searchButton;
    public BirthChartListener listener;
    public BirthPlaceTabAdapter searchAdapter;
    public EditText nameInput;
    public View maleImage;
    public View femaleImage;
    public View femaleImageSelected;
    public View maleImageSelected;
    public RecyclerView searchRecycler;
    public View birthDateLayout;
    public View birthTimeLayout;
    public TextView birthPlaceText;
    public TextView birthDateText;
    public TextView birthTimeText;
    public RelativeLayout femaleLayout;
    public RelativeLayout maleLayout;
    public View maleSelected;
    public View femaleSelected;
    public View nameBack;
    public View registerLayout;
    public View tarotLayout;
    public EditText tarotQuestion;
    public View locationLayout;
    public View nameLayout;
    public View searchLayout;
    public View searchBack;
    public View searchTop;
    public TextView skipTitle;
    /**
     * Raw birth time as stored. It is shown through SessionHelper.formatBirthTime and sent
     * unchanged.
     */
    public String birthTime;
    /**
     * Birth date in yyyy-MM-dd form. It is the value sent to the server and parsed when the date
     * picker reopens; the screen shows day/month/year instead.
     */
    public String birthDate;
    /**
     * Shared by saveBirthInfo and searchPlaces, and created on first use.
     */
    public GifLoadingDialog loadingDialog;
    public boolean isTarot;
    public boolean isSave;
    /**
     * The chosen place. Its phone field carries the longitude, avatar the latitude, name the place
     * name and note the time zone, as the prefill and the save request show.
     */
    public UserProfile selectedPlace;
    public BirthPickerDialog timePicker;
    public BirthPickerDialog datePicker;

    public SolraRiaDialog() {
        new Handler(Looper.getMainLooper());
    }

    //region Interfaces
    public interface SearchHost {
    }

    public interface ChatHost {
    }

    /**
     * In send mode onChartSubmitted gets the composed text; in save mode onBirthInfoSaved gets the
     * cached profile after the server accepts it.
     */
    public interface BirthChartListener {
        void onChartSubmitted(String question);
        void onBirthInfoSaved(BirthChart user);
    }
    //endregion

    //region Lifecycle methods
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        // Without arguments both flags stay false, so there is no tarot field and the button sends
        // rather than saves.
        if (this.getArguments() != null) {
            this.isTarot = this.getArguments().getBoolean("extra_is_tarot", false);
            this.isSave = this.getArguments().getBoolean("extra_is_save", false);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view becomes the content of the Dialog built
        // below.
        android.view.View view = LayoutInflater.from(this.activity).inflate(R.layout.solraria_dialog_layout, null);

        nameInput = view.findViewById(R.id.your_name);
        maleImage = view.findViewById(R.id.image_male);
        femaleImage = view.findViewById(R.id.image_fmale);
        femaleImageSelected = view.findViewById(R.id.image_fmale_select);
        maleImageSelected = view.findViewById(R.id.image_male_select);
        birthDateLayout = view.findViewById(R.id.brith_layout);
        birthTimeLayout = view.findViewById(R.id.brith_time_layout);
        birthDateText = view.findViewById(R.id.brith_tv);
        birthTimeText = view.findViewById(R.id.brith_time);
        birthPlaceText = view.findViewById(R.id.born_place);
        nameBack = view.findViewById(R.id.name_back);
        registerLayout = view.findViewById(R.id.register_layout);
        searchLayout = view.findViewById(R.id.search_layout);
        searchInput = view.findViewById(R.id.et_search);
        searchBack = view.findViewById(R.id.search_back);
        searchRecycler = view.findViewById(R.id.search_recyclerview);
        skipTitle = view.findViewById(R.id.skip_title);
        searchButton = view.findViewById(R.id.search_handler);
        searchTop = view.findViewById(R.id.search_top);
        tarotLayout = view.findViewById(R.id.tarot_layout);
        locationLayout = view.findViewById(R.id.location_layout);
        tarotQuestion = view.findViewById(R.id.tarot_question);
        femaleLayout = view.findViewById(R.id.female_layout);
        maleLayout = view.findViewById(R.id.male_layout);
        femaleSelected = view.findViewById(R.id.female_selected);
        maleSelected = view.findViewById(R.id.male_selected);
        nameLayout = view.findViewById(R.id.name_layout);

        // All these clicks go to onClick, which switches on the view id.
        skipTitle.setOnClickListener(this);
        birthDateLayout.setOnClickListener(this);
        birthPlaceText.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        birthTimeLayout.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        nameBack.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);

        searchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter = new BirthPlaceTabAdapter();
        // Taps on a search result go through BirthPlaceSelectListener, which fills selectedPlace.
        searchAdapter.listener = new BirthPlaceSelectListener(this);
        searchRecycler.setAdapter(searchAdapter);
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        PickerConfig timeConfig = new PickerConfig(2);
        timeConfig.context = this.activity;
        timeConfig.selectListener = new TimeSelectListener(this);
        timeConfig.changeListener = new TimeSelectChangedListener();
        // The time picker enables only the last three of the six columns and the date picker only
        // the first three, so each picker edits one part of the birth data.
        timeConfig.type = new boolean[]{false, false, false, true, true, true};
        timeConfig.isDialog = true;
        timeConfig.cancelListener = new PickerCancelListener();
        timeConfig.itemsVisibleCount = 7;
        timeConfig.lineSpacing = 3.0f;
        timeConfig.outsideCancelable = true;
        timePicker = new BirthPickerDialog(timeConfig);
        PickerConfig dateConfig = new PickerConfig(2);
        dateConfig.context = this.activity;
        dateConfig.selectListener = new BirthDateSelectListener(this);
        dateConfig.changeListener = new TimeSelectChangedListener();
        dateConfig.type = new boolean[]{true, true, true, false, false, false};
        dateConfig.isDialog = true;
        dateConfig.cancelListener = new CancelClickListener();
        dateConfig.itemsVisibleCount = 7;
        dateConfig.lineSpacing = 3.0f;
        dateConfig.outsideCancelable = true;
        datePicker = new BirthPickerDialog(dateConfig);

        // Docks the date picker's own dialog at the bottom, full width, with a slide animation and
        // light dim; nothing is changed when it has no dialog.
        Dialog dialog = datePicker.dialog;
        if (dialog != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM.
            FrameLayout.LayoutParams leftMargin = new FrameLayout.LayoutParams(-1, -2, 80);
            leftMargin.leftMargin = 0;
            leftMargin.rightMargin = 0;
            datePicker.contentView.setLayoutParams(leftMargin);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(80);
                window.setDimAmount(0.3f);
            }
        }

        // Same bottom docking for the time picker; the local dialog variable is reused.
        dialog = timePicker.dialog;
        if (dialog != null) {
            FrameLayout.LayoutParams leftMargin = new FrameLayout.LayoutParams(-1, -2, 80);
            leftMargin.leftMargin = 0;
            leftMargin.rightMargin = 0;
            timePicker.contentView.setLayoutParams(leftMargin);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(80);
                window.setDimAmount(0.3f);
            }
        }

        // Prefills the form from the cached profile. Without one, the fields start empty and
        // selectedPlace stays null until a place is picked.
        if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null) {
            BirthChart user = AppContextHolder.homePageData.consultInfo;
            nameInput.setText(user.name);
            // A stored gender other than 1 or 2 leaves gender at 0, so the form stays invalid
            // until the user chooses.
            if (user.gender == 1) {
                this.gender = 1;
                maleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
                femaleLayout.setBackgroundResource(R.drawable.register_name_bg);
                femaleSelected.setVisibility(View.GONE);
                maleSelected.setVisibility(View.VISIBLE);
            } else if (user.gender == 2) {
                this.gender = 2;
                maleLayout.setBackgroundResource(R.drawable.register_name_bg);
                femaleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
                femaleSelected.setVisibility(View.VISIBLE);
                maleSelected.setVisibility(View.GONE);
            }

            // The displayed time is formatted; the raw value is kept in birthTime below.
            birthTimeText.setText(com.bumptech.glide.manager.SessionHelper.formatBirthTime(user.birthTime));
            birthTimeText.setTextColor(-14277080);
            birthDateText.setText(user.birthDate);
            if (!TextUtils.isEmpty(user.birthDate)) {
                // With at least three dash parts the date is shown as day/month/year, so
                // 1990-07-15 shows 15/07/1990; otherwise the raw text set above stays.
                String[] birthParts = user.birthDate.split("-");
                if (birthParts.length > 2) {
                    String shownDate = birthParts[2] + "/" + birthParts[1] + "/" + birthParts[0];
                    birthDateText.setText(shownDate);
                }
            }

            birthDateText.setTextColor(-14277080);
            birthPlaceText.setText(user.birthPlace);
            birthPlaceText.setTextColor(-14277080);
            // The raw stored forms are kept for saving and for reopening the pickers, apart from
            // the display text.
            this.birthDate = user.birthDate;
            this.birthTime = user.birthTime;
            // Rebuilds a place from the profile so the form counts as complete without a new
            // search.
            this.selectedPlace = new UserProfile();
            this.selectedPlace.phone = user.longitude;
            this.selectedPlace.avatar = user.latitude;
            this.selectedPlace.name = user.birthPlace;
            this.selectedPlace.note = user.timeZone;
        }

        // The Dialog is created only on the first call and kept in the field; later calls return
        // that same instance.
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.dim_dialog);
            this.dialog.setContentView(view);
            this.dialog.getWindow().setLayout(-1, -2);
            this.dialog.getWindow().setGravity(80);
            // Outside touches do not close the sheet, but Back still can unless
            // SolraRiaKeyListener consumes it.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
        }

        // The tarot question field is only used when the text is composed in tarot mode.
        if (this.isTarot) {
            tarotLayout.setVisibility(View.VISIBLE);
        } else {
            tarotLayout.setVisibility(View.GONE);
        }

        if (this.isSave) {
            // The button label follows the mode: one string when saving, another when sending.
            skipTitle.setText(getString(R.string.change_laguage_apply));
        } else {
            skipTitle.setText(getString(R.string.pic_send_default));
        }

        return this.dialog;
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is not null here because the fragment calls onCreateDialog before
        // onCreateView.
        this.getDialog().setOnKeyListener(new SolraRiaKeyListener(this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal resets the host view helper's solraRiaShown flag to false. The casts
        // assume the host is an RtmHostHolder whose viewHelper is an RtmViewHelper_feed.
        if (this.searchHost != null) {
            ((RtmViewHelper_feed)((RtmHostHolder)this.searchHost).viewHelper).solraRiaShown = false;
        }
        super.onDismiss(dialog);
    }
    //endregion

    //region View click handler
    @Override
    public final void onClick(android.view.View view) {
        switch (view.getId()) {
            // The layout cases and the image cases both set gender but update different views:
            // layouts swap backgrounds and check marks, and images toggle their _select overlays.
            case R.id.female_layout:
                this.gender = 2;
                maleLayout.setBackgroundResource(R.drawable.register_name_bg);
                femaleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
                femaleSelected.setVisibility(View.VISIBLE);
                maleSelected.setVisibility(View.GONE);
                break;
            case R.id.image_male:
                this.gender = 1;
                maleImageSelected.setVisibility(View.VISIBLE);
                femaleImageSelected.setVisibility(View.GONE);
                break;
            case R.id.male_layout:
                this.gender = 1;
                maleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
                femaleLayout.setBackgroundResource(R.drawable.register_name_bg);
                femaleSelected.setVisibility(View.GONE);
                maleSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.image_fmale:
                this.gender = 2;
                maleImageSelected.setVisibility(View.GONE);
                femaleImageSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.brith_layout:
                // Reopens the picker at the date already chosen. A value that cannot be parsed is
                // logged, and the picker opens at its current position.
                if (!TextUtils.isEmpty(this.birthDate)) {
                    try {
                        Date parsedDate = new SimpleDateFormat("yyyy-MM-dd").parse(this.birthDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(parsedDate);
                        datePicker.config.date = calendar;
                        this.datePicker.applyDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                this.datePicker.show();
                break;
            case R.id.brith_time_layout:
                this.timePicker.show();
                break;
            case R.id.born_place:
                // Opens the search panel and forces focus on the search box so the keyboard can be
                // shown right away.
                this.searchLayout.setVisibility(View.VISIBLE);
                this.searchInput.setFocusable(true);
                this.searchInput.setFocusableInTouchMode(true);
                this.searchInput.requestFocus();
                android.view.inputmethod.InputMethodManager searchImm = (android.view.inputmethod.InputMethodManager)this.searchInput.getContext().getSystemService("input_method");
                searchImm.showSoftInput(this.searchInput, 0);
                break;
            case R.id.search_back:
                this.searchLayout.setVisibility(View.GONE);
                // Hiding the panel does not close the keyboard, so it is hidden explicitly.
                InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.search_handler:
                this.searchPlaces();
                break;
            case R.id.name_back:
                // Inside a chat, the controller's listener decides how to close, and the dialog
                // does not dismiss itself; otherwise it dismisses.
                if (this.chatHost != null) {
                    BirthChartController controller = (BirthChartController)this.chatHost;
                    if (controller.listener != null) {
                        controller.listener.onChartDismissed();
                    }
                    break;
                }
                this.dismiss();
                break;
            case R.id.skip_title:
                // The event is logged on every press, even when validation fails below.
                Analytics.logEvent(null, "chat_birthchart_send");
                if (!this.isFormValid()) {
                    ToastUtil.show(R.string.tips_complete_easy);
                    break;
                }
                // Save mode only starts the request; the dialog closes in the success callback,
                // not here.
                if (this.isSave) {
                    this.saveBirthInfo();
                } else {
                    // In send mode, a home page cache with no chart also triggers a save. The text
                    // is then sent and the dialog closed without waiting for that request.
                    if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo == null) {
                        this.saveBirthInfo();
                    }
                    String genderText;
                    if (this.gender == 1) {
                        genderText = "Male";
                    } else {
                        genderText = "Female";
                    }
                    
                    String question;
                    // Builds the tarot text, for example "Ann: 15/07/1990 <formatted time>
                    // Female", followed by the location and concern lines. It uses the displayed
                    // date, not birthDate.
                    if (this.isTarot) {
                        String name = this.nameInput.getText().toString();
                        String date = this.birthDateText != null && this.birthDateText.getText() != null ? this.birthDateText.getText().toString() : "";
                        question = name + ": " + date + " " + com.bumptech.glide.manager.SessionHelper.formatBirthTime(this.birthTime) + " " + genderText + "\nBirth Location: " + (this.selectedPlace != null ? this.selectedPlace.name : "") + "\nConcern: " + this.tarotQuestion.getText().toString();
                    } else {
                        // Lists gender, the displayed date, the formatted time and the place name
                        // on separate lines.
                        question = "Gender: " + genderText + "\nBirth Date: " + this.birthDateText.getText().toString() + "\nBirth Time: " + com.bumptech.glide.manager.SessionHelper.formatBirthTime(this.birthTime) + "\nBirth Location: " + (this.selectedPlace != null ? this.selectedPlace.name : "");
                    }
                    
                    if (this.listener != null) {
                        this.listener.onChartSubmitted(question);
                    }
                    
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }
    //endregion

    //region Dialog
    @Override
    public final void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss so that showing it after the activity
        // saved its state does not throw. A null manager fails at getClass, and that error and any
        // other are swallowed, so nothing is shown.
        try {
            manager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public final void dismiss() {
        // Also allows state loss, so this can run from network callbacks after the activity has
        // saved its state.
        this.dismissAllowingStateLoss();
    }
    //endregion

    //region Internal methods
    public static String formatDate(SolraRiaDialog chat, Date date) {
        // The chat argument is only checked for null through getClass. The result depends on date
        // alone: 15 July 1990 gives 1990-07-15 in the device time zone.
        chat.getClass();
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public final boolean isFormValid() {
        // Needs a non-empty name, a chosen gender, both raw birth values and a place; the tarot
        // question is not checked.
        return !TextUtils.isEmpty(this.nameInput.getText().toString()) && this.gender > 0 && !TextUtils.isEmpty(this.birthTime) && !TextUtils.isEmpty(this.birthDate) && this.selectedPlace != null;
    }

    public final void saveBirthInfo() {
        // An invalid form only shows a toast, and no request is sent.
        if (this.isFormValid()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new GifLoadingDialog(this.activity);
                this.loadingDialog.setCanceledOnTouchOutside(false);
            }
            this.loadingDialog.show();
            HashMap params = new HashMap<>();
            params.put("name", this.nameInput.getText().toString());
            params.put("gender", "" + this.gender);
            params.put("birth_date", this.birthDate);
            params.put("birth_time", this.birthTime);
            params.put("birth_place", this.selectedPlace.name);
            params.put("longitude", this.selectedPlace.phone);
            params.put("latitude", this.selectedPlace.avatar);
            // A place prefilled from the profile already carries its time zone; search results
            // normally have it set on selection, and the lookup here is the fallback; a profile
            // place with no time zone has no zone to look up, so none is sent.
            if (!TextUtils.isEmpty(this.selectedPlace.note)) {
                params.put("time_zone", this.selectedPlace.note);
            } else if (TimeZoneOffsets.offsetsByZone.get(this.selectedPlace.email) != null) {
                params.put("time_zone", String.valueOf(TimeZoneOffsets.offsetsByZone.get(this.selectedPlace.email)).replace("f", ""));
            }
            params.put("add_modify", "1");
            LoginManager loginManager = LoginManager.getInstance();
            // Every outcome first closes the loading dialog. Errors and failures only show a
            // toast, leaving the form open to try again.
            LoginManager.ResultCallback2 callback = new LoginManager.ResultCallback2() {
                @Override
                public final void onError(int i) {
                    if (SolraRiaDialog.this.loadingDialog != null) {
                        SolraRiaDialog.this.loadingDialog.dismiss();
                    }
                    ToastUtil.show(R.string.network_error);
                }

                @Override
                public final void onFailure() {
                    if (SolraRiaDialog.this.loadingDialog != null) {
                        SolraRiaDialog.this.loadingDialog.dismiss();
                    }
                    ToastUtil.show(R.string.network_error);
                }

                @Override
                public final <T> void onSuccess(T object) {
                    if (SolraRiaDialog.this.loadingDialog != null) {
                        SolraRiaDialog.this.loadingDialog.dismiss();
                    }
                    // On success, the cached profile is created if needed and overwritten with the
                    // form values, so a later onCreateDialog prefills them.
                    if (AppContextHolder.homePageData != null) {
                        if (AppContextHolder.homePageData.consultInfo == null) {
                            AppContextHolder.homePageData.consultInfo = new BirthChart();
                        }
                        AppContextHolder.homePageData.consultInfo.name = SolraRiaDialog.this.nameInput.getText().toString();
                        AppContextHolder.homePageData.consultInfo.gender = SolraRiaDialog.this.gender;
                        AppContextHolder.homePageData.consultInfo.birthDate = SolraRiaDialog.this.birthDate;
                        AppContextHolder.homePageData.consultInfo.birthTime = SolraRiaDialog.this.birthTime;
                        AppContextHolder.homePageData.consultInfo.birthPlace = SolraRiaDialog.this.selectedPlace.name;
                        AppContextHolder.homePageData.consultInfo.longitude = SolraRiaDialog.this.selectedPlace.phone;
                        AppContextHolder.homePageData.consultInfo.latitude = SolraRiaDialog.this.selectedPlace.avatar;
                        AppContextHolder.homePageData.consultInfo.timeZone = SolraRiaDialog.this.selectedPlace.note;
                        AppContextHolder.homePageData.consultInfo.id = SolraRiaDialog.this.question;
                    }
                    SolraRiaDialog.this.getClass();
                    // Only save mode notifies the listener and closes here; in send mode the
                    // dialog was already dismissed in onClick.
                    if (SolraRiaDialog.this.isSave) {
                        if (SolraRiaDialog.this.listener != null && AppContextHolder.homePageData != null) {
                            SolraRiaDialog.this.listener.onBirthInfoSaved(AppContextHolder.homePageData.consultInfo);
                        }
                        SolraRiaDialog.this.dismiss();
                    }
                }
            };
            // The request runs asynchronously, so the callback runs after this method has
            // returned.
            ApiClient.enqueue(ApiClient.buildRequest("/Usercenter/save_user_birth_chat", params), new RequestCallback(loginManager, callback));
            return;
        }
        ToastUtil.show(R.string.tips_complete);
    }

    public final void searchPlaces() {
        // An empty query does nothing. Otherwise the button hides and a loading dialog covers the
        // wait.
        if (!TextUtils.isEmpty(this.searchInput.getText().toString())) {
            this.searchButton.setVisibility(View.GONE);
            if (this.loadingDialog == null) {
                this.loadingDialog = new GifLoadingDialog(this.activity);
                this.loadingDialog.setCanceledOnTouchOutside(false);
            }
            this.loadingDialog.show();
            // Results come through the shared GeocodeSearch LiveData, not as a return value.
            GeocodeSearch.searchAddress(GeocodeSearch.getInstance().results, this.searchInput.getText().toString());
            if (this.isFirstSearch) {
                this.isFirstSearch = false;
                // Observing only once ties delivery to this fragment's lifecycle. Registering a
                // new observer on each search would deliver every result to duplicate observers.
                GeocodeSearch.getInstance().results.observe(this, new LiveDataDispatcher(this, 18));
            }
        }
    }
    //endregion
}
