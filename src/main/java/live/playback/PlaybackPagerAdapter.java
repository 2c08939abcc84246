/*
 * Backs a ViewPager2 in LivePlaybackActivity with one PlaybackFragment per LiveDto, passing each
 * item under the "common_key" argument that PlaybackFragment.onCreate reads. getFragmentAt finds
 * the fragment already created for a position by its tag, "f" followed by the item id; for
 * example, position 3 gives "f3".
 */
package live.playback;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ev.live.ui.playback.LivePlaybackActivity;

import java.util.List;

import live.dto.LiveDto;

/**
 * An adapter for paging through live replay item details
 */
public final class PlaybackPagerAdapter extends FragmentStateAdapter {
    public LivePlaybackActivity activity;
    public List<LiveDto> items;

    public PlaybackPagerAdapter(LivePlaybackActivity livePlaybackActivity, List<LiveDto> list) {
        super(livePlaybackActivity);
        this.activity = livePlaybackActivity;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        List<LiveDto> list = this.items;
        // A null list is treated as zero pages.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final Fragment createFragment(int i) {
        Bundle bundle = new Bundle();
        // The position must lie within items; there is no bounds check here.
        bundle.putSerializable("common_key", this.items.get(i));
        PlaybackFragment liveReplayFragment = new PlaybackFragment();
        liveReplayFragment.setArguments(bundle);
        return liveReplayFragment;
    }

    @Override
    public final long getItemId(int i) {
        // The id equals the position, which getFragmentAt relies on when building the "f" + id tag
        // that FragmentStateAdapter gives its fragments.
        return i;
    }

    public final Fragment getFragmentAt(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("f");
        sb.append((long) i);
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag(sb.toString());
        return fragment;
    }
}
