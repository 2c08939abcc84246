package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ev.live.R;

import live.dialog2.StateSafeDialogFragment;
import report.ReportDialog;

/**
 * Opens the report sheets of the live room, the posts and the chat. args carries master_id,
 * report_user_id, source and live_room for the report. The shift sheet of a live room also offers
 * the switch between video (mode 4) and audio only (mode 3) and tells the listener the mode left.
 */
public final class FragmentDialogs {

    public interface ShiftListener {
        void onShiftMode(int type, String desc);
    }

    public static void show(FragmentManager manager, int type, Bundle args, Object host) {
        showDialog(manager, type, args, host);
    }

    public static void showDialog(FragmentManager manager, int type, Bundle args, Object host) {
        ReportSheet sheet = new ReportSheet();
        sheet.setArguments(args);
        sheet.show(manager, "report_sheet_" + type);
    }

    public static void showShiftDialog(FragmentManager manager, int mode, Bundle args, ShiftListener listener) {
        ReportSheet sheet = new ReportSheet();
        sheet.setArguments(args);
        sheet.mode = mode;
        sheet.listener = listener;
        sheet.show(manager, "shift_sheet");
    }

    public static class ReportSheet extends StateSafeDialogFragment {
        public int mode;
        public ShiftListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (listener == null) {
                return new ReportDialog(requireContext(), getArguments());
            }
            String shift = getString(mode == 3 ? R.string.live_shift_to_video : R.string.live_shift_to_audio);
            return new AlertDialog.Builder(requireContext())
                    .setItems(new CharSequence[] {shift, getString(R.string.report)}, (dialog, which) -> {
                        if (which == 0) {
                            listener.onShiftMode(mode, shift);
                        } else {
                            new ReportDialog(requireContext(), getArguments()).show();
                        }
                    })
                    .create();
        }
    }
}
