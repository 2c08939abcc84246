/*
 * Binds MasterRelation rows into a RecyclerView, picking one of two row layouts by
 * SessionHelper.isMasterMode() when each holder is created. updateData fills the shared items
 * list, and each holder's bindData reads items at the bound position to fill its views and attach
 * click handlers. The handlers reach the owning fragment only through listener, cast to
 * FollowAdapterListener, and then read the fragment's dataList at that same position. The Context
 * captured in onCreateViewHolder is what bindData uses for image loading, the detail screen and
 * chat.
 */
package app.following;

import app.util.CommonUtils;
import app.util2.ImageLoader;
import app.util2.ToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import format.CurrencyFormatter;

import api.model.MasterRelation;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import camera.CameraHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.follow.FollowMasterFragment;
import app.follow.FollowAdapterListener;
import app.follow.FollowResetCallback;
import app.follow.SayHelloCallback;
import app.follow2.FollowManager;
import app.follow2.PendingGreetingCallback;
import app.solraria.FollowTipsDialog;

public final class FollowingAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for every row; each element is cast to MasterRelation at bind time, so only
     * MasterRelation entries may be added.
     */
    public ArrayList items;
    /**
     * Stays null until the first holder is created; bind code and click handlers read it.
     */
    public Context context;

    /**
     * Both holders cast this to FollowAdapterListener, so that is the type to set; while it is
     * null, the dialog and greeting taps do nothing.
     */
    public OnItemActionListener listener;

    /**
     * Master-mode rows compare this with "1", and that value hides the greeting button on every
     * row whatever each item's greetingRecorded is.
     */
    public String source;


    public FollowingAdapter(String src) {
        this.items = new ArrayList();
        this.source = src;
    }


    /**
     * A state of 1 replaces the whole list and redraws everything; any other state appends. For
     * example, with 10 rows and 5 new entries the append path calls notifyItemRangeInserted(10,
     * 5), so existing rows are not rebound. The parameter named source shadows the field of the
     * same name.
     */
    public final void updateData(int state, List source) {
        if (state == 1) {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            items.addAll(source);
            notifyDataSetChanged();
        } else {
            int startPosition = items.size();
            this.items.addAll(source);
            notifyItemRangeInserted(startPosition, this.items.size() - startPosition);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Every holder made by onCreateViewHolder extends BaseViewHolder, so the cast holds and
     * binding is handed to that holder's bindData.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so the inner holders use the RecyclerView's own Context.
        this.context = parent.getContext();
        // viewType is ignored. The layout and holder class depend only on SessionHelper.isMasterMode() at creation
        // time.
        if (SessionHelper.isMasterMode()) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.master_following_item, parent, false);
            return new MasterFollowingHolder(view);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.following_item, parent, false);
        return new FollowingViewHolder(view);
    }


    /**
     * Plain-mode row: status 1 shows the following view, any other status shows the unfollow view.
     */
    public final class FollowingViewHolder extends BaseViewHolder {
        public View unfollowView;
        public View followView;
        public View rootView;
        public ImageView avatar;
        public TextView nameView;

        @Override
        public final void bindData(int position) {
            // The click handlers capture this bind-time position and item, so they stay correct
            // only while rows are rebound after any change that shifts positions.
            MasterRelation item = (MasterRelation) items.get(position);
            ImageLoader.loadAvatar(context, ((api.model.MasterRelation) item).masterInfo.detailKey, avatar);
            nameView.setText(((api.model.MasterRelation) item).masterInfo.name);
            if (((api.model.MasterRelation) item).status == 1) {
                followView.setVisibility(View.VISIBLE);
                unfollowView.setVisibility(View.GONE);
            } else {
                unfollowView.setVisibility(View.VISIBLE);
                followView.setVisibility(View.GONE);
            }
            // Tapping the followed state does not unfollow directly: it opens a FollowTipsDialog
            // stored on the fragment and leaves the change to the FollowResetCallback attached to
            // it.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OnItemActionListener actionListener = listener;
                    if (actionListener != null) {
                        FollowAdapterListener adapterListener = (FollowAdapterListener) actionListener;
                        FollowMasterFragment fragment = adapterListener.fragment;
                        // This indexes the fragment's dataList with the adapter position, so
                        // that list must match items index for index.
                        adapterListener.fragment.tipsDialog = new FollowTipsDialog(fragment.activity,
                                (MasterRelation) fragment.dataList.get(position));
                        FollowTipsDialog dialog = adapterListener.fragment.tipsDialog;
                        dialog.unfollowListener = new FollowResetCallback(adapterListener, position);
                        dialog.show();
                    }
                }
            });

            // Following again is optimistic: the request goes out with no callback, and the item's
            // status and both views switch to followed at once without waiting for the server.
            unfollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    FollowManager.getInstance().followMaster(((api.model.MasterRelation) item).masterId, "0", null);
                    ((api.model.MasterRelation) item).status = 1;
                    followView.setVisibility(View.VISIBLE);
                    unfollowView.setVisibility(View.GONE);
                }
            });

            // A tap elsewhere on the row opens the detail screen for the master's profileId.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MasterDetailActivity.start(context, ((api.model.MasterRelation) item).masterInfo.profileId);
                }
            });
        }


        public FollowingViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_head);
            followView = itemView.findViewById(R.id.following_tv);
            unfollowView = itemView.findViewById(R.id.unfollowing_tv);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            rootView = itemView;
        }
    }


    /**
     * Row layout used when SessionHelper.isMasterMode() is true.
     */
    public final class MasterFollowingHolder extends BaseViewHolder {
        public ImageView level1Icon;
        public ImageView level2Icon;
        public TextView spendView;
        public TextView timeView;
        public View followView;
        public View rootView;
        public ImageView avatar;
        public TextView nameView;

        @Override
        public final void bindData(int position) {
            MasterRelation item = (MasterRelation) items.get(position);
            // The avatar URL is built from the user's id, requested at size 46 with user_default
            // as the placeholder.
            ImageLoader.loadImage(context, LogUtils.buildUserHeadUrl(item.userId), 46, R.drawable.user_default, avatar);
            String nickname = item.nickname;
            nameView.setText(nickname);
            // The greeting button is hidden when greetingRecorded is 1, or on every row when
            // source is "1".
            if (item.greetingRecorded == 1 || TextUtils.equals("1", source)) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
            }
            // The nickname set above is overwritten here. A non-empty formatted country is first
            // passed through appendWithSeparator with a space and then prefixed to the nickname;
            // an empty one leaves just the nickname.
            String country = CameraHolder.formatCountry(item.country);
            if (!TextUtils.isEmpty(country)) {
                country = CurrencyFormatter.appendWithSeparator(country, " ");
            }
            nameView.setText(country + nickname);
            // Exactly one level icon shows: level2Icon for a positive accountBalance, level1Icon
            // for zero or below.
            if (item.accountBalance > 0) {
                level2Icon.setVisibility(View.VISIBLE);
                level1Icon.setVisibility(View.GONE);
            } else {
                level2Icon.setVisibility(View.GONE);
                level1Icon.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.subscribeInfo)) {
                timeView.setText(item.subscribeInfo);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
            // serverTime and spend are boxed as Integers and passed in that order as the format
            // arguments of follow_spend_time.
            spendView.setText(CommonUtils.formatString(R.string.follow_spend_time, new Object[]{Integer.valueOf(item.serverTime), Integer.valueOf(item.spend)}));
            // With no hello text on the activity only a toast shows; otherwise a tip dialog opens
            // and a signed request is sent, whose result reaches SayHelloCallback for this
            // position through PendingGreetingCallback.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OnItemActionListener actionListener = listener;
                    if (actionListener != null) {
                        FollowAdapterListener adapterListener = (FollowAdapterListener) actionListener;
                        if (TextUtils.isEmpty(adapterListener.fragment.activity.helloText)) {
                            ToastUtil.show(R.string.say_hello_tips);
                        } else {
                            adapterListener.fragment.activity.showTipDialog();
                            FollowMasterFragment fragment = adapterListener.fragment;
                            HashMap map = new HashMap<>();
                            // Ids come from the fragment's dataList at this position, which must
                            // mirror items.
                            map.put("master_id", ((MasterRelation) fragment.dataList.get(position)).masterId);
                            map.put("greet_user_id", ((MasterRelation) fragment.dataList.get(position)).userId);
                            FollowManager manager = FollowManager.getInstance();
                            SayHelloCallback callback = new SayHelloCallback(fragment, position);
                            ApiClient.getWithSimpleCallback(
                                    ApiClient.buildSignedUrl("/Greeting/master_initiate_greeting_record", map),
                                    new PendingGreetingCallback(manager, callback));
                        }
                    }
                }
            });

            // Opens a chat with this user, passing the nickname without the country prefix.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SessionHelper.startChat(context, item.userId, item.nickname);
                }
            });
        }


        public MasterFollowingHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_head);
            followView = itemView.findViewById(R.id.following_tv);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            level2Icon = (ImageView) itemView.findViewById(R.id.user_leve2);
            level1Icon = (ImageView) itemView.findViewById(R.id.user_leve1);
            timeView = (TextView) itemView.findViewById(R.id.pro_time_tv);
            spendView = (TextView) itemView.findViewById(R.id.spend_num_tv);
            rootView = itemView;
        }
    }


    /**
     * Shared base for both row types, so onBindViewHolder can bind either one through bindData
     * with the adapter position.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public abstract void bindData(int position);

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Declares no methods; the click handlers cast it to FollowAdapterListener, so that is the
     * implementation they need.
     */
    public interface OnItemActionListener {
    }
}
