package com.ev.live.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.history.HomeFragment;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import cymetec.ConsultantInfo;
import org.junit.Test;

/** Searching masters by name as the user types. */
public class SearchActivityTest extends BackendTestBase {
  @Test
  public void typedNameShowsTheMatchingMasterThenNarrowsLocally() throws Exception {
    SearchActivity activity = open(SearchActivity.class, null);
    SearchUiHelper ui = activity.uiHelper;
    ui.searchEditText.setText("guru");
    waitFor(ui.resultView);
    assertEquals(1, ui.resultAdapter.items.size());
    assertEquals("Guru Dev", ((ConsultantInfo) ui.resultAdapter.items.get(0)).name);

    ui.searchEditText.setText("guruz");
    assertEquals(View.VISIBLE, ui.emptyLayout.getVisibility());
    assertEquals(activity.getString(R.string.search_no_result_tips), ui.emptyTextView.getText().toString());
  }

  /** From the home tab's search entry, part of a name finds that master whatever its skill. */
  @Test
  public void searchFromTheHomeTabFindsMastersOfAnySkillByName() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    HomeFragment home = (HomeFragment) main.pagerAdapter.getFragment(0);
    idle();
    tap(home.getView().findViewById(R.id.home_search_enter));
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    SearchUiHelper ui = open(SearchActivity.class, next).uiHelper;

    ui.searchEditText.setText("moh");
    waitFor(ui.resultView);
    assertEquals(1, ui.resultAdapter.items.size());
    assertEquals("Mohan", ((ConsultantInfo) ui.resultAdapter.items.get(0)).name);

    ui.searchEditText.setText("");
    ui.searchEditText.setText("tar");
    waitFor(ui.resultView);
    assertEquals(1, ui.resultAdapter.items.size());
    assertEquals("Tara", ((ConsultantInfo) ui.resultAdapter.items.get(0)).name);
  }

  @Test
  public void unreachableBackendShowsTheNetworkError() throws Exception {
    ApiClient.setBaseUrl("http://127.0.0.1:1");
    SearchActivity activity = open(SearchActivity.class, null);
    SearchUiHelper ui = activity.uiHelper;
    ui.searchEditText.setText("tara");
    waitFor(ui.emptyLayout);
    assertEquals(activity.getString(R.string.network_error_txt_tips), ui.emptyTextView.getText().toString());
  }

  private static void waitFor(View view) throws InterruptedException {
    for (int i = 0; i < 40 && view.getVisibility() != View.VISIBLE; i++) {
      pump(25);
    }
  }
}
