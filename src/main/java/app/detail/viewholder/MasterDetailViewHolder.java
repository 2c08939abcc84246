/*
 * Shows a master's profile block: subscription section, badge strip, photo wall, speciality list,
 * skill tags and an expandable introduction. Views are found once in the constructor. bind acts
 * only on a MasterProfile, shows or hides each section depending on whether its data is present,
 * and fills it. Badge and skill views are inflated per item on every bind, and the badge strip is
 * cleared of its old children first. Finally, the badge area and the badge list tap target get
 * click listeners that carry this holder and the profile.
 */
package app.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.LinkItem;
import api.model.MasterProfile;

import app.adapter.ItemClickListener;
import app.list.ContentViewHolder;
import app.ui.dialogs.BaseSelectableAdapter;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelTagFlowLayout;
import com.ev.live.ui.detail.widget.MasterPlusView;
import com.ev.live.ui.detail.widget.PhotoWallView;
import com.ev.live.ui.detail.widget.SpecialityListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import evaluation2.EvaluationText;

import java.util.ArrayList;

import live.ui.click.ActionClickListener;

public final class MasterDetailViewHolder extends ContentViewHolder {

    public Context context;

    public PhotoWallView photoWallView;

    public SpecialityListView specialityView;

    public ExpandableTextView descriptionText;

    public MasterLabelTagFlowLayout skillFlowLayout;

    public View categoryTitleView;

    public View badgeContainer;

    public View badgeClickView;

    public LinearLayout badgeLayout;

    public MasterPlusView plusView;

    /**
     * Every child view is looked up here once; bind only updates them.
     */
    public MasterDetailViewHolder(View view) {
        super(view);
        context = view.getContext();
        badgeLayout = (LinearLayout) view.findViewById(R.id.master_badge_ll);
        descriptionText = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
        badgeContainer = view.findViewById(R.id.master_badge_layout);
        badgeClickView = view.findViewById(R.id.master_badge_list_click_view);
        categoryTitleView = view.findViewById(R.id.master_detail_category_title);
        photoWallView = (PhotoWallView) view.findViewById(R.id.master_detail_photo_list_view);
        skillFlowLayout = (MasterLabelTagFlowLayout) view.findViewById(R.id.master_skill_flow_layout);
        plusView = (MasterPlusView) view.findViewById(R.id.master_plus_layout);
        specialityView = (SpecialityListView) view.findViewById(R.id.master_speciality_view);
    }

    @Override
    public final void bind(int position, BaseDto data) {
        if (data instanceof MasterProfile) {
            MasterProfile profile = (MasterProfile) data;


            // The plus section is shown whenever subscribeMember is non-null, even if that list is
            // empty.
            if (profile.subscribeMember != null) {

                plusView.setVisibility(View.VISIBLE);
                plusView.setDataList(profile.subscribeMember);

            } else {
                plusView.setVisibility(View.GONE);
            }

            // master badges
            ArrayList<LinkItem> items = profile.extraTagList;
            // A null or empty extraTagList hides the whole badge container.
            if (items != null && items.size() > 0) {
                badgeContainer.setVisibility(View.VISIBLE);
                // The holder is recycled and this loop only appends, so old badge views must be
                // removed first; otherwise badges from a previous profile would pile up.
                badgeLayout.removeAllViews();
                for (int index = 0 ;index < profile.extraTagList.size(); index++) {
                    ViewGroup parent = badgeLayout;
                    LinkItem item = (LinkItem) profile.extraTagList.get(index);
                    // Inflated against badgeLayout with attachToRoot false, so it gets the
                    // parent's layout params, then added explicitly at the end of the loop.
                    View badgeItem = LayoutInflater.from(context).inflate(R.layout.home_detail_badge_item, parent, false);
                    ImageView badgeItemView = (ImageView) badgeItem.findViewById(R.id.badge_item_img_view);
                    TextView textView = (TextView) badgeItem.findViewById(R.id.badge_item_text_view);
                    ImageLoader.load(context, item.url, badgeItemView);
                    // Each badge view is freshly inflated, so hiding the text for an empty name
                    // needs no reset on a later bind.
                    if (!TextUtils.isEmpty(item.name)) {
                        textView.setText(item.name);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    parent.addView(badgeItem);
                }
            } else {
                badgeContainer.setVisibility(View.GONE);
            }


            // profile photos
            photoWallView.setDataList(profile.photoWallList);

            // specialities
            specialityView.setDataList(profile.noticeList);

            // labels - skills
            if (profile.tagList != null && profile.tagList.size() > 0) {
                // With no tags both the title and the flow layout are hidden.
                categoryTitleView.setVisibility(View.VISIBLE);
                skillFlowLayout.setVisibility(View.VISIBLE);
                // A new adapter is set on every bind. createView builds one chip per
                // EvaluationText, showing text1 as the label and loading text3 as an icon URL; the
                // icon is hidden when text3 is empty.
                skillFlowLayout.setAdapter(new BaseSelectableAdapter<EvaluationText>(profile.tagList) {
                    @Override
                    public final View createView(Object item) {
                        EvaluationText et = (EvaluationText) item;
                        View view = LayoutInflater.from(context).inflate(
                                R.layout.detail_skill_item_layout, skillFlowLayout, false);
                        TextView text = (TextView) view.findViewById(R.id.skill_item_tv);
                        text.setText(et.text1);
                        ImageView iv = (ImageView) view.findViewById(R.id.skill_item_img);
                        if (TextUtils.isEmpty(et.text3)) {
                            iv.setVisibility(View.GONE);
                        } else {
                            iv.setVisibility(View.VISIBLE);
                            ImageLoader.loadWithFallback(-1, context, iv, et.text3);
                        }
                        return view;
                    }
                });
            } else {
                categoryTitleView.setVisibility(View.GONE);
                skillFlowLayout.setVisibility(View.GONE);
            }

            descriptionText.setText(profile.introduction);

            // Listeners are replaced on each bind, so a click carries the profile now shown rather
            // than one from an earlier bind of this recycled holder.
            badgeContainer.setOnClickListener(new ItemClickListener(this, profile, 1));
            badgeClickView.setOnClickListener(new ActionClickListener(2, this, profile));

        }
    }
}
