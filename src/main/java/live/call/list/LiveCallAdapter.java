/*
 * Shows a list of calls in a RecyclerView, each row with user and master pictures, names, order ID
 * and talk time. onCreateViewHolder records the parent's context, which bind and ItemClickListener
 * later use to load images and start activities. Each bind attaches a new ItemClickListener that
 * carries the row position and the holder, and the listener reaches back to this adapter through
 * getOwner.
 */
package live.call.list;

import app.util2.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.jaltavik.JaltaVikCall;

import java.util.ArrayList;

import app.live.util.LogUtils;

/**
 * There is one view type, and each element of items is cast to JaltaVikCall on bind. A null
 * list counts as zero rows.
 */
public final class LiveCallAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Each element must be a JaltaVikCall for bind and Serializable for the tap path in
     * ItemClickListener.
     */
    public ArrayList items = new ArrayList<>();

    public final class LiveCallViewHolder extends BaseViewHolder {
        public ImageView masterImage;
        public TextView masterName;
        public TextView orderIdText;
        /**
         * These four views are looked up as field initializers, which run after super(view) has
         * set itemView and before the constructor body's three lookups.
         */
        public View itemBackground = this.itemView.findViewById(R.id.live_call_bg_iv);
        public ImageView userImage = (ImageView) this.itemView.findViewById(R.id.live_call_user_iv);
        public TextView userName = (TextView) this.itemView.findViewById(R.id.live_call_user_name_tv);
        public TextView timeText = (TextView) this.itemView.findViewById(R.id.live_call_time_tv);

        public LiveCallViewHolder(View view) {
            super(view);
            this.masterImage = (ImageView) this.itemView.findViewById(R.id.live_call_master_iv);
            this.masterName = (TextView) this.itemView.findViewById(R.id.live_call_master_name_tv);
            this.orderIdText = (TextView) this.itemView.findViewById(R.id.live_call_order_id_tv);
        }

        // Gives the click listener access to the enclosing adapter.
        public LiveCallAdapter getOwner() {
            return LiveCallAdapter.this;
        }

        @Override
        public final void bind(int position) {
            // An element that is not a JaltaVikCall throws ClassCastException here.
            JaltaVikCall jaltaVikCall = (JaltaVikCall) LiveCallAdapter.this.items.get(position);
            // Both pictures are loaded with the same arguments apart from the URL and the target
            // view: the URL is built from userId for the user picture and from masterId for the
            // master picture.
            ImageLoader.loadImage(LiveCallAdapter.this.context, LogUtils.buildUserHeadUrl(jaltaVikCall.userId), 65, jaltaVikCall.defaultTimeLimit, R.drawable.home_live_item_image_c_default, this.userImage);
            ImageLoader.loadImage(LiveCallAdapter.this.context, LogUtils.buildMasterImageUrl(jaltaVikCall.masterId), 65, jaltaVikCall.defaultTimeLimit, R.drawable.home_live_item_image_c_default, this.masterImage);
            String displayName = jaltaVikCall.nickname;
            // An empty or null nickname falls back to realName.
            if (TextUtils.isEmpty(jaltaVikCall.nickname)) {
                displayName = jaltaVikCall.realName;
            }
            this.userName.setText(displayName);
            this.masterName.setText(jaltaVikCall.masterName);
            this.orderIdText.setText("ID: " + jaltaVikCall.callOrderId);
            // A talkTime of 12 shows as "Time: 12mins".
            this.timeText.setText("Time: " + jaltaVikCall.talkTime + "mins");
            // The listener is rebuilt on each bind, so a recycled holder carries its current
            // position.
            this.itemBackground.setOnClickListener(new ItemClickListener(position, 0, this));
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row reports type 1, and onCreateViewHolder ignores the type.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        this.context = context;
        return new LiveCallViewHolder(LayoutInflater.from(context).inflate(R.layout.live_call_list_item, viewGroup, false));
    }
}
