package helper;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import text.StringUtils;

/**
 * Begins fragment transactions and sets a text view's colour or its number-and-unit text. One class
 * for the FragmentTransactionHelper of every package.
 */
public final class FragmentTransactionHelper {

  private FragmentTransactionHelper() {
  }

  /** Both arguments are the same manager at every call; the transaction is begun on it. */
  public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager same) {
    return manager.beginTransaction();
  }

  public static FragmentTransaction newTransaction(FragmentManager manager, FragmentManager same) {
    return beginTransaction(manager, same);
  }

  public static void setTextColor(Context context, int colorRes, TextView textView) {
    textView.setTextColor(ContextCompat.getColor(context, colorRes));
  }

  public static void setTextColorRes(Context context, int colorRes, TextView textView) {
    setTextColor(context, colorRes, textView);
  }

  /** Shows the builder's text, the value and its unit, for example 12 and "Mins" give "12Mins". */
  public static void setTextWithUnit(StringBuilder sb, Object value, String unit, TextView textView) {
    textView.setText(StringUtils.appendAndBuild(sb, value, unit));
  }

  public static void setTextWithSuffix(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void appendAndSetText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void appendAndSet(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void appendText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void formatAndSet(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void formatAmount(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void bindText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void setCountText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void setEstimatedText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }

  public static void setEstimateText(StringBuilder sb, Object value, String unit, TextView textView) {
    setTextWithUnit(sb, value, unit, textView);
  }
}
