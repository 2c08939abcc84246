/*
 * Pages through two or more sponsor messages with a ViewPager, one LiveBirthInfoItem card per
 * page. setDataList copies the owner's list into the adapter only when it differs element by
 * element. It then restores the remembered page index, clamped to the new count.
 * MultiPageChangeListener writes currentIndex on every page change. Each card receives
 * closeCallback, so closing a page reaches the owning view. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages.
 */
package com.ev.live.real.community.birth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model3.ChatMessage;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带关闭的多个消息view
 */
public class LiveBirthMultipleView extends FrameLayout {
  public ViewPager viewPager;
  public Context context;
  /**
   * The last selected page. It may exceed the page count after the items shrink, so readers clamp
   * it first.
   */
  public int currentIndex = 0;
  public BirthPagerAdapter adapter;
  /**
   * Must be set before pages are created, because instantiateItem hands it to each card. Cards
   * built earlier keep a null callback.
   */
  public LiveBirthInfoItem.ViewCloseCallback closeCallback;

  public LiveBirthMultipleView(Context context) {
    this(context, null);
  }

  public LiveBirthMultipleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveBirthMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.live_birth_multiple_view, this);
    viewPager = (ViewPager) findViewById(R.id.live_birth_multiple_view_pager);
    adapter = new BirthPagerAdapter();
    viewPager.setAdapter(adapter);
    viewPager.setPageMargin(ScreenUtils.dp2px(10));
    viewPager.addOnPageChangeListener(new MultiPageChangeListener(this));
  }

  public final class BirthPagerAdapter extends PagerAdapter {
    public ArrayList items = new ArrayList();

    @Override
    public final int getCount() {
      return items == null ? 0 : items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // Each page is a fresh card, and destroyItem removes it again.
      LiveBirthInfoItem item = new LiveBirthInfoItem(context);
      if (items != null && items.size() > position) {
        item.fillData((ChatMessage) items.get(position));
      }
      item.setViewCloseCallback(closeCallback);
      container.addView(item);
      return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
      return POSITION_NONE;
    }

    @Override
    public final void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }

    public final void setItems(List<ChatMessage> dataList) {
      // A null or empty list is ignored, so the adapter keeps its previous items.
      if (dataList == null || dataList.isEmpty()) return;

      boolean equals = false;
      ArrayList oldData = this.items;
      // The lists count as equal only with the same size and pairwise-equal elements under
      // ChatMessage.equals. Any difference triggers a full copy and rebuild.
      if (oldData != null && dataList.size() == oldData.size()) {
        if (dataList.size() == 0) {
          equals = true;
        } else {
          equals = true;
          int size = dataList.size();
          for (int i = 0; i < size; i++) {
            final ChatMessage item = dataList.get(i);
            if (!item.equals((ChatMessage) oldData.get(i))) {
              equals = false;
              break;
            }
          }
        }
      }

      if (!equals) {
        if (this.items == null) {
          this.items = new ArrayList();
        } else {
          this.items.clear();
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
          ArrayList target = this.items;
          ChatMessage source = dataList.get(i);
          // 复制一份，避免外部修改影响列表
          ChatMessage copy = new ChatMessage();
          copy.messageType = source.messageType;
          copy.title = source.title;
          copy.text = source.text;
          copy.nickname = source.nickname;
          copy.msgTime = source.msgTime;
          copy.sequence = source.sequence;
          copy.userId = source.userId;
          copy.priority = source.priority;
          copy.extra = source.extra;
          target.add(copy);
        }
        super.notifyDataSetChanged();
      }
    }
  }

  public int getmMasterCurrentIndex() {
    // Clamps to the last page. For example, index 3 with 2 pages gives 1. With 0 pages the result
    // is -1, which the next check turns into 0.
    currentIndex = Math.min(currentIndex, adapter.getCount() - 1);
    if (currentIndex < 0) {
      currentIndex = 0;
    }
    return currentIndex;
  }

  public void setDataList(List<ChatMessage> dataList) {
    adapter.setItems(dataList);
    currentIndex = Math.min(currentIndex, adapter.getCount() - 1);
    if (currentIndex < 0) {
      currentIndex = 0;
    }
    viewPager.setCurrentItem(currentIndex);
  }

  public void setViewCloseCallback(LiveBirthInfoItem.ViewCloseCallback closeCallback) {
    this.closeCallback = closeCallback;
  }
}
