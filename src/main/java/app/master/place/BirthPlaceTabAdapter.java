/*
 * RecyclerView adapter that shows UserProfile entries as place rows, each row reading the name, or
 * "name, remark" when a remark is present. setPlaceList replaces the whole list and redraws every
 * row. A tap reports the row's bind-time position to OnPlaceSelectedListener. There is one view
 * type, built from birth_place_item. bind sets a click listener on the row, and onBindViewHolder
 * then replaces it with a TabItemClickListener when a listener is set. Both call the same method
 * with the same position.
 */
package app.master.place;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.UserProfile;

import app.live.util.LogUtils;

import audio.LogHelper;

import com.ev.live.R;

import java.util.List;

public final class BirthPlaceTabAdapter extends RecyclerView.Adapter {

    /**
     * Null until setPlaceList is first called, and getItemCount reports 0 in that case.
     */
    public List<UserProfile> places;
    /**
     * Read again at bind time and at click time, so changing it only affects rows bound or clicked
     * afterwards.
     */
    public OnPlaceSelectedListener listener;

    public void setPlaceList(List<UserProfile> list) {
        // The list must not be null, because size() is called before it is stored.
        LogUtils.writeLogLine("tab adapter setDataList" + list.size());
        places = list;
        notifyDataSetChanged();
    }


    /* ---------------------- Adapter Overrides ---------------------- */

    @Override
    public int getItemCount() {
        return places != null ? places.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PlaceViewHolder instances.
        final BasePlaceViewHolder baseHolder = (BasePlaceViewHolder) holder;
        baseHolder.bind(position);
        LogUtils.writeLogLine("tab adapter onBindViewHolder");

        if (listener != null) {
            // itemView is the same view bind stored as root, so this listener replaces the one
            // bind just set.
            holder.itemView.setOnClickListener( new TabItemClickListener(this, position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.writeLogLine("tab adapter onCreateViewHolder 000");

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birth_place_item, parent, false);

        BasePlaceViewHolder holder = new PlaceViewHolder(v);
        LogUtils.writeLogLine("tab adapter onCreateViewHolder");

        return holder;
    }

    /* ---------------------- View Holder ---------------------- */

    public abstract class BasePlaceViewHolder extends RecyclerView.ViewHolder {

        public BasePlaceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the holder for the given adapter position, read from the enclosing adapter's
         * places.
         */
        public abstract void bind(final int position);

    }


    public final class PlaceViewHolder extends BasePlaceViewHolder {

        public TextView placeName;
        public View root;

        public PlaceViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder and reused across rebinds.
            placeName = itemView.findViewById(R.id.place_name);
            root = itemView;
        }


            public void bind(final int position) {

                LogHelper.logWithValue("quote tab adapter ", position);

                // Positions past the end leave the row showing whatever text it had from its
                // previous bind.
                if(position < places.size()) {
                    UserProfile model = places.get(position);

                    String name = model.name;
                    // For name "Pune" and remark "India" the row reads "Pune, India"; a null or
                    // empty remark leaves just "Pune".
                    if(!TextUtils.isEmpty(model.remark)) {
                        name = model.name + ", " + model.remark;
                    }

                    placeName.setText(name);

                    // The captured position is the one at bind time, not the current adapter
                    // position.
                    root.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            if (listener != null) {
                                listener.onPlaceSelected(position);
                            }
                        }
                    });
                }
           }

    }


    /* ---------------------- Callbacks ---------------------- */

    public interface OnPlaceSelectedListener {
        /**
         * Receives the index into the list last given to setPlaceList.
         */
        void onPlaceSelected(int pos);
    }
}
