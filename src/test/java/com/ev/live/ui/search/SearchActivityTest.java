package com.ev.live.ui.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import cymetec.ConsultantInfo;
import org.junit.Test;

/** J03: searching masters by name as the user types. */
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
