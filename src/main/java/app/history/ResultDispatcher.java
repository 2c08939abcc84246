package app.history;

import android.database.Cursor;

import com.stripe.android.financialconnections.FinancialConnectionsSheetResult;
import com.stripe.android.financialconnections.FinancialConnectionsSheetResultCallback;
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForDataLauncher;
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult;
import com.stripe.android.paymentsheet.CollectBankAccountForPaymentSheetLauncher;
import com.stripe.android.paymentsheet.addresselement.AddressLauncher;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResult;
import com.stripe.android.paymentsheet.addresselement.AddressLauncherResultCallback;

import org.web3j.protocol.core.filters.Callback;

import app.language.LanguageDialog;

import sn.s_2;

/**
 * One object serves several callback interfaces. kind matters only to b(), and target must have
 * the type the invoked method casts it to, or a ClassCastException follows.
 */
public final class ResultDispatcher
        implements LanguageDialog.LanguageSwitchCallback,
        s_2.a_2,
        androidx.activity.result.b_2,
        Callback {

    public final int kind;
    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(Object o) {
        ((px.d_2) target).onNext((String) o);
    }

    @Override
    public final void b(Object result) {
        // Kind 2 and kind 3 have their own branches; every other value goes to the address
        // launcher.
        switch (kind) {
            case 2:
                FinancialConnectionsSheetForDataLauncher.c(
                        ((FinancialConnectionsSheetResultCallback) target),
                        (FinancialConnectionsSheetResult) result);
                return;
            case 3:
                ((CollectBankAccountForPaymentSheetLauncher.Companion) null)
                        .a((zy.l_2) target, (CollectBankAccountResult) result);
                return;
            default:
                AddressLauncher.a(
                        (AddressLauncherResultCallback) target,
                        (AddressLauncherResult) result);
                return;
        }
    }

    @Override
    public final Object apply(Object o) {
        s_2 repo = (s_2) target;
        Cursor cursor = (Cursor) o;
        in.c_2 sink = s_2.f;
        // Reads column 0 as an int and column 1 as a string from every remaining row. Returns null
        // whether or not any rows are present.
        while (cursor.moveToNext()) {
            int row = cursor.getInt(0);
            String value = cursor.getString(1);
            repo.b(row, on.c_2.a_2.MESSAGE_TOO_OLD, value);
        }
        return null;
    }
}
