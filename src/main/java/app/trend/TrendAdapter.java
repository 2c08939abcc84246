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

import com.bumptech.glide.manager.g_2;
import com.ev.live.R;

import moment.Moment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrendAdapter extends RecyclerView.Adapter {
    public TrendListUpdateCallback listUpdateCallback;
    public Context context;

    public List<Moment> moments = new ArrayList();
    public boolean mergeEnabled;
    public String source;

    public final class DiffCallback extends DiffUtil.Callback {
        public List<Moment> newList;
        public List<Moment> oldList;

        public DiffCallback(List list, ArrayList arrayList) {
            this.oldList = list;
            this.newList = arrayList;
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
        public final boolean areItemsTheSame(int i, int i2) {
            Moment moment = this.oldList.get(i);
            Moment moment2 = this.newList.get(i2);
            // A merged item only matches another merged item with the same id and an equal
            // extraList. A merged and an unmerged item with the same id count as different, so the
            // change is shown as remove plus insert.
            if (moment.merged || moment2.merged) {
                if (!moment.merged || !moment2.merged || !Objects.equals(moment.id, moment2.id) || !Objects.equals(moment.extraList, moment2.extraList)) {
                    return false;
                }
                return true;
            } else if (Objects.equals(moment.id, moment2.id)) {
                return true;
            }
            return false;
        }

        @Override
        public final boolean areContentsTheSame(int i, int i2) {
            return this.oldList.get(i).equals(this.newList.get(i2));
        }
    }

    // Forwards diff updates with positions shifted by one
    public final class TrendListUpdateCallback implements ListUpdateCallback {
        public TrendListUpdateCallback() {
        }

        @Override
        public final void onInserted(int i, int i2) {
            TrendAdapter.this.notifyItemRangeInserted(i + 1, i2);
        }

        @Override
        public final void onRemoved(int i, int i2) {
            TrendAdapter.this.notifyItemRangeRemoved(i + 1, i2);
        }

        @Override
        public final void onMoved(int i, int i2) {
            TrendAdapter.this.notifyItemMoved(i + 1, i2 + 1);
        }

        @Override
        public final void onChanged(int i, int i2, Object obj) {
            TrendAdapter.this.notifyItemRangeChanged(i + 1, i2);
        }
    }

    public TrendAdapter() {
        // The home source with merging off.
        this("source_home");
        this.mergeEnabled = false;
    }

    public TrendAdapter(String str) {
        this.source = str;
        this.listUpdateCallback = new TrendListUpdateCallback();
    }

    // Folds dto into nextDto when both share master, user, content and title
    public static boolean mergeComment(Moment nextDto, Moment dto) {
        // All four fields must be equal. Null on either side never merges.
        if (nextDto == null || dto == null || !Objects.equals(nextDto.masterId, dto.masterId) || !Objects.equals(nextDto.userId, dto.userId) || !Objects.equals(nextDto.content, dto.content) || !Objects.equals(nextDto.title, dto.title)) {
            return false;
        }
        if (nextDto.extraList == null) {
            nextDto.extraList = new ArrayList();
        }
        // The absorbed item is kept in extraList; the caller must drop it from its own list.
        nextDto.extraList.add(dto);
        nextDto.merged = true;
        return true;
    }

    public final void removeById(String str) {
        LogUtils.writeLogLine("live trend, delete adapter id = " + str);
        // Only the first item with a matching id is removed. The whole list is redrawn rather than
        // offsetting a position.
        if (this.moments != null && this.moments.size() > 0) {
            Moment dto = null;
            int size = this.moments.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                Moment dto2 = this.moments.get(i);
                if (dto2 != null && dto2.id != null && dto2.id.equals(str)) {
                    dto = dto2;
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
    public final int getItemViewType(int i) {
        Moment dto;
        // momentType 2 gets type 1051 (video layout); everything else, including null items, gets
        // 1052 (image layout).
        return (i >= this.moments.size() || (dto = this.moments.get(i)) == null || dto.momentType != 2) ? 1052 : 1051;
    }

    public final void refreshList(int i, ArrayList arrayList, boolean z) {
        // z enables filtering of new items against the cached ids.
        if (z) {
            // Drop items whose ids are in the cached list of deleted ids
            if (g_2.b == null) {
                g_2.b = new ArrayList();
                String string = HomePrefs.getInstance().getString("trend_del_cache_json");
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONArray optJSONArray = new JSONObject(string).optJSONArray("id_array");
                        if (optJSONArray != null) {
                            int length = optJSONArray.length();
                            for (int i2 = 0; i2 < length; i2++) {
                                g_2.b.add(optJSONArray.optJSONObject(i2).optString("id_extra"));
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            }
            if (g_2.b != null && g_2.b.size() > 0 && arrayList != null && arrayList.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                int size = arrayList.size();
                int size2 = g_2.b.size();
                for (int i3 = 0; i3 < size; i3++) {
                    String str = ((Moment) arrayList.get(i3)).id;
                    for (int i4 = 0; i4 < size2; i4++) {
                        // An id repeated in the cache adds the item twice; removeAll still drops
                        // it once.
                        if (Objects.equals(str, g_2.b.get(i4))) {
                            arrayList2.add(arrayList.get(i3));
                            StringUtils.appendAndLog(new StringBuilder().append("live block, dup id = "), (String) g_2.b.get(i4));
                        }
                    }
                }
                if (arrayList2.size() > 0) {
                    arrayList.removeAll(arrayList2);
                }
            }
        }
        if (this.mergeEnabled && arrayList != null) {
            // Merge consecutive matching items, starting with the last item already shown
            int size3 = arrayList.size();
            ArrayList arrayList3 = new ArrayList();
            int i5 = -1;
            if (this.moments != null && this.moments.size() > 0) {
                // Phase one folds leading new items into the last shown item, mutating that shown
                // object in place. i5 ends as the index of the last folded item, or -1 if none was
                // folded.
                Moment dto = this.moments.get(this.moments.size() - 1);
                int i6 = 0;
                while (i6 < size3) {
                    Moment dto2 = (Moment) arrayList.get(i6);
                    if (!mergeComment(dto, dto2)) {
                        break;
                    }
                    arrayList3.add(dto2);
                    i5 = i6++;
                }
            }
            // Phase two merges each remaining item with the run of matching items after it and
            // skips past that run. For example [B, B', B'', C] becomes [B, C], with B.extraList
            // holding B' and B''.
            if (i5 < size3 - 1) {
                int i7 = i5 + 1;
                while (i7 < size3) {
                    Moment dto3 = (Moment) arrayList.get(i7);
                    boolean z2 = false;
                    int i8 = -1;
                    for (int i9 = i7 + 1; i9 < size3; i9++) {
                        Moment dto4 = (Moment) arrayList.get(i9);
                        if (!mergeComment(dto3, dto4)) {
                            break;
                        }
                        arrayList3.add(dto4);
                        i8 = i9;
                        z2 = true;
                    }
                    if (z2) {
                        i7 = i8 + 1;
                    } else {
                        i7++;
                    }
                }
            }
            if (arrayList3.size() > 0) {
                arrayList.removeAll(arrayList3);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        // Page 1 replaces the list; any other page appends to the current items.
        if (i != 1) {
            if (this.moments != null) {
                arrayList4.addAll(this.moments);
            }
        }
        arrayList4.addAll(arrayList);
        // The diff needs the old list, so moments is replaced only after dispatch. Updates go
        // through listUpdateCallback, shifted by one.
        DiffUtil.calculateDiff(new DiffCallback(this.moments, arrayList4)).dispatchUpdatesTo(this.listUpdateCallback);
        this.moments = arrayList4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        if (i < this.moments.size()) {
            holder.bind(i, this.moments.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        // The home source uses TrendMasterHolder; every other source uses TrendUserHolder.
        if ("source_home".equals(source)) {
            return new TrendMasterHolder(LayoutInflater.from(this.context).inflate(i == 1051 ? R.layout.trend_item_video_layout_home : R.layout.trend_item_image_layout_home, viewGroup, false), source, this);
        }
        return new TrendUserHolder(LayoutInflater.from(this.context).inflate(i == 1051 ? R.layout.trend_item_video_layout : R.layout.trend_item_image_layout, viewGroup, false), source);
    }
}
