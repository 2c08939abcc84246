package app.live.fragments;

import com.ev.live.R;

/**
 * The attribute arrays of the app's custom views (res/values/attrs.xml); the views read the
 * entries by index, in the order they are declared there.
 */
public final class AppStyleables {
  public static final int[] BusyNotifyTipsView = R.styleable.BusyNotifyTipsView;
  public static final int[] CenterItemView = R.styleable.CenterItemView;
  public static final int[] CustomViewPager = R.styleable.CustomViewPager;
  public static final int[] FlexibleImageView = R.styleable.FlexibleImageView;
  public static final int[] FontTextView = R.styleable.FontTextView;
  public static final int[] GemsNumView = R.styleable.GemsNumView;
  public static final int[] LiveMsgView = R.styleable.LiveMsgView;
  public static final int[] LoadingImageView = R.styleable.LocalGifImageView;
  public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
  public static final int[] MicQueueHeadView = R.styleable.MicQueueHeadView;
  public static final int[] PhoneCodeOTP = R.styleable.PhoneCodeOTP;
  public static final int[] PlusPrivilegeItemView = R.styleable.PlusPrivilegeItemView;
  public static final int[] PriceRangeBar = R.styleable.PriceRangeBar;
  public static final int[] QaEnterView = R.styleable.QaEnterView;
  public static final int[] ReloadImageView = R.styleable.ReloadImageView;
  public static final int[] ScaleImageView = R.styleable.ScaleImageView;
  public static final int[] StrikeThruTextView = R.styleable.StrikeThruTextView;
  public static final int[] TitleLayout = R.styleable.TitleLayout;
  public static final int[] WaitConnectionView = R.styleable.WaitConnectionView;
  public static final int[] ratio_view = R.styleable.ratio_view;
}
