/*
 * Supplies horoscope tab fragments to a view pager. Only reloadFragments fills the fragment list,
 * so the pager shows nothing until that call. reloadFragments first removes any earlier fragments
 * from the FragmentManager. It then builds new tabs according to horoType, giving each the shared
 * horoscopeList and MasterProfile. Finally it notifies the pager so it requests its pages again.
 */
package daily.horoscope;

import helper.FragmentTransactionHelper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import api.model.MasterProfile;

import app.live.fragments.BaseLiveFragment;

import com.bumptech.glide.manager.SessionHelper;

import cymetec.BaseData;

import java.util.ArrayList;
import java.util.List;

import app.horoscope.ui.HoroscopeTabFragment;

public final class DailyHoroscopePagerAdapter extends FragmentStatePagerAdapter {
   public ArrayList fragments = new ArrayList();
   public List<BaseData> horoscopeList;
   public FragmentManager fragmentManager;
   /**
    * Only 1 and 2 produce tabs; any other value leaves the list empty and getCount at 0.
    */
   public int horoType = 1;
   public MasterProfile callback;

   @Override
   public final Fragment getItem(int position) {
      return (BaseLiveFragment)this.fragments.get(position);
   }

   @Override
   public final int getItemPosition(Object object) {
      // -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager drop and
      // rebuild every page instead of reusing old ones.
      return -2;
   }

   @Override
   public final int getCount() {
      return this.fragments.size();
   }

   public DailyHoroscopePagerAdapter(FragmentManager fragmentManager, ArrayList horoscopeList, MasterProfile callback) {
      super(fragmentManager);
      this.fragmentManager = fragmentManager;
      this.horoscopeList = horoscopeList;
      this.callback = callback;
   }

   public final void reloadFragments() {
      ArrayList oldFragments;
      if (this.fragments != null && this.fragments.size() > 0) {
         FragmentManager manager = this.fragmentManager;
         FragmentTransaction transaction = FragmentTransactionHelper.beginTransaction(manager, manager);
         oldFragments = this.fragments;
         for (Object o : oldFragments) {
            transaction.remove((Fragment)o);
         }

         transaction.commitAllowingStateLoss();
         // Runs the removal right away so the old fragments are out of the manager before the new
         // tabs are added.
         this.fragmentManager.executePendingTransactions();
      }

      this.fragments.clear();
      if (this.horoType == 2) {
         // Builds three tabs at positions -1, 0 and 1, each with its own date key from SessionHelper.dayKey.
         for(int position = -1; position < 2; ++position) {
            HoroscopeTabFragment tab = new HoroscopeTabFragment();
            tab.quotes = this.horoscopeList;
            tab.birthInfo = this.callback;
            String dateKey = SessionHelper.dayKey(position);
            Bundle args = new Bundle();
            args.putString("date_key", dateKey);
            args.putInt("position", position);
            args.putInt("horoType", 2);
            tab.setArguments(args);
            this.fragments.add(tab);
         }
      } else if (this.horoType == 1) {
         // A single tab gets only horoType in its arguments, with no date_key or position.
         HoroscopeTabFragment tab = new HoroscopeTabFragment();
         tab.quotes = this.horoscopeList;
         tab.birthInfo = this.callback;
         Bundle args = new Bundle();
         args.putInt("horoType", 1);
         tab.setArguments(args);
         this.fragments.add(tab);
      }

      this.notifyDataSetChanged();
   }
}
