/*
 * Bottom-anchored, full-width income-detail dialog that lists the BillSummary entries passed in
 * the "master_info" argument through IncomeAdapter. onCreate reads the list, and onCreateDialog
 * hands it to the adapter and builds a dimmed dialog that the user can cancel. Keyboard resizing
 * is turned off for both the dialog and the host activity's window.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.IncomeAdapter;

import api.model.BillSummary;

import com.ev.live.R;

import java.util.List;

import live.dialog2.StateSafeDialogFragment;

/**
 *  收益明细弹框，
 */
public class IncomeDialogFragment extends StateSafeDialogFragment {

    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public Dialog dialog;
    public IncomeAdapter adapter;
    public List< BillSummary > masterList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument must hold a serializable List of BillSummary; the unchecked cast only
            // fails later when elements are used, and with no arguments masterList stays null.
            masterList = (List< BillSummary >) arguments.getSerializable("master_info");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.income_dialog_layout, null);
        recyclerView = view.findViewById(R.id.income_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new IncomeAdapter();
        recyclerView.setAdapter(adapter);

        // With no list, the adapter keeps whatever items it starts with; otherwise the same list
        // object is assigned, not a copy.
        if (null != masterList) {
            adapter.items = masterList;
            adapter.notifyDataSetChanged();
        }

        // The host activity's own window also gets ADJUST_NOTHING, and this class never changes it
        // back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog is built once and reused if onCreateDialog runs again.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setContentView(view);
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            window.setGravity(Gravity.BOTTOM);
    
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

}
