package app.util5;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Locale;

import app.language.Language;
import app.util2.PrefsHelper;

/**
 * The user's chosen app language: a type id 1..7 (1 English, 2 Hindi, 3 Marathi, 4 Kannada,
 * 5 Malayalam, 6 Tamil, 7 Telugu), saved under "save_language", and the locale it stands for.
 */
public class LanguageManager {

  private static LanguageManager instance;

  public int languageType;

  public static synchronized LanguageManager getInstance() {
    if (instance == null) {
      instance = new LanguageManager();
      int saved = PrefsHelper.getInt("save_language");
      instance.languageType = saved > 0 ? saved : 1;
    }
    return instance;
  }

  public int getLanguageType() {
    return languageType;
  }

  public int getLanguageId() {
    return languageType;
  }

  public int getLanguage() {
    return languageType;
  }

  public int getMinorityLanguageType() {
    int saved = PrefsHelper.getInt("save_minority_language");
    return saved > 0 ? saved : languageType;
  }

  public ArrayList<Language> getLanguages() {
    ArrayList<Language> list = new ArrayList<>();
    list.add(new Language(1, "English\nEnglish", "en"));
    list.add(new Language(2, "हिन्दी\nHindi", "hi"));
    list.add(new Language(4, "ಕನ್ನಡ\nKannada", "kn"));
    list.add(new Language(3, "मराठी\nMarathi", "mr"));
    list.add(new Language(5, "മലയാളം\nMalayalam", "ml"));
    list.add(new Language(6, "தமிழ்\nTamil", "ta"));
    list.add(new Language(7, "తెలుగు\nTelugu", "te"));
    for (Language language : list) {
      language.selected = language.id == languageType;
    }
    return list;
  }

  public Locale getLocale() {
    for (Language language : getLanguages()) {
      if (language.id == languageType) {
        return new Locale(language.locale);
      }
    }
    return Locale.ENGLISH;
  }

  /** The base context of an Activity, with the chosen language as its locale. */
  public static Context applyLocale(Context base) {
    if (base == null || app.util2.BackgroundExecutor.appContext == null) {
      return base;
    }
    Locale locale = getInstance().getLocale();
    Configuration config = new Configuration(base.getResources().getConfiguration());
    config.setLocale(locale);
    return base.createConfigurationContext(config);
  }
}
