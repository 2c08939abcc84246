/*
 * Full-screen dialog for changing the app language. The constructor builds one of two layouts: a
 * prompt for one suggested language when languageId is positive, otherwise a grid fed by
 * LanguageAdapter with the current language marked. selectedLanguage holds the choice, and grid
 * taps keep updating it through LanguageClickListener. Apply saves a changed language and restarts
 * MainActivity, then logs events, posts null to two shared LiveData holders and dismisses; close
 * only logs and dismisses. languageId is set to -1 before the branch, so the constructor builds
 * the grid.
 */
package app.language;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HomeFragment;
import app.history.ResultDispatcher;
import app.util2.PrefsHelper;
import app.util5.LanguageManager;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

import java.util.HashMap;

import livedata.LiveDataHolder;

public final class LanguageDialog extends Dialog implements LanguageAdapter.SelectionListener, View.OnClickListener {

    public Context context;
    public View applyView;
    public View closeView;

    public Language selectedLanguage;
    public RecyclerView languageList;

    public LanguageSwitchCallback callback;
    public View languageLayout;
    public View minorityLayout;
    public TextView languageNameText;
    public ImageView languageStateImage;
    public TextView switchTitleText;
    public TextView switchSubtitleText;

    /**
     * A positive value selects the single-language prompt layout and tags the analytics events
     * with that id.
     */
    public int languageId;


    public interface LanguageSwitchCallback {

    }


    public LanguageDialog(Context fragmentActivity, LanguageSwitchCallback resultDispatcher) {
        super(fragmentActivity, R.style.dim_dialog);
        this.context = fragmentActivity;
        this.callback = resultDispatcher;
        languageId = -1;
        setContentView(R.layout.select_language_dialog);
        // Tapping outside the dialog dismisses it without applying anything.
        setCanceledOnTouchOutside(true);
        //init window
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The window fills the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        //init view
        languageList = (RecyclerView) findViewById(R.id.language_recycler_view);
        closeView = findViewById(R.id.close_select);
        applyView = findViewById(R.id.apply_language);

        minorityLayout = findViewById(R.id.minority_layout);
        languageLayout = findViewById(R.id.language_layout);
        languageNameText = (TextView) findViewById(R.id.language_name_tv);
        languageStateImage = (ImageView) findViewById(R.id.language_state_iv);
        switchTitleText = (TextView) findViewById(R.id.swith_title);
        switchSubtitleText = (TextView) findViewById(R.id.swith_sutitle);

        // Prompt mode: the dialog shows one suggested language instead of the grid and preselects
        // it, so apply switches to it directly.
        if (languageId > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Llanguage", languageId + "");
            Analytics.logEvent(bundle, "main_u_language_popup_exp");

            minorityLayout.setVisibility(View.VISIBLE);
            languageList.setVisibility(View.GONE);

            String languageName = "";
            String title = "";
            // Each branch sets the cell's background, name text and flag, creates the preselected
            // Language with its locale code, and sets the plain name used in the subtitle. Id 1
            // sets no title, so the title view keeps its layout text. An id outside 1 to 7 leaves
            // languageName empty.
            if (languageId == 1) {
                languageLayout.setBackgroundResource(R.drawable.language_en_bg);
                languageNameText.setText("English\nEnglish");
                languageStateImage.setImageResource(R.drawable.icon_language_en);
                selectedLanguage = new Language(1, "English\nEnglish", "en");
                languageName = "English";
            } else if (languageId == 2) {
                languageLayout.setBackgroundResource(R.drawable.language_hi_bg);
                languageNameText.setText("हिन्दी\nHindi");
                languageStateImage.setImageResource(R.drawable.icon_language_hi);
                selectedLanguage = new Language(2, "हिन्दी\nHindi", "hi");
                languageName = "Hindi";
                title = "हिन्दी Hindi?";
            } else if (languageId == 4) {
                languageLayout.setBackgroundResource(R.drawable.language_ka_bg);
                languageNameText.setText("ಕನ್ನಡ\nKannada");
                languageStateImage.setImageResource(R.drawable.icon_language_ka);
                selectedLanguage = new Language(4, "ಕನ್ನಡ\nKannada", "kn");
                languageName = "Kannada";
                title = "\u0939\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 Kannada?";
            } else if (languageId == 3) {
                languageLayout.setBackgroundResource(R.drawable.language_mr_bg);
                languageNameText.setText("मराठी\nMarathi");
                languageStateImage.setImageResource(R.drawable.icon_language_mr);
                selectedLanguage = new Language(3, "मराठी\nMarathi", "mr");
                languageName = "Marathi";
                title = "मराठी Marathi?";
            } else if (languageId == 5) {
                languageLayout.setBackgroundResource(R.drawable.language_ml_bg);
                languageNameText.setText("മലയാളം\nMalayalam");
                languageStateImage.setImageResource(R.drawable.icon_language_ml);
                selectedLanguage = new Language(5, "മലയാളം\nMalayalam", "ml");
                languageName = "Malayalam";
                title = "മലയാളം Malayalam?";
            } else if (languageId == 6) {
                languageLayout.setBackgroundResource(R.drawable.language_ta_bg);
                languageNameText.setText("தமிழ்\nTamil");
                languageStateImage.setImageResource(R.drawable.icon_language_ta);
                selectedLanguage = new Language(6, "தமிழ்\nTamil", "ta");
                languageName = "Tamil";
                title = "தமிழ் Tamil?";
            } else if (languageId == 7) {
                languageLayout.setBackgroundResource(R.drawable.language_tl_bg);
                languageNameText.setText("తెలుగు\nTelugu");
                languageStateImage.setImageResource(R.drawable.icon_language_tl);
                selectedLanguage = new Language(7, "తెలుగు\nTelugu", "te");
                languageName = "Telugu";
                title = "తెలుగు Telugu?";
            }
            if (!TextUtils.isEmpty(title)) {
                switchTitleText.setText(title);
            }
            // The subtitle resource is formatted with the plain English name; for example, id 6
            // gives Tamil.
            switchSubtitleText.setText(context.getString(R.string.change_laguage_minority_subtitle, languageName));
        } else {
            minorityLayout.setVisibility(View.GONE);
            languageList.setVisibility(View.VISIBLE);
            // Grid mode: a two-column list of every language that LanguageManager returns.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            languageList.setLayoutManager(layoutManager);
            LanguageAdapter adapter = new LanguageAdapter();
            languageList.setAdapter(adapter);
            // The listener is set before the loop so the loop can store the matching entry as
            // selectedLanguage, which apply reads.
            adapter.listener = this;
            int languageType = LanguageManager.getInstance().getLanguageType();
            if (adapter.languages != null) {
                // Marks only the entry whose id equals the current language type; for example,
                // type 2 marks the id-2 entry and clears the rest. If none matches, no entry is
                // marked.
                for (int i=0; i<adapter.languages.size(); i ++) {
                    Language item = adapter.languages.get(i);
                    if (languageType == item.id) {
                        item.selected = true;
                        if (adapter.listener != null) {
                            ((LanguageDialog) adapter.listener).selectedLanguage = item;
                        }
                    } else {
                        item.selected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        closeView.setOnClickListener(this);
        applyView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Apply restarts the app only when the chosen id differs from the current language type.
        // Picking the current language just logs and closes.
        if (id == R.id.apply_language) {
            int dialogLanguageId = selectedLanguage.id;
            if (dialogLanguageId != LanguageManager.getInstance().getLanguageType()) {
                if (callback != null) {
                    // callback must be a ResultDispatcher whose target is a HomeFragment, or these
                    // casts throw. With a null callback nothing is saved or restarted.
                    Fragment fragment = (HomeFragment) ((ResultDispatcher) callback).target;
                    LanguageManager manager = LanguageManager.getInstance();
                    // The id is stored under both preference keys and set on the manager before
                    // the restart is launched.
                    PrefsHelper.putInt("save_language", dialogLanguageId);
                    PrefsHelper.putInt("save_minority_language", dialogLanguageId);
                    manager.languageType = dialogLanguageId;
                    // Restart the main screen so the new language takes effect
                    Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task's activities, so
                    // MainActivity starts as the only screen of a fresh stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                }
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("languageType", selectedLanguage.id);
            data.put("language", selectedLanguage.name);

            Bundle bundle = new Bundle();
            // This event is logged on every apply, tagged with the chosen language id.
            bundle.putString("Llanguage", dialogLanguageId + "");
            Analytics.logEvent(bundle, "event_language_switch");

            // postValue may be called from any thread; it delivers null to these holders'
            // observers on the main thread.
            LiveDataHolder.comments.postValue(null);
            LiveDataHolder.products.postValue(null);

            // In prompt mode an extra apply-click event is logged.
            if (languageId > 0) {
                new Bundle().putString("Llanguage", languageId + "");
                Analytics.logEvent(bundle, "main_u_language_popup_apply_click");
            }
            // The dialog closes after apply whether or not the language changed.
            this.dismiss();
        } else if (id == R.id.close_select) {
            // Close logs an event only in prompt mode, then dismisses without saving anything.
            if (languageId > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("Llanguage", languageId + "");
                Analytics.logEvent(bundle, "main_u_language_popup_close_click");
            }
            this.dismiss();
        }
    }
}
