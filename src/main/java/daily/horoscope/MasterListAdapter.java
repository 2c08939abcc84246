/*
 * Shows consultants from a list of BaseData in a RecyclerView, one dayly_master_item row each.
 * onCreateViewHolder stores the parent's Context in a shared field. Each holder later uses that
 * Context to load the avatar and to open the detail screen on click, so a holder must be created
 * before any bind. onBindViewHolder hands the position to the holder, which reads the item
 * straight from the adapter's masters list and fills the row. setDataList swaps the whole list and
 * redraws all rows.
 */
package daily.horoscope;

import app.apksig.ApkSignatureUtils;
import app.list.PositionViewHolder;
import app.live.util.LogUtils;
import app.util.CommonUtils;
import app.util2.ImageLoader;

import audio.LogHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.GemsNumView;

import cymetec.BaseData;
import cymetec.ConsultantInfo;

import java.util.List;

// Adapter for the master list
public final class MasterListAdapter extends RecyclerView.Adapter {

   public List<BaseData> masters;

   public final void setDataList(List<BaseData> masters) {
      this.masters = masters;
      notifyDataSetChanged();
   }
   /**
    * Overwritten on every onCreateViewHolder; all holders read the latest value.
    */
   public Context context;

   @Override
   public final int getItemCount() {
      return masters != null ? masters.size()  : 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((PositionViewHolder)holder).bindPosition(position);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      context = parent.getContext();
      View view = LayoutInflater.from(context).inflate(R.layout.dayly_master_item, parent, false);
      MasterViewHolder viewHolder = new MasterViewHolder(view);
      return viewHolder;
   }

   public final class MasterViewHolder extends PositionViewHolder {
      public ImageView messageIcon;
      public ImageView phoneIcon;
      public TextView nameText;
      public TextView languageText;
      public FrameLayout statusLayout;
      public TextView tipsText;
      public View root;
      public TextView statusText;
      public GemsNumView chargeView;
      public ImageView headerImage;
      public View firstView;

      public MasterViewHolder(View view) {
         super(view);
         root = view;
         headerImage = view.findViewById(R.id.master_header_img);
         messageIcon = view.findViewById(R.id.server_message);
         phoneIcon = view.findViewById(R.id.server_phone);
         nameText = view.findViewById(R.id.master_name);
         languageText = view.findViewById(R.id.master_language);
         firstView = view.findViewById(R.id.first_view);
         statusLayout = itemView.findViewById(R.id.master_status_fl);
         statusText = itemView.findViewById(R.id.master_status);
         tipsText = itemView.findViewById(R.id.tips);
         chargeView = itemView.findViewById(R.id.master_charge);
      }

      @Override
      public final void bindPosition(int position) {
         LogHelper.logWithValue("DaylyMasterAdapterquote tab adapter ", position);

         // The leading spacer view is shown only on the first row. This runs before the data
         // checks, so it is set even when the item is missing or not a ConsultantInfo.
         if (position == 0) {
            firstView.setVisibility(View.VISIBLE);
         } else {
            firstView.setVisibility(View.GONE);
         }
         // Rows past the end of the list, or any row when masters is null, keep whatever text they
         // showed before.
         if (masters == null || position >= masters.size()) return;
         BaseData baseData = masters.get(position);
         if (baseData instanceof ConsultantInfo) {
            ConsultantInfo masterInfo = (ConsultantInfo) baseData;
            String imageUrl = LogUtils.buildMasterImageUrl(masterInfo.consultantId);
            ImageLoader.loadImage(R.drawable.user_default, context, headerImage, imageUrl);
            // States 1 and 2 show the icon and 3 hides it; any other state leaves the visibility
            // from this holder's previous bind.
            if ((masterInfo).chatState == 1 || (masterInfo).chatState == 2) {
               messageIcon.setVisibility(0);
            } else if ((masterInfo).chatState == 3) {
               messageIcon.setVisibility(8);
            }
            if ((masterInfo).phoneState == 1 || (masterInfo).phoneState == 2) {
               phoneIcon.setVisibility(0);
            } else if ((masterInfo).phoneState == 3) {
               phoneIcon.setVisibility(8);
            }

            nameText.setText((masterInfo).name);
            languageText.setText((masterInfo).languages);

            // lineState 2 is busy, 1 available and 4 live; 0, 3 and every other value fall through
            // to offline.
            if ((masterInfo).lineState == 2) {
               statusLayout.setBackgroundColor(-32989);
               statusText.setText(R.string.status_busy);
            } else if ((masterInfo).lineState == 1) {
               statusLayout.setBackgroundResource(R.drawable.master_status_available);
               statusText.setText(R.string.master_online);
            } else if ((masterInfo).lineState == 4) {
               statusLayout.setBackgroundColor(-15875598);
               statusText.setText(R.string.live_status);
            } else {
               statusLayout.setBackgroundColor(-5198659);
               statusText.setText(R.string.offline);
            }

            // For example, experience 5 is passed as the single argument to the time_n_years
            // string.
            tipsText.setText(CommonUtils.formatString(R.string.time_n_years, Integer.valueOf((masterInfo).experience)));
            // A charge that parses to 0.0 shows the free label; otherwise the charge string is
            // shown as received.
            if (ApkSignatureUtils.parseDoubleOrZero((masterInfo).charge) == 0.0) {
               chargeView.setTextFree(R.string.home_free);
            } else {
               chargeView.setText(masterInfo.charge);
            }

            // A new listener replaces the old one on each bind, so a recycled row opens the
            // consultant it currently shows.
            root.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  MasterDetailActivity.start(context, masterInfo.consultantId);
               }
            });
         }

      }
   }
}
