/*
 * Shows a list of Moment posts, choosing a video or image row by momentType and a home or user
 * layout by source. refreshList is the entry point for new data. It can drop posts whose ids are
 * in a deleted-ids cache loaded once from HomePrefs, and it can fold consecutive matching posts
 * into one merged post. It then replaces the list on page 1 or appends on later pages, and reports
 * the difference with DiffUtil through listUpdateCallback. removeById changes the list directly
 * and redraws everything instead.
 */
package app.trend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.live.util.LogUtils;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ContentViewHolder;
import app.prefs.HomePrefs;
import app.trend.ui.TrendMasterHolder;
import app.trend.ui.TrendUserHolder;

import text.StringUtils;

import com.bumptech.glide.manager.FlagsAndCache;
import com.ev.live.R;

import moment.Moment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrendAdapter extends RecyclerView.Adapter {
    /**
     * Receives DiffUtil updates from refreshList, and also the direct change report for a shown
     * row that was merged into in place.
     */
    public TrendListUpdateCallback listUpdateCallback;
    /**
     * Captured in onCreateViewHolder; null until the first holder is created.
     */
    public Context context;

    /**
     * Replaced by a new list on each refreshList call, so the old reference can still serve as the
     * diff's old side.
     */
    public List<Moment> moments = new ArrayList();
    /**
     * Checked only in refreshList; both constructors leave it false.
     */
    public boolean mergeEnabled;
    public String source;

    /**
     * Lets DiffUtil compare the old and new moment lists; a null list counts as empty.
     */
    public final class DiffCallback extends DiffUtil.Callback {
        public List<Moment> newList;
        public List<Moment> oldList;

        public DiffCallback(List oldList, ArrayList newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public final int getOldListSize() {
            return this.oldList != null ? this.oldList.size() : 0;
        }

        @Override
        public final int getNewListSize() {
            return this.newList != null ? this.newList.size() : 0;
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Moment oldMoment = this.oldList.get(oldItemPosition);
            Moment newMoment = this.newList.get(newItemPosition);
            // A merged post matches only another merged post with the same id and an equal
            // extraList, while unmerged posts match by id alone. For example, merged post a with
            // extras [x] against merged post a with extras [x, y] is not the same item, so
            // DiffUtil reports a removal and an insertion rather than a change.
            if (oldMoment.merged || newMoment.merged) {
                if (!oldMoment.merged || !newMoment.merged || !Objects.equals(oldMoment.id, newMoment.id) || !Objects.equals(oldMoment.extraList, newMoment.extraList)) {
                    return false;
                }
                return true;
            } else if (Objects.equals(oldMoment.id, newMoment.id)) {
                return true;
            }
            return false;
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Content equality is left to Moment.equals, which decides whether a change is
            // reported for rows judged to be the same item.
            return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
        }
    }

    // Forwards diff updates with positions shifted by one
    public final class TrendListUpdateCallback implements ListUpdateCallback {
        public TrendListUpdateCallback() {
        }

        @Override
        public final void onInserted(int positionStart, int itemCount) {
            TrendAdapter.this.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public final void onRemoved(int positionStart, int itemCount) {
            TrendAdapter.this.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public final void onMoved(int fromPosition, int toPosition) {
            TrendAdapter.this.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }

        @Override
        public final void onChanged(int positionStart, int itemCount, Object payload) {
            TrendAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount);
        }
    }

    public TrendAdapter() {
        this("source_home");
        this.mergeEnabled = false;
    }

    public TrendAdapter(String source) {
        this.source = source;
        this.listUpdateCallback = new TrendListUpdateCallback();
    }

    // Folds dto into nextDto when both share master, user, content and title
    public static boolean mergeComment(Moment nextDto, Moment dto) {
        // If either side is null or any of the four fields differ, it returns false and changes
        // nothing; Objects.equals treats two nulls as equal. Only nextDto is modified: dto is
        // appended to its lazily created extraList and nextDto is flagged merged, while the caller
        // drops dto from the incoming list.
        if (nextDto == null || dto == null || !Objects.equals(nextDto.masterId, dto.masterId) || !Objects.equals(nextDto.userId, dto.userId) || !Objects.equals(nextDto.content, dto.content) || !Objects.equals(nextDto.title, dto.title)) {
            return false;
        }
        if (nextDto.extraList == null) {
            nextDto.extraList = new ArrayList();
        }
        nextDto.extraList.add(dto);
        nextDto.merged = true;
        return true;
    }

    public final void removeById(String id) {
        LogUtils.writeLogLine("live trend, delete adapter id = " + id);
        // Only the first item whose non-null id equals id is removed, and a null id never matches.
        // notifyDataSetChanged rebinds all rows and bypasses the shifted callback.
        if (this.moments != null && this.moments.size() > 0) {
            Moment dto = null;
            int size = this.moments.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                Moment item = this.moments.get(i);
                if (item != null && item.id != null && item.id.equals(id)) {
                    dto = item;
                    break;
                }
                i++;
            }
            if (dto != null) {
                this.moments.remove(dto);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.moments == null ? 0 : this.moments.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Moment dto;
        // momentType 2 gives type 1051, which onCreateViewHolder inflates as a video row. Any
        // other type, a null item or an out-of-range position gives 1052, an image row.
        return (position >= this.moments.size() || (dto = this.moments.get(position)) == null || dto.momentType != 2) ? 1052 : 1051;
    }

    /**
     * page 1 replaces the shown list and any other page appends to it. arrayList is changed in
     * place: filtered and folded items are removed from it before its remaining items are added.
     */
    public final void refreshList(int page, ArrayList arrayList, boolean filterDeleted) {
        // filterDeleted enables filtering of new items against the cached ids.
        if (filterDeleted) {
            // Drop items whose ids are in the cached list of deleted ids
            if (FlagsAndCache.deletedTrendPostIds == null) {
                // The cache is static and built only on first use. It is assigned before parsing,
                // so a failed or partial parse is not retried. The stored JSON is an object whose
                // id_array holds objects carrying id_extra, and any parse exception simply stops
                // reading, keeping the ids added so far.
                FlagsAndCache.deletedTrendPostIds = new ArrayList();
                String string = HomePrefs.getInstance().getString("trend_del_cache_json");
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONArray optJSONArray = new JSONObject(string).optJSONArray("id_array");
                        if (optJSONArray != null) {
                            int length = optJSONArray.length();
                            for (int i2 = 0; i2 < length; i2++) {
                                FlagsAndCache.deletedTrendPostIds.add(optJSONArray.optJSONObject(i2).optString("id_extra"));
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            }
            if (FlagsAndCache.deletedTrendPostIds != null && FlagsAndCache.deletedTrendPostIds.size() > 0 && arrayList != null && arrayList.size() > 0) {
                ArrayList deletedMoments = new ArrayList();
                int size = arrayList.size();
                int size2 = FlagsAndCache.deletedTrendPostIds.size();
                // Each incoming post is checked against every cached id, so a post listed twice in
                // the cache is added twice to deletedMoments. removeAll removes every element
                // equal to one in deletedMoments, so the duplicates do no harm.
                for (int i3 = 0; i3 < size; i3++) {
                    String str = ((Moment) arrayList.get(i3)).id;
                    for (int i4 = 0; i4 < size2; i4++) {
                        if (Objects.equals(str, FlagsAndCache.deletedTrendPostIds.get(i4))) {
                            deletedMoments.add(arrayList.get(i3));
                            StringUtils.appendAndLog(new StringBuilder().append("live block, dup id = "), (String) FlagsAndCache.deletedTrendPostIds.get(i4));
                        }
                    }
                }
                if (deletedMoments.size() > 0) {
                    arrayList.removeAll(deletedMoments);
                }
            }
        }
        if (this.mergeEnabled && arrayList != null) {
            // Merge consecutive matching items, starting on a later page with the last item already shown
            int count = arrayList.size();
            ArrayList mergedMoments = new ArrayList();
            // Stays -1 on page 1 or when nothing is shown, so the second phase then starts at
            // index 0.
            int lastFolded = -1;
            if (page != 1 && this.moments != null && this.moments.size() > 0) {
                // Phase one folds leading new items into the last shown item, mutating that shown
                // object in place. lastFolded ends as the index of the last folded item, or -1 if none was
                // folded.
                Moment lastShown = this.moments.get(this.moments.size() - 1);
                int next = 0;
                while (next < count) {
                    Moment candidate = (Moment) arrayList.get(next);
                    if (!mergeComment(lastShown, candidate)) {
                        break;
                    }
                    mergedMoments.add(candidate);
                    lastFolded = next++;
                }
                // The diff below sees the same object on both sides, so the row is reported changed here.
                if (lastFolded >= 0) {
                    this.listUpdateCallback.onChanged(this.moments.size() - 1, 1, null);
                }
            }
            // The second phase runs only on items that were not folded above. For example, if five
            // new items arrive and the first two fold into the last shown post, lastFolded ends at
            // 1 and scanning starts at index 2.
            if (lastFolded < count - 1) {
                int start = lastFolded + 1;
                while (start < count) {
                    Moment head = (Moment) arrayList.get(start);
                    boolean foldedAny = false;
                    int runEnd = -1;
                    // Each follower is compared with the head rather than with the previous
                    // follower, and the run ends at the first mismatch. For example, with heads A,
                    // A1, A2, B where A1 and A2 match A, both fold into A, runEnd becomes 2 and
                    // the next head is B at index 3.
                    for (int next = start + 1; next < count; next++) {
                        Moment follower = (Moment) arrayList.get(next);
                        if (!mergeComment(head, follower)) {
                            break;
                        }
                        mergedMoments.add(follower);
                        runEnd = next;
                        foldedAny = true;
                    }
                    if (foldedAny) {
                        start = runEnd + 1;
                    } else {
                        start++;
                    }
                }
            }
            if (mergedMoments.size() > 0) {
                // Folded items are taken out of the incoming list here, leaving only heads and
                // unmatched posts.
                arrayList.removeAll(mergedMoments);
            }
        }
        ArrayList newMoments = new ArrayList();
        // On page 1 the new list is just the incoming items, so earlier rows disappear through the
        // diff.
        if (page != 1) {
            if (this.moments != null) {
                newMoments.addAll(this.moments);
            }
        }
        newMoments.addAll(arrayList);
        // The diff is computed against the still-current list and dispatched through the
        // position-shifting callback before moments is replaced.
        DiffUtil.calculateDiff(new DiffCallback(this.moments, newMoments)).dispatchUpdatesTo(this.listUpdateCallback);
        this.moments = newMoments;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        if (position < this.moments.size()) {
            holder.bind(position, this.moments.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.context = viewGroup.getContext();
        // The home source uses TrendMasterHolder, which also receives this adapter; any other
        // source uses TrendUserHolder. Type 1051 selects the video layout in both cases.
        if ("source_home".equals(source)) {
            return new TrendMasterHolder(LayoutInflater.from(this.context).inflate(viewType == 1051 ? R.layout.trend_item_video_layout_home : R.layout.trend_item_image_layout_home, viewGroup, false), source, this);
        }
        return new TrendUserHolder(LayoutInflater.from(this.context).inflate(viewType == 1051 ? R.layout.trend_item_video_layout : R.layout.trend_item_image_layout, viewGroup, false), source);
    }
}
