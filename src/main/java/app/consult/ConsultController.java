/*
 * Sends the two server requests that move a user's funds for consultations: a deposit, and a
 * consult-end that unlocks gems. Each static request method first checks that ZebraManager is
 * ready. It then ABI-encodes call data behind a selector from ApkSignatureUtils and wraps it with
 * LogUtils.buildTransactionJson. The result goes as "orderJson" in a signed GET to a /dappos path,
 * whose callback receives the caller's LiveData. When the manager is not ready, nothing is sent
 * and that LiveData never changes. unlockPending replays consult-end for each pending unlock.
 */
package app.consult;

import app.util.MapUtil;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.apksig.ApkSignatureUtils;

import app.dto.DepositState;
import app.dto.NeedUnlockDto;
import app.dto.TokenDto;

import app.live.fragments.ObserverDispatcher;
import app.live.observer.LiveEventObserver;
import app.live.util.LogUtils;
import app.live.zebra.ZebraManager;

import app.util5.ApiClient;

import dappos.ConsultEndCallback;
import dappos.DepositCallback;

import format.NumberFormatUtils;

import master.home.DispatchRunnable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.web3j.abi.DefaultFunctionEncoder;
import org.web3j.abi.TypeEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.DynamicBytes;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

public final class ConsultController {

    public MutableLiveData<DepositState> walletData;
    public MutableLiveData<BaseDto> unlockData;


    /**
     * LiveData.observeForever throws off the main thread, so observers are registered directly
     * only there; elsewhere this object is handed to a DispatchRunnable on the background executor
     * instead.
     */
    public ConsultController() {
        walletData = new MutableLiveData<>();
        unlockData = new MutableLiveData<>();
        if (AppUtils.isMainThread()) {
            walletData.observeForever(new ObserverDispatcher(this, 16));
            unlockData.observeForever(new LiveEventObserver(this, 13));
        } else {
            BackgroundExecutor.get().execute(new DispatchRunnable(this, 5));
        }
    }

    public static void requestDeposit(String orderId, float amount, MutableLiveData<BaseDto> result) {
        if (ZebraManager.getInstance().isReady()) {
            // The float passes through its decimal string before scaling by 10^18, e.g. 1.5f
            // becomes "1.5" and then 1500000000000000000 wei; toBigInteger drops any fraction of a
            // wei.
            BigInteger value = org.web3j.utils.Convert.toWei(String.valueOf(amount), org.web3j.utils.Convert.Unit.ETHER).toBigInteger();

            // Call data is the selector followed by the amount as one 32-byte hex word, e.g. 1.5
            // ether appends 64 hex digits ending in 14d1120d7b160000.
            String jsonStr = LogUtils.buildTransactionJson(ApkSignatureUtils.functionSelector((byte) 1) + TypeEncoder.encode(new Uint256(value)), "deposit");

            String eoaAddr = ZebraManager.getInstance().getEoaAddress();
            // The server gets the formatted decimal amount, not the wei value in the call data.
            String deposit = NumberFormatUtils.format(String.valueOf(amount));
            StringBuilder log = new StringBuilder("live zebra, deposit request，address = ");
            log.append(eoaAddr);
            log.append(" amount = ");
            log.append(deposit);
            LogUtils.writeLogLine(log.toString());

            HashMap<String, String> params = new HashMap<>();
            params.put("eoaAddress", eoaAddr);
            params.put("orderJson", jsonStr);
            params.put("amount", deposit);
            params.put("order_id", orderId);
            ApiClient.getWithCallback(ApiClient.buildSignedUrl("/dappos/deposit", params), true, new DepositCallback(result));

        }
    }

    /**
     * Logging comes before the readiness check, so a null needUnlockDto throws here even when
     * nothing would be sent.
     */
    public static void requestConsultEnd(NeedUnlockDto needUnlockDto, MutableLiveData<BaseDto> result) {
        StringBuilder log = new StringBuilder("live zebra, unlock dto = ");
        log.append(needUnlockDto.toString());
        LogUtils.writeLogLine(log.toString());
        if (ZebraManager.getInstance().isReady()) {
            String eoaAddress = ZebraManager.getInstance().getEoaAddress();
            TokenDto tokenDto = ZebraManager.getInstance().account;
            String vwAddr = tokenDto != null ? tokenDto.vwAddress : "";

            // astrologerId must be a base-10 integer string, or NumberFormatException is thrown
            // before any request is built.
            BigInteger astrologerValue = new BigInteger(needUnlockDto.astrologerId);
            BigInteger price = org.web3j.utils.Convert.toWei(String.valueOf(needUnlockDto.nftPrice), org.web3j.utils.Convert.Unit.ETHER).toBigInteger();
            int nftAmountSum = needUnlockDto.nftAmountSum;

            BigInteger amountValue = new BigInteger(nftAmountSum + "");


            // Call data is selector 4 plus the tuple (address, astrologerId, price in wei, amount,
            // bytes signature). The signed digest is keccak256 of the UnlockGemsAndCloseConsult
            // type-string hash followed by the three 32-byte words, so any change to those values
            // or their order changes the signature.
            String payJson = LogUtils.buildTransactionJson(ApkSignatureUtils.functionSelector((byte) 4)
                    + new DefaultFunctionEncoder()
                    .encodeParameters(Arrays.asList(new Type[]{new Address(vwAddr), new Uint256(astrologerValue), new Uint256(price), new Uint256(nftAmountSum),
                            new DynamicBytes(Numeric.hexStringToByteArray(ApkSignatureUtils.sign(Numeric.toHexString(
                                    Hash.sha3(Numeric.hexStringToByteArray(
                                            Numeric.toHexString(Hash.sha3("UnlockGemsAndCloseConsult(uint256 astrologerId,uint256 price,uint256 amount)".getBytes()))
                                                    + TypeEncoder.encode(new Uint256(astrologerValue)) + TypeEncoder.encode(new Uint256(price))
                                                    + TypeEncoder.encode(new Uint256(amountValue))))))))})),
                    "nft_unlock");

            String order_id = needUnlockDto.needUnlockOrder;
            String astrologerId = needUnlockDto.astrologerId;
            String nftPrice = NumberFormatUtils.format(String.valueOf(needUnlockDto.nftPrice));
            String nftAmount = nftAmountSum + "";
            LogUtils.writeLogLine("live zebra, consultEnd request");

            HashMap<String, String> params = MapUtil.hashMapOf("order_id", order_id, "userAddress", eoaAddress);
            params.put("orderJson", payJson);
            params.put("astrologerId", astrologerId);
            params.put("nftPrice", nftPrice);
            params.put("nftAmount", nftAmount);
            // result is null when called from unlockPending.
            ApiClient.getWithCallback(ApiClient.buildSignedUrl("/dappos/nft_unlock", params), true, new ConsultEndCallback(result, nftAmount));

        }
    }

    /**
     * Null or empty lists do nothing; otherwise each entry gets its own request, sent back to back
     * without awaiting responses and with a null result holder.
     */
    public static void unlockPending(ArrayList<NeedUnlockDto> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            LogUtils.writeLogLine("live zebra, unlock from init ");
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                NeedUnlockDto needUnlockDto = arrayList.get(i);
                LogUtils.writeLogLine("live zebra, unlock in checker");
                requestConsultEnd(needUnlockDto, null);
            }
        }
    }
}
