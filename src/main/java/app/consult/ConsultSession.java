/*
 * Starts a consultation by locking gems, first closing a pending unlock when there is one. With no
 * pending unlock, startConsult calls lockGems at once. Otherwise it observes unlockData with a
 * ConsultStartObserver and asks ConsultController to end the first pending consult; the observer
 * locks gems when a non-null result arrives. lockGems needs a dto with non-empty order and
 * astrologer ids and a ready ZebraManager, or it sends nothing.
 */
package app.consult;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;

import api.model.BaseDto;

import app.apksig.ApkSignatureUtils;

import app.dto.NeedUnlockDto;
import app.dto.TokenDto;
import app.dto.Web3ConsultDto;

import app.live.util.LogUtils;
import app.live.zebra.ZebraManager;

import app.util5.ApiClient;

import dappos.ConsultStartCallback;

import format.NumberFormatUtils;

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

public final class ConsultSession {

    /**
     * Replaced whenever startConsult swaps observers, so a reference taken earlier stops receiving
     * new results.
     */
    public MutableLiveData<BaseDto> unlockData;

    private ConsultStartObserver consultStartObserver;

    public ConsultSession() {
        unlockData = new MutableLiveData<>();
    }

    public static void lockGems(Web3ConsultDto web3ConsultDto) {
        if (web3ConsultDto != null) {
            StringBuilder log = new StringBuilder("live zebra, lock dto = ");
            log.append(web3ConsultDto);
            LogUtils.writeLogLine(log.toString());
            // Both ids must be non-empty, and astrologerId must also parse as a base-10 integer at
            // the BigInteger step or it throws.
            if (!TextUtils.isEmpty(web3ConsultDto.orderId) && !TextUtils.isEmpty(web3ConsultDto.astrologerId)) {
                String str = web3ConsultDto.orderId;
                if (ZebraManager.getInstance().isReady()) {
                    String eoaAddress = ZebraManager.getInstance().getEoaAddress();
                    TokenDto tokenDto = ZebraManager.getInstance().account;
                    String vwAddr = tokenDto != null ? tokenDto.vwAddress : "";
                    BigInteger astrologerValue = new BigInteger(web3ConsultDto.astrologerId);
                    // Call data is selector 3 plus the tuple (address, astrologerId, bytes
                    // signature), where the signed digest is keccak256 of the
                    // LockGemsAndStartConsult type-string hash followed by astrologerId as a
                    // 32-byte word.
                    String startConsultJson = LogUtils.buildTransactionJson(ApkSignatureUtils.functionSelector((byte) 3) + new DefaultFunctionEncoder().encodeParameters(Arrays.asList(new Type[]{new Address(vwAddr), new Uint256(astrologerValue), new DynamicBytes(Numeric.hexStringToByteArray(ApkSignatureUtils.sign(Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(Numeric.toHexString(Hash.sha3("LockGemsAndStartConsult(uint256 astrologerId)"
                            .getBytes())) + TypeEncoder.encode(new Uint256(astrologerValue))))))))})), "nft_lock");

                    String nftPrice = NumberFormatUtils.format(String.valueOf(web3ConsultDto.nftPrice));
                    String astrologerId = web3ConsultDto.astrologerId;
                    LogUtils.writeLogLine("live zebra, consultStart request");

                    HashMap<String, String> params = new HashMap<>();

                    params.put("userAddress", eoaAddress);
                    params.put("orderJson", startConsultJson);
                    params.put("astrologerId", astrologerId);
                    params.put("order_id", str);
                    params.put("nftPrice", nftPrice);
                    params.put("masterId", "" + SessionHelper.getMasterId());
                    // ConsultStartCallback is given no LiveData, so the lock outcome is not
                    // reported through this class.
                    ApiClient.getWithCallback(ApiClient.buildSignedUrl("/dappos/nft_lock", params), true, new ConsultStartCallback());
                }
            }
        }
    }

    /**
     * Only the first pending unlock is ended by this call; later entries are not touched.
     */
    public void startConsult(ArrayList<NeedUnlockDto> arrayList, Web3ConsultDto web3ConsultDto) {
        if (arrayList == null || arrayList.size() <= 0) {
            lockGems(web3ConsultDto);
            return;
        }
        if (this.consultStartObserver != null) {
            this.unlockData.removeObserver(this.consultStartObserver);
            // A fresh LiveData, so the new observer is not handed the previous unlock's result.
            this.unlockData = new MutableLiveData<>();
        }
        this.consultStartObserver = new ConsultStartObserver(this, web3ConsultDto);
        // observeForever requires the main thread, so startConsult must be called there.
        this.unlockData.observeForever(this.consultStartObserver);
        LogUtils.writeLogLine("live zebra, unlock in consult 111");
        ConsultController.requestConsultEnd(arrayList.get(0), this.unlockData);
    }
}
