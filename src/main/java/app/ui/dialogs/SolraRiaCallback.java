/*
 * Receives the answer for one question and updates a UserSolraRiaView. On success it caches the
 * raw response in SettingPrefs, keyed by the question text, and then posts a UI update that shows
 * the birth layout and renders the scores. On failure it posts ShowLoadingRunnable to show the
 * error layout instead.
 */
package app.ui.dialogs;

import android.view.View;

import app.prefs.SettingPrefs;

import astrology.net.ApiResultCallback;

import com.ev.live.user.widget.UserSolraRiaView;

public final class SolraRiaCallback implements ApiResultCallback {
    public final UserSolraRiaView chatView;
    public final String question;
    public SolraRiaCallback(UserSolraRiaView userSolraRiaView, String question) {
        this.chatView = userSolraRiaView;
        this.question = question;
    }
    @Override // astrology.net.ApiResultCallback
    public final void onFailure() {
        this.chatView.mainHandler.post(new ShowLoadingRunnable(this));
    }
    @Override // astrology.net.ApiResultCallback
    public final void onSuccess(final String response) {
        // The response is saved before the UI post, so the cache holds it even if the view update
        // runs later; asking the same question again overwrites the earlier entry.
        SettingPrefs.getInstance().putString(this.question, response);
        this.chatView.mainHandler.post(new Runnable() {
                                           @Override
                                           public final void run() {
                                               // The error layout is hidden first, so the error
                                               // state from an earlier failure does not stay
                                               // visible beside the scores.
                                               SolraRiaCallback.this.chatView.birthErrorLayout.setVisibility(View.GONE);
                                               SolraRiaCallback.this.chatView.birthLayout.setVisibility(View.VISIBLE);
                                               SolraRiaCallback.this.chatView.showScores(response);
                                           }
                                       }
        );
    }
}
