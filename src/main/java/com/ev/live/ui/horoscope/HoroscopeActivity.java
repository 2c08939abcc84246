/*
 * Shows daily horoscope pages in one of two modes, type 1 or type 2, taken from the consult info
 * in AppContextHolder.homePageData. onCreate exits at once without that data. Otherwise it sets up
 * the pager, has updateHoroscopeView draw the header for the stored type, builds three day tabs,
 * passes the type to the pager adapter and reloads its fragments. Switching goes only through
 * setHoroscopeType, which sends the choice to the server, reloads the pages and records the type.
 * It is called by the change button and by syncHoroscopeType, which onCreate and onNewIntent run
 * to apply a pending scheme's "category_id".
 */
package com.ev.live.ui.horoscope;

import app.util2.AppUtils;
import app.prefs.SettingPrefs;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.util5.ApiClient;
import app.util5.ZodiacData;

import appcontext.AppContextHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import api.model.MasterProfile;

import astrology.net.AstrologyApiClient;
import astrology.net.JsonResponseCallback;

import app.live.callback2.CallbackDispatcher;

import app.horoscope.ui.LayoutOffsetRunnable;

import cymetec.BaseData;

import daily.horoscope.DailyHoroscopePagerAdapter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HoroscopeActivity extends PendingSchemeActivity implements View.OnClickListener {
    public View topView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Read from the "master_list" extra and passed unchanged to the pager adapter.
     */
    public ArrayList<BaseData> masterList;
    public DailyHoroscopePagerAdapter pagerAdapter;
    public MasterProfile solraRiaInfo;
    public ImageView birthHoroImage;
    public TextView zodiacNameView;
    public View changeView;
    /**
     * One listener shared by all day tabs. It is added before the custom tabs exist, so it also
     * sees the first of them being selected.
     */
    public TabSelectionListener tabListener = new TabSelectionListener();

    public View tabDivider;
    public View hindiUnselectView;
    public View hindiSelectView;
    public View westUnselectView;
    public View westSelectView;
    /**
     * The type currently shown, 1 or 2. It is set by updateHoroscopeView and setHoroscopeType, and
     * compared as a string against a scheme's "category_id".
     */
    public int horoscopeType;

    //生肖 liveData
    public static MutableLiveData<Integer> zodiacLiveData = new MutableLiveData<>();

    public HoroscopeActivity() {
        // the created handler is not kept
        new NoopHandler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quotes_library_back: //返回
                finish();
                return;
            case R.id.change: //切换印度星座
                // Rapid repeated taps are dropped before any dialog or request is made.
                if (AppUtils.isFastClick()) {
                    return;
                }

                showTipDialog();
                // Nothing switches without consult info, although the tip dialog has already been
                // shown. The target comes from the stored consult type, not from the horoscopeType
                // field: 2 switches to 1, and any other value switches to 2.
                if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null) {
                    //印度星座
                    if (AppContextHolder.homePageData.consultInfo.horoscopeType == 2) {
                        setHoroscopeType(1);
                    } else {  //西方星座
                        setHoroscopeType(2);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without consult info the activity toasts and finishes before setContentView. The return
        // keeps the rest of onCreate from touching views that were never inflated.
        if (AppContextHolder.homePageData == null || AppContextHolder.homePageData.consultInfo == null) {
            ToastUtil.show(R.string.tips_complete_birth);
            finish();
            return;
        }

        setContentView(R.layout.dayly_horoscorpe_layout);
        StatusBarUtils.setLightStatusBar(this, false);
        // getSerializableExtra returns null for a missing extra. Both values go to the adapter as
        // they are.
        solraRiaInfo = (MasterProfile) getIntent().getSerializableExtra("birth_chat_info");
        masterList = (ArrayList<BaseData>) getIntent().getSerializableExtra("master_list");
        topView = findViewById(R.id.quotes_library_top_view);
        tabLayout = findViewById(R.id.quotes_library_tab_layout);
        viewPager = findViewById(R.id.quotes_library_viewpager);
        birthHoroImage = (ImageView) findViewById(R.id.birth_horo);
        zodiacNameView = (TextView) findViewById(R.id.zodia_name);
        changeView = findViewById(R.id.change);

        //横线
        tabDivider = findViewById(R.id.tab_devider);
        hindiUnselectView = findViewById(R.id.hindi_unselect);
        hindiSelectView = findViewById(R.id.hindi_select);
        westUnselectView = findViewById(R.id.west_unselect);
        westSelectView = findViewById(R.id.west_select);

        pagerAdapter = new DailyHoroscopePagerAdapter(getSupportFragmentManager(), masterList, solraRiaInfo);
        viewPager.setAdapter(pagerAdapter);
        findViewById(R.id.quotes_library_back).setOnClickListener(this);
        changeView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);
        // autoRefresh is false here. Any tabs this call creates from the adapter are removed
        // further down and replaced by custom ones.
        tabLayout.setupWithViewPager(viewPager, false);

        if (!StatusBarUtils.isAboveMarshmallow()) {
            // Only below Marshmallow. The runnable is queued on topView's message queue, so it
            // runs after the current onCreate work rather than inside it.
            topView.post(new LayoutOffsetRunnable(HoroscopeActivity.this));
        }

        // Runs before the tabs are built, so horoscopeType and the header views already match the
        // stored type.
        updateHoroscopeView();
        tabLayout.removeAllTabs();
        // i runs -1, 0, 1, giving YESTERDAY, TODAY and TOMORROW at positions 0, 1 and 2. TabLayout
        // selects the first tab added to an empty layout, which fires tabListener on its custom
        // view.
        for (int i = -1; i < 2; i++) {
            String tabTitle;
            if (i < 0) {
                tabTitle = "YESTERDAY";
            } else if (i == 0) {
                tabTitle = "TODAY";
            } else {
                tabTitle = "TOMORROW";
            }

            tabLayout.addTab(createTabItem(tabLayout, this, tabTitle));
        }
        // The adapter's type has to be set before reloadFragments, so the rebuilt pages use it.
        if(AppContextHolder.homePageData != null) {
            if(AppContextHolder.homePageData.consultInfo != null){
                pagerAdapter.horoType = AppContextHolder.homePageData.consultInfo.horoscopeType;
            }
        }
        pagerAdapter.reloadFragments();

        // The pager opens on position 1, the TODAY tab, only for a logged-in user with type 2.
        // homePageData is known to be non-null here because of the guard at the top of onCreate.
        if (SessionHelper.isLoggedIn()) {
            if (AppContextHolder.homePageData.consultInfo != null
                    && AppContextHolder.homePageData.consultInfo.horoscopeType == 2) {
                viewPager.setCurrentItem(1);
            }
        }

        //更新星座
        if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null) {
            // The observer is bound to this activity's lifecycle. LiveData delivers the value set
            // just below once the activity is at least started.
            zodiacLiveData.observe(this, new CallbackDispatcher(HoroscopeActivity.this, 15));
            zodiacLiveData.setValue(AppContextHolder.homePageData.consultInfo.horoscopeType);
        }
        // Applies a scheme's category on first creation; onNewIntent repeats this for later
        // intents.
        syncHoroscopeType();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        syncHoroscopeType();
    }

    //同步智能重定向传入参数中的 horoscopeType
    public final void syncHoroscopeType() {
        // pendingScheme is provided by PendingSchemeActivity; without it there is nothing to sync.
        if (pendingScheme == null) {
            return;
        }
        if (pendingScheme.params != null && ((Map) pendingScheme.params).containsKey("category_id")) {
            String categoryId = (String) ((Map) pendingScheme.params).get("category_id");
            // Example: with horoscopeType 2, "1" switches to type 1 and "2" does nothing. Any
            // other value, such as "3" or null, differs from "2" and calls setHoroscopeType(2).
            if (!String.valueOf(horoscopeType).equals(categoryId)) {
                if (String.valueOf(1).equals(categoryId)) {  //印度
                    setHoroscopeType(1);
                } else {  //西方
                    setHoroscopeType(2);
                }
            }
        }
    }

    /**
     * 更新界面 horo 时一并更新界面显示 生肖type
     * 1表示印度星座 2表示西方星座
     */
    public final void updateHoroscopeView() {
        if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null) {
            // Any stored type other than 1 takes the second branch and sets horoscopeType to 2.
            if (AppContextHolder.homePageData.consultInfo.horoscopeType == 1) {
                horoscopeType = 1;
                tabLayout.setVisibility(View.GONE);
                tabDivider.setVisibility(View.GONE);
                hindiUnselectView.setVisibility(View.GONE);
                hindiSelectView.setVisibility(View.VISIBLE);
                westUnselectView.setVisibility(View.VISIBLE);
                westSelectView.setVisibility(View.GONE);
                //设置印度星座
                String horoscopeCn = SettingPrefs.getInstance().getString(SessionHelper.getUserId() + "daily_nakshatra_consolidated");
                String horoscope = horoscopeCn;
                // The stored value may pack an icon key and a display text around "_". For "a_b"
                // the icon key is "a" and the text is "b". With no underscore, or with only one
                // part after the split, the text keeps the whole string.
                if (horoscopeCn.contains("_")) {
                    String[] chanels = horoscopeCn.split("_");
                    horoscope = chanels[0];
                    if (chanels.length > 1) {
                        horoscopeCn = chanels[1];
                    }
                }
                zodiacNameView.setText(horoscopeCn);

                // The icon changes only for a known key; otherwise the image keeps its current
                // background.
                if(ZodiacData.zodiacIcons.containsKey(horoscope)){
                    birthHoroImage.setBackgroundResource(ZodiacData.zodiacIcons.get(horoscope));
                }
            } else {
                horoscopeType = 2;
                tabLayout.setVisibility(View.VISIBLE);
                tabDivider.setVisibility(View.VISIBLE);
                hindiUnselectView.setVisibility(View.VISIBLE);
                hindiSelectView.setVisibility(View.GONE);
                westUnselectView.setVisibility(View.GONE);
                westSelectView.setVisibility(View.VISIBLE);

                //设置西方星座 日期来算星座
                String birthDate = AppContextHolder.homePageData.consultInfo.birthDate;
                String[] arr = ZodiacData.zodiacNames;
                Calendar cal = Calendar.getInstance();
                // The birth date must be in "yyyy-MM-dd" form. Calendar.MONTH is zero-based, so
                // January is 0.
                DateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                String horoscopeCn = null;
                try {
                    cal.setTime(ft.parse(birthDate));
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DATE);
                    // Days before a month's boundary day belong to the previous index. A January
                    // date before zodiacBoundaryDays[0] gives month -1, which wraps to index 11.
                    if (day < ZodiacData.zodiacBoundaryDays[month]) {
                        month = month - 1;
                    }
                    if (month >= 0) {
                        horoscopeCn = ZodiacData.zodiacNames[month];
                    } else {
                        horoscopeCn = ZodiacData.zodiacNames[11];
                    }
                } catch (Exception e1) {
                    // A failed parse, including one on a null date, is printed, and horoscopeCn
                    // stays null for the name view.
                    e1.printStackTrace();
                }

                zodiacNameView.setText(horoscopeCn);
                if(ZodiacData.zodiacIcons.containsKey(horoscopeCn)){
                    birthHoroImage.setBackgroundResource(ZodiacData.zodiacIcons.get(horoscopeCn));
                }
            }
        }
    }

    /**
     * Without consult info nothing happens, not even the local field update. The pager reload and
     * the field update happen right after the request is issued, not in its callback.
     */
    public final void setHoroscopeType(int horoscopeType) {
        if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null) {
            HashMap params = new HashMap();
            params.put("user_id", SessionHelper.getUserId());
            params.put("solraria_id", AppContextHolder.homePageData.consultInfo.id);
            // The type is sent as a string: 1 becomes "1".
            params.put("horoscope_type", horoscopeType + "");
            AstrologyApiClient apiClient = AstrologyApiClient.getInstance();
            ApiClient.execute(ApiClient.buildRequest("/Usercenter/update_user_horoscope_type", params), new JsonResponseCallback(apiClient));
            //更新horoType
            pagerAdapter.horoType = horoscopeType;
            //刷新日期
            pagerAdapter.reloadFragments();
            Bundle bundle = new Bundle();
            bundle.putString("horo_type", horoscopeType + "");
            Analytics.reportEvent(bundle, "predict_zodiac_switch");
            this.horoscopeType = horoscopeType;
        }
    }

    /**
     * Creates a tab whose custom view, inflated from dayly_tab_view_layout, shows the title.
     * TabSelectionListener later restyles this custom view.
     */
    private static TabLayout.Tab createTabItem(TabLayout tabLayout, Context context, String tabTitle) {
        final TabLayout.Tab tab = tabLayout.newTab();
        final View v = LayoutInflater.from(context).inflate(R.layout.dayly_tab_view_layout,
                null);
        final View indicator = v.findViewById(R.id.tab_item_view);
        final TextView textView = (TextView) v.findViewById(R.id.tab_item_text);
        textView.setText(tabTitle);
        tab.setCustomView(v);
        return tab;
    }
}
