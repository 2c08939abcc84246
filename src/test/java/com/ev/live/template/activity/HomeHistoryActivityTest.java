package com.ev.live.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import app.history.HistoryFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.search.SearchActivity;
import cymetec.ConsultedItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** "Consulted before" lists the masters the user has had orders with, by most orders or by the latest. */
public class HomeHistoryActivityTest extends BackendTestBase {
  /** "Most orders" lists the masters by the number of the user's orders with them, "latest" by the newest order; a recreated screen keeps one list. */
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void mostOrdersThenLatestFromTheSearchScreen() throws Exception {
    signInAsUser();
    orderChat("101");
    orderChat("101");
    Thread.sleep(1100); // the stand-in keeps order times in seconds
    orderChat("102");

    SearchActivity search = open(SearchActivity.class, null);
    tap(search.findViewById(R.id.search_option_1));
    Intent next = shadowOf(search).getNextStartedActivity();
    HomeHistoryActivity activity = open(HomeHistoryActivity.class, next);
    HistoryFragment fragment = (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("history");
    for (int i = 0; i < 40 && fragment.items.size() < 2; i++) {
      pump(25);
    }
    assertEquals(List.of("Guru Dev", "Tara"), names(fragment));
    assertEquals(View.GONE, fragment.emptyView.getVisibility());
    // At phone size the row's consult button shows, its word readable on its background.
    layOutAtPhoneSize(activity);
    TextView consult = activity.findViewById(R.id.history_right_tv);
    assertTrue(consult.getHeight() > 0);
    int behind = ((GradientDrawable) consult.getBackground().getCurrent()).getColor().getDefaultColor();
    assertTrue(ColorUtils.calculateContrast(consult.getCurrentTextColor(), behind) >= 3);
    // the stand-in's rows carry no membership code, so the row shows no paid membership line
    View paid = activity.findViewById(R.id.history_vip_paid_tv);
    scrollTo(paid);
    layOutAtPhoneSize(activity.getWindow().getDecorView());
    assertFalse("no paid membership line", shownOnScreen(paid));

    tap(fragment.getView().findViewById(R.id.history_recent_order_layout));
    for (int i = 0; i < 40 && !names(fragment).equals(List.of("Tara", "Guru Dev")); i++) {
      pump(25);
    }
    assertEquals(List.of("Tara", "Guru Dev"), names(fragment));

    // a configuration change (the phone's dark theme, its font size) recreates the screen: it still holds one list
    HomeHistoryActivity recreated = (HomeHistoryActivity) OPENED.get(OPENED.size() - 1).recreate().get();
    idle();
    assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.frame_layout)).getChildCount());
  }

  private static List<String> names(HistoryFragment fragment) {
    List<String> names = new ArrayList<>();
    for (Object item : fragment.items) {
      names.add(((ConsultedItem) item).name);
    }
    return names;
  }
}
