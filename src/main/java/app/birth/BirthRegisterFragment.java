/*
 * Collects a birth profile (name, gender, birth date, birth time, birth place and a horoscope type
 * of 1 or 2) and saves it to the server, either as a new chart or as an update of the chart held
 * in AppContextHolder.homePageData.consultInfo. onCreateView binds the views, builds the date and
 * time picker dialogs and prefills the form from that stored chart when one exists. Clicks are
 * routed through onClick, and each gender click calls validateInput so that the blocking overlay
 * cantNextView matches the form. Birth place search results come through the GeocodeSearch results
 * holder and are listed by resultAdapter. On submit the fields go to
 * /Usercenter/save_user_birth_chat, and ChartGenerateCallback handles the reply.
 */
package app.birth;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BirthChart;
import api.model.HomePageData;
import api.model.UserProfile;

import app.list.BackHandledFragment;
import app.login2.LoginManager;
import app.login2.VerifyCodeCallback;
import app.master.GeocodeSearch;
import app.master.home2.LiveEventObserver;
import app.master.place.BirthPlaceTabAdapter;
import app.user.events.TimeSelectChangedListener;
import app.ui.ConfirmDialog;
import app.ui.GifLoadingDialog;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;
import app.util5.ApiClient;
import app.util5.TimeZoneOffsets;

import appcontext.AppContextHolder;
import com.ev.live.R;

import pickerconfig.PickerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import picker.BirthPickerDialog;

/**
 * Extends BackHandledFragment so handleBackPressed can intercept back, and acts as the single
 * click listener for every clickable view in the form.
 */
public class BirthRegisterFragment extends BackHandledFragment implements View.OnClickListener{
	/**
	 * Zero, used both as the flags argument for showSoftInput and as the right and bottom margins
	 * in the notch adjustment.
	 */
	public static final int INITIAL_VALUE = 0;
	
	/**
	 * 1 selects the Hindi layout and 2 the Western one; it starts at 2 and is sent as
	 * horoscope_type.
	 */
	public int horoscopeType=2;
	/**
	 * Stays 0 until the user picks one, which keeps validateInput false; 1 is male and 2 is
	 * female, matching chart.gender on prefill.
	 */
	public int gender;
	/**
	 * Read only in handleBackPressed in this class, where it makes back finish the activity while
	 * the search panel is hidden.
	 */
	public boolean searching;
	/**
	 * Cleared by the first search so the observer on the shared results holder is registered once
	 * and not on every search.
	 */
	public boolean firstSearch=true;
	/**
	 * Reset on each submit and set when the submitted birth date differs from the stored chart's
	 * date.
	 */
	public boolean birthChanged=false;
	
	/**
	 * Kept as yyyy-MM-dd, the form sent as birth_date and parsed when reopening the date picker;
	 * the text view shows it separately as dd/MM/yyyy.
	 */
	public String birthDate;
	public String birthTime;
	/**
	 * Set to the stored chart's id on submit when an existing chart is being updated.
	 */
	public String chatId="";
	
	public View rootView;
	public View nextButton;
	public View cantNextView;
	public View registerLayout;
	public View searchLayout;
	public View femaleCheckedView;
	public View maleCheckedView;
	
	public RecyclerView searchRecyclerView;
	public BirthPlaceTabAdapter resultAdapter;

	public BirthPickerDialog birthDatePicker;
	public BirthPickerDialog birthTimePicker;
	/**
	 * Holds the chosen place, with fields used as they stand: name is the place name, phone the
	 * longitude, avatar the latitude and note the time zone. On submit, email is the key into the
	 * zone offset table.
	 */
	public UserProfile birthPlace;
	public EditText searchEditText;
	public View searchBackButton;
	public View searchTopLayout;
	public TextView searchButtonText;
	public ArrayList searchResults = new ArrayList<>();

	public View hindiHoroLayout;
	public View hindiHoroSelected;
	public View hindiHoroUnselected;
	public View westHoroLayout;
	public View westHoroSelected;
	public View westHoroUnselected;
	public View birthLayout;
	public View birthTimeLayout;
	public View maleImage;
	public View femaleImage;
	public View maleSelectedImage;
	public View femaleSelectedImage;
	public RelativeLayout maleLayout;
	public RelativeLayout femaleLayout;
	
	public TextView birthDateText;
	public TextView birthTimeText;
	public TextView bornPlaceText;
	public EditText nameEditText;
	
	public GifLoadingDialog loadingDialog;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register_birth, null);
		hindiHoroLayout = rootView.findViewById(R.id.hindi_horo_layout);
		westHoroLayout = rootView.findViewById(R.id.west_horo_layout);
		hindiHoroUnselected=rootView.findViewById(R.id.hindi_horo_unselect);
		hindiHoroSelected=rootView.findViewById(R.id.hindi_horo_select);
		westHoroUnselected=rootView.findViewById(R.id.west_horo_unselect);
		westHoroSelected=rootView.findViewById(R.id.west_horo_select);
		nameEditText = rootView.findViewById(R.id.your_name);
		maleImage = rootView.findViewById(R.id.image_male);
		femaleImage = rootView.findViewById(R.id.image_fmale);
		femaleSelectedImage = rootView.findViewById(R.id.image_fmale_select);
		maleSelectedImage = rootView.findViewById(R.id.image_male_select);

		birthLayout = rootView.findViewById(R.id.brith_layout);
		birthTimeLayout = rootView.findViewById(R.id.brith_time_layout);
		birthDateText = rootView.findViewById(R.id.brith_tv);
		birthTimeText =  rootView.findViewById(R.id.brith_time);
		bornPlaceText =  rootView.findViewById(R.id.born_place);
		
		cantNextView=rootView.findViewById(R.id.cant_next);
		nextButton=rootView.findViewById(R.id.next_layout);
		registerLayout=rootView.findViewById(R.id.register_layout);
		searchLayout=rootView.findViewById(R.id.search_layout);
		searchEditText=rootView.findViewById(R.id.et_search);
		searchBackButton=rootView.findViewById(R.id.search_back);
		searchRecyclerView=rootView.findViewById(R.id.search_recyclerview);
		searchButtonText = rootView.findViewById(R.id.search_handler);
		searchTopLayout=rootView.findViewById(R.id.search_top);
		femaleLayout=rootView.findViewById(R.id.female_layout);
		maleLayout=rootView.findViewById(R.id.male_layout);
		femaleCheckedView=rootView.findViewById(R.id.female_selected);
		maleCheckedView=rootView.findViewById(R.id.male_selected);
		// Every clickable view shares this fragment as its listener, and onClick tells them apart
		// by id.
		birthLayout.setOnClickListener(this);
		bornPlaceText.setOnClickListener(this);
		maleImage.setOnClickListener(this);
		femaleImage.setOnClickListener(this);
		birthTimeLayout.setOnClickListener(this);
		searchBackButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		searchButtonText.setOnClickListener(this);
		hindiHoroLayout.setOnClickListener(this);
		westHoroLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		
		searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		resultAdapter = new BirthPlaceTabAdapter();
		// Row selection in the place results goes to ChartOptionSelectListener, which receives
		// this fragment.
		resultAdapter.listener = new ChartOptionSelectListener(this);
		searchRecyclerView.setAdapter(resultAdapter);
		
		// The Enter key and text changes in the search box go to listeners that receive this
		// fragment.
		searchEditText.setOnKeyListener(new EnterKeyListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));

		// Time picker: of the six column flags only the last three are on, and the wheels are
		// cyclic with seven rows visible.
		PickerConfig config = new PickerConfig(2);
		config.context = getContext();
		config.selectListener = new TimeSelectListener(this);
		config.changeListener = new TimeSelectChangedListener();
		config.type = new boolean[]{false, false, false, true, true, true};
		config.cyclic = true;
		config.cancelListener = new CancelClickListener();
		config.itemsVisibleCount = 7;
		config.lineSpacing = 3.0f;
		config.centerLabel = true;
		birthTimePicker = new BirthPickerDialog(config);

		// A fresh config is built so that setting it up cannot alter the one already handed to the
		// time picker; this one turns on only the first three columns.
		config = new PickerConfig(2);
		config.context = getContext();
		config.selectListener = new BirthDateSelectListener(this);
		config.changeListener = new TimeSelectChangedListener();
		config.type = new boolean[]{true, true, true, false, false, false};
		config.cyclic = true;
		config.cancelListener = new CancelLogListener();
		config.itemsVisibleCount = 7;
		config.lineSpacing = 3.0f;
		config.centerLabel = true;
		birthDatePicker = new BirthPickerDialog(config);

		// Each picker dialog is made full width and pinned to the bottom edge, slides in, and dims
		// what is behind it to 30 percent. These steps are skipped when the dialog or its window
		// is null.
		Dialog dialog=birthDatePicker.dialog;
		if (dialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM
			);
			params.leftMargin = 0;
			params.rightMargin = 0;
			birthDatePicker.contentView.setLayoutParams(params);
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setDimAmount(0.3f);
			}
		}

		dialog=birthTimePicker.dialog;
		if (dialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM
			);
			params.leftMargin = 0;
			params.rightMargin = 0;
			birthTimePicker.contentView.setLayoutParams(params);
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setDimAmount(0.3f);
			}
		}

		// Prefill from the stored chart: every field and its selection views are set as if the
		// user had chosen them, so an existing chart can be edited and resubmitted.
		HomePageData homePageData= AppContextHolder.homePageData;
		if(homePageData!=null){
			BirthChart chart = homePageData.consultInfo;
			if(chart!=null){
				nameEditText.setText(chart.name);
				// A stored gender other than 1 or 2 leaves gender at 0, so the form stays
				// incomplete until one is picked.
				if(chart.gender==1){
					gender=1;
					maleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
					femaleLayout.setBackgroundResource(R.drawable.register_name_bg);
					femaleCheckedView.setVisibility(View.GONE);
					maleCheckedView.setVisibility(View.VISIBLE);
				}else if(chart.gender==2){
					gender=2;
					maleLayout.setBackgroundResource(R.drawable.register_name_bg);
					femaleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
					femaleCheckedView.setVisibility(View.VISIBLE);
					maleCheckedView.setVisibility(View.GONE);
				}
				birthTimeText.setText(com.bumptech.glide.manager.SessionHelper.formatBirthTime(chart.birthTime));
				birthTimeText.setTextColor(0xff262628);
				birthDateText.setText(chart.birthDate);
				// The stored date is yyyy-MM-dd but is shown day first, so "1990-05-21" splits
				// into three parts and displays as "21/05/1990". With fewer than three parts the
				// raw text stays.
				if(!TextUtils.isEmpty(chart.birthDate)){
					String[] date=chart.birthDate.split("-");
					if(date.length>2){
						birthDateText.setText(date[2]+"/"+date[1]+"/"+date[0]);
					}
				}
				birthDateText.setTextColor(0xff262628);
				// Any stored type other than 2 is treated as the Hindi type 1.
				if(chart.horoscopeType==2){
					horoscopeType=2;
					westHoroSelected.setVisibility(View.VISIBLE);
					westHoroUnselected.setVisibility(View.GONE);
					hindiHoroUnselected.setVisibility(View.VISIBLE);
					hindiHoroSelected.setVisibility(View.GONE);
				}else{
					horoscopeType=1;
					westHoroSelected.setVisibility(View.GONE);
					westHoroUnselected.setVisibility(View.VISIBLE);
					hindiHoroUnselected.setVisibility(View.GONE);
					hindiHoroSelected.setVisibility(View.VISIBLE);
				}
				bornPlaceText.setText(chart.birthPlace);
				bornPlaceText.setTextColor(0xff262628);
				cantNextView.setVisibility(View.VISIBLE);
				birthDate= chart.birthDate;
				birthTime= chart.birthTime;
				// The stored chart's coordinates, name and zone go into the same UserProfile slots
				// that a searched place uses, so submit reads both kinds of place the same way.
				birthPlace=new UserProfile();
				birthPlace.phone= chart.longitude;
				birthPlace.avatar= chart.latitude;
				birthPlace.name= chart.birthPlace;
				birthPlace.note= chart.timeZone;
			}
		}
		// Recomputes the overlay from the fields, so the VISIBLE state set during prefill lasts
		// only when some value is missing, such as an empty name.
		validateInput();
		StatusBarUtils.applyStatusBarPadding(searchLayout);
		Context context = getContext();
		// MIUI reports a display notch through the ro.miui.notch system property
		boolean hasNotch;
		// Only Xiaomi devices are probed. The hidden SystemProperties.getInt is reached by
		// reflection, and any failure, such as the class or method being unavailable, counts as no
		// notch.
		if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
			try {
				Class<?> propertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
				hasNotch = ((Integer) propertiesClass.getMethod("getInt", String.class, int.class)
						.invoke(propertiesClass, "ro.miui.notch", 0)) == 1;
			} catch (Exception e) {
				hasNotch = false;
			}
		}else{
			hasNotch = false;
		}
		// On a notched device the search header is moved 80 pixels below its current top and keeps
		// its current left offset.
		if(hasNotch){
			ViewGroup.LayoutParams layoutParams=searchTopLayout.getLayoutParams();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(layoutParams);
			params.setMargins(searchTopLayout.getLeft(), searchTopLayout.getTop()+80, INITIAL_VALUE, INITIAL_VALUE);
			searchTopLayout.setLayoutParams(params);
		}
		return rootView;
	}
	
	@Override
	public final boolean handleBackPressed() {
		// With searching set and the panel hidden, back finishes the host activity without asking.
		if(searching){
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				hideKeyboard();
			}else{
				getActivity().finish();
				return true;
			}
		}
		// Back first closes an open search panel. When the panel is already closed, a confirmation
		// dialog asks before leaving, and ConfirmDialogCallback receives both the fragment and the
		// dialog.
		if(searchLayout.getVisibility()==View.VISIBLE){
			searchLayout.setVisibility(View.GONE);
			hideKeyboard();
		}else{
			final ConfirmDialog dialog=new ConfirmDialog(getContext());
			dialog.setTitleRes(R.string.confirm_title);
			dialog.setPositiveText(R.string.confirm_ok);
			dialog.setNegativeText(R.string.cancel);
			dialog.listener = new ConfirmDialogCallback(this, dialog);
			dialog.show();
		}
		// Every path returns true, so back is reported as consumed and the default handling never
		// runs.
		return true;
	}
	
	/**
	 * Returns true only when the name is non-empty, a gender is picked, and date, time and place
	 * are all set. horoscopeType is not checked because it always holds a value. It also hides
	 * cantNextView when the form is complete and shows it otherwise.
	 */
	public final boolean validateInput() {
		if(!TextUtils.isEmpty(nameEditText.getText().toString())
			&&gender>0
			&&!TextUtils.isEmpty(birthTime)
			&&!TextUtils.isEmpty(birthDate)
			&&birthPlace!=null
		){
			cantNextView.setVisibility(View.GONE);
			return true;
		}else{
			cantNextView.setVisibility(View.VISIBLE);
		}
		return false;
	}
	
	/**
	 * An empty query does nothing. Otherwise the search button is hidden and the loading dialog is
	 * shown, and results are written into GeocodeSearch's own results holder instead of being
	 * returned.
	 */
	public final void search(){
		if(TextUtils.isEmpty(searchEditText.getText().toString())){
			return;
		}
		searchButtonText.setVisibility(View.GONE);
		showLoadingDialog();
		GeocodeSearch.getInstance().searchAddress(GeocodeSearch.getInstance().results,searchEditText.getText().toString());
		// Observing only on the first search avoids adding another observer with each search; the
		// observer is registered with this fragment as its owner.
		if(firstSearch){
			firstSearch=false;
			GeocodeSearch.getInstance().results.observe(this, new LiveEventObserver(this, 14));
		}
	}
	
	
	/**
	 * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The window token comes from the search box, so
	 * the keyboard open on that window is hidden.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputMethodManager=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputMethodManager!=null)
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),2);
	}
	
	/**
	 * Created on first use and then reused, and shown only when not already showing, so repeated
	 * calls during search and submit do not stack dialogs.
	 */
	public final void showLoadingDialog(){
		if(loadingDialog==null){
			loadingDialog=new GifLoadingDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()){
			// Two pairs of views set gender. The gender layouts swap backgrounds and check marks,
			// while the gender images swap the selected images, and both update the same field.
			case R.id.female_layout:
				gender=2;
				maleLayout.setBackgroundResource(R.drawable.register_name_bg);
				femaleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
				femaleCheckedView.setVisibility(View.VISIBLE);
				maleCheckedView.setVisibility(View.GONE);
				validateInput();
				break;
			case R.id.male_layout:
				gender=1;
				maleLayout.setBackgroundResource(R.drawable.gender_selected_bg);
				femaleLayout.setBackgroundResource(R.drawable.register_name_bg);
				femaleCheckedView.setVisibility(View.GONE);
				maleCheckedView.setVisibility(View.VISIBLE);
				validateInput();
				break;
			case R.id.image_fmale:
				gender=2;
				maleSelectedImage.setVisibility(View.GONE);
				femaleSelectedImage.setVisibility(View.VISIBLE);
				validateInput();
				break;
			case R.id.image_male:
				gender=1;
				maleSelectedImage.setVisibility(View.VISIBLE);
				femaleSelectedImage.setVisibility(View.GONE);
				validateInput();
				break;
			// The horoscope choice does not call validateInput because it never affects whether
			// the form is complete.
			case R.id.hindi_horo_layout:
				horoscopeType=1;
				hindiHoroSelected.setVisibility(View.VISIBLE);
				hindiHoroUnselected.setVisibility(View.GONE);
				westHoroUnselected.setVisibility(View.VISIBLE);
				westHoroSelected.setVisibility(View.GONE);
				break;
			case R.id.west_horo_layout:
				horoscopeType=2;
				westHoroSelected.setVisibility(View.VISIBLE);
				westHoroUnselected.setVisibility(View.GONE);
				hindiHoroUnselected.setVisibility(View.VISIBLE);
				hindiHoroSelected.setVisibility(View.GONE);
				break;
			case R.id.brith_layout:
				// When a date is already set, the picker is moved to it first. A value that does
				// not parse as yyyy-MM-dd is logged, and the picker still opens without being
				// reset.
				if(!TextUtils.isEmpty(birthDate)){
					try {
						Date date=new SimpleDateFormat("yyyy-MM-dd").parse(birthDate);
						Calendar calendar=Calendar.getInstance();
						calendar.setTime(date);
						birthDatePicker.config.date = calendar;
						birthDatePicker.applyDate();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					birthDatePicker.show();
				}else{
					birthDatePicker.show();
				}
				break;
			case R.id.brith_time_layout:
				birthTimePicker.show();
				break;
			case R.id.born_place:
				// Opens the place search panel and forces focus and the keyboard onto the search
				// box.
				searchLayout.setVisibility(View.VISIBLE);
				searchEditText.setFocusable(true);
				searchEditText.setFocusableInTouchMode(true);
				searchEditText.requestFocus();
				InputMethodManager inputMethodManager=(InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(searchEditText,INITIAL_VALUE);
				break;
			case R.id.search_back:
				searchLayout.setVisibility(View.GONE);
				hideKeyboard();
				break;
			case R.id.search_handler:
				search();
				break;
			case R.id.next_layout:
				// Submits only a complete form; otherwise a toast asks the user to finish it.
				if(validateInput()){
					// Cleared for each submit so that an earlier comparison cannot carry over into
					// this one.
					birthChanged=false;
					showLoadingDialog();
					HashMap<String,String> param=new HashMap<>();
					param.put("name",nameEditText.getText().toString());
					// Numbers are sent as strings, so gender 2 and horoscope type 1 become "2" and
					// "1".
					param.put("gender",gender+"");
					param.put("birth_date",birthDate);
					param.put("birth_time",birthTime);
					param.put("birth_place",birthPlace.name);
					param.put("longitude",birthPlace.phone);
					param.put("latitude",birthPlace.avatar);
					param.put("horoscope_type",horoscopeType+"");
					// A zone copied from a stored chart or set on the chosen place takes priority
					// over the lookup table.
					if(!TextUtils.isEmpty(birthPlace.note)){
						param.put("time_zone",birthPlace.note);
					}else if(TimeZoneOffsets.offsetsByZone.get(birthPlace.email)!=null){
						// no explicit time zone: fall back to the offset table keyed by the place's zone;
						// a place prefilled from a stored chart has no zone, so none is sent
						param.put("time_zone",String.valueOf(TimeZoneOffsets.offsetsByZone.get(birthPlace.email)).replace("f",""));
					}
					HomePageData homePageData= AppContextHolder.homePageData;
					if(homePageData!=null&&homePageData.consultInfo!=null){
						// "2" marks an update of the existing chart identified by solraria_id,
						// and "1" marks a new chart.
						param.put("add_modify","2");
						param.put("solraria_id", AppContextHolder.homePageData.consultInfo.id);
						chatId=AppContextHolder.homePageData.consultInfo.id;
						// Compares against the stored yyyy-MM-dd value. Changing 1990-05-21 to
						// 1990-05-22 sets birthChanged, while changing only the time or place does
						// not.
						if(!birthDate.equals(AppContextHolder.homePageData.consultInfo.birthDate)){
							birthChanged=true;
						}
					}else{
						param.put("add_modify","1");
					}
					// The reply goes to ChartGenerateCallback, wrapped in a VerifyCodeCallback
					// built with the LoginManager singleton.
					LoginManager loginManager = LoginManager.getInstance();
					ChartGenerateCallback callback = new ChartGenerateCallback(this);
					ApiClient.enqueue(ApiClient.createCall("/Usercenter/save_user_birth_chat", param), new VerifyCodeCallback(loginManager, callback));
				}else{
					ToastUtil.show(R.string.tips_complete);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Formats a picked date as yyyy-MM-dd in the device's default time zone, the form in which
	 * birthDate is stored and submitted; for example, 21 May 1990 gives "1990-05-21". The
	 * millisecond value is logged first.
	 */
	public static String formatDate(BirthRegisterFragment fragment, final Date date) {
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(date);
	}
	
}
