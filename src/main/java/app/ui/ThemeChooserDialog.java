/*
 * Lets the user pick a light or dark theme. The two rows only move a selection mark through
 * updateSelection, and nothing is saved until OK. OK compares the pick with ThemeManager's current
 * theme; if it differs, the pick is stored in preferences, set on the manager, and the splash
 * activity is relaunched in a new task. Cancel and OK both dismiss the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.util2.PrefsHelper;

import app.util5.ThemeManager;

import com.ev.live.R;
import com.ev.live.ui.SplashActivity;

public final class ThemeChooserDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds -1 until the constructor calls updateSelection, then 0 for light or 1 for dark,
     * matching the values compared with manager.theme.
     */
    public int selectedTheme;
    public ImageView lightIcon;
    public ImageView darkIcon;
    public Context context;

    public ThemeChooserDialog(Context context) {
        super(context, R.style.dim_dialog);
        selectedTheme = -1;
        this.context = context;
        this.setContentView(R.layout.choose_theme_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        lightIcon = (ImageView)findViewById(R.id.choose_theme_light_iv);
        darkIcon = (ImageView)findViewById(R.id.choose_theme_dark_iv);
        findViewById(R.id.choose_theme_light_layout).setOnClickListener(this);
        findViewById(R.id.choose_theme_dark_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        // Preselects the active theme, so pressing OK without changing the pick saves nothing.
        this.updateSelection(ThemeManager.getInstance().isDarkTheme());
    }

    public final void updateSelection(boolean dark) {
        if(dark) {
            this.selectedTheme = 1;
            // Clearing the other icon keeps a single selection mark visible.
            this.lightIcon.setImageDrawable(null);
            this.darkIcon.setImageResource(R.drawable.pay_channel_select);
        } else {
            this.selectedTheme = 0;
            this.darkIcon.setImageDrawable(null);
            this.lightIcon.setImageResource(R.drawable.pay_channel_select);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.choose_theme_light_layout:
            this.updateSelection(false);
            break;
        case R.id.choose_theme_dark_layout:
            this.updateSelection(true);
            break;
        case R.id.ok_btn:
            ThemeManager manager = ThemeManager.getInstance();
            Context ctx = this.context;
            int theme = this.selectedTheme;
            // A changed theme is saved and the app restarts from the splash screen.
            if(manager.theme != theme) {
                PrefsHelper.putInt("sp_theme_name", theme);
                manager.theme = theme;
                // With a null context the theme is still saved, but the restart is skipped.
                if(ctx != null) {
                    Intent intent = new Intent(ctx, SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task before the splash
                    // screen starts, and NEW_TASK also lets a non-activity context start it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(intent);
                }
            }
            this.dismiss();
            break;
        case R.id.cancel_btn:
            this.dismiss();
            break;
        }

    }
}
