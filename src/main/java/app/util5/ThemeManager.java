package app.util5;

import app.util2.PrefsHelper;

import java.util.Random;

/**
 * Manages light/dark theme selection.
 */
public final class ThemeManager {
    public static ThemeManager instance;
    public int theme;
    private Random random;

    public ThemeManager() {
        theme = -1;
        random = new Random();
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public boolean isDarkTheme() {
        // Dark is forced when isMasterMode() is true. Otherwise -1 means not yet loaded, a stored -1 becomes
        // 0, only 1 is dark, and the first read is cached.
        if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) return true;
        if (theme == -1) {
            theme = PrefsHelper.getInt("sp_theme_name");
            if (theme == -1) theme = 0;
        }
        return theme == 1;
    }

    public ThemeManager(int theme) {
        this.theme = theme;
    }
}
