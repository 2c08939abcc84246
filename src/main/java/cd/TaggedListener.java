/*
 * One listener class serves three callbacks, and the call site sets the target's type for each. A
 * head click opens a leaderboard dialog for an RtmViewHelper target, and a title right-click on a
 * FilterListActivity target starts SearchActivity. A ZebraManager ready signal on an AppConfig
 * target checks the mint state. When the state is 1, it builds and signs an NFT mint transaction
 * and submits it to the server, with the reply arriving through the helper's LiveData.
 */
package cd;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import api.model.AppConfig;
import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.ui.filter.FilterListActivity;
import com.ev.live.ui.search.SearchActivity;
import com.ev.live.widget.TitleLayout;

import app.apksig.ApkSignatureUtils;
import app.master.home2.LiveEventObserver;

import app.live.zebra.ZebraManager;

import ik.TriageSubmitHelper;

import live.ranking.LiveHeadAdapter;

import app.dto.AmountDto;

import leaderboard.dialog.LeaderBoardDialog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.viewmodel2.LiveViewModel;

import app.model3.LiveChannelInfo;

import app.live.util.LogUtils;

import app.util2.BackgroundExecutor;
import app.util5.ApiClient;
import app.network.callback.CodeOnlyCallback;

import org.web3j.abi.DefaultFunctionEncoder;
import org.web3j.abi.TypeEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.DynamicBytes;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

public final class TaggedListener implements LiveHeadAdapter.OnHeadClickListener, TitleLayout.OnRightClickListener, ZebraManager.RegisterListener {
    public final int kind;
    public final Object target;

    public TaggedListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // live.ranking.LiveHeadAdapter.OnHeadClickListener
    public final void onHeadClick(ArrayList arrayList) {
        RtmViewHelper rtmViewHelper = (RtmViewHelper) this.target;
        LeaderBoardDialog leaderBoardDialog = new LeaderBoardDialog();
        LiveChannelInfo liveChannelInfo = LiveViewModel.sharedHelper;
        String tipText = liveChannelInfo.tipStr;
        // The master id is passed only when masterFlag is 1; otherwise the dialog gets "0".
        String masterId = liveChannelInfo.masterFlag == 1 ? liveChannelInfo.masterId : "0";
        // The list is cleared first, so the dialog holds exactly the clicked list.
        leaderBoardDialog.dataList.clear();
        leaderBoardDialog.dataList.addAll(arrayList);
        leaderBoardDialog.masterId = masterId;
        leaderBoardDialog.tipStr = tipText;
        leaderBoardDialog.rtmEventVM = rtmViewHelper.liveViewModel;
        leaderBoardDialog.show(((FragmentActivity) rtmViewHelper.lifecycleOwner).getSupportFragmentManager(), "user_reward");
    }

    @Override // com.ev.live.widget.TitleLayout.OnRightClickListener
    public final void onRightClick() {
        FilterListActivity filterListActivity = (FilterListActivity) this.target;
        int i = FilterListActivity.UNSET_VALUE;
        int i2 = SearchActivity.defaultIndex;
        filterListActivity.startActivity(new Intent(filterListActivity, SearchActivity.class));
    }

    @Override // app.live.zebra.ZebraManager.RegisterListener
    public final void onReady() {
        AppConfig appConfig = (AppConfig) this.target;
        // The helper wraps the config's mintInfo, and its amountDto supplies the state, price and
        // count used below.
        TriageSubmitHelper triageSubmitHelper = new TriageSubmitHelper(appConfig.mintInfo);
        app.live.util.LogUtils.writeLogLine(new StringBuilder("live zebra, mint state check,  state = ").append(triageSubmitHelper.amountDto.state).append(" price = ").append(triageSubmitHelper.amountDto.amount).append(" amount = ").append(triageSubmitHelper.amountDto.count).toString());
        AmountDto amountDto = triageSubmitHelper.amountDto;
        int state = amountDto.state;
        // Only state 1 starts a mint; state 2 only logs and any other state does nothing.
        if (state == 1) {
            float price = amountDto.amount;
            int count = amountDto.count;
            String eoaAddress = ZebraManager.getInstance().getEoaAddress();
            // The price is read as ether and converted to wei, so 0.05 becomes 50000000000000000
            // as a BigInteger.
            BigInteger priceWei = Convert.toWei(String.valueOf(price), Convert.Unit.ETHER).toBigInteger();
            LogUtils.writeLogLine("live zebra, mint price = " + priceWei + " total  = " + count);
            // The prefix from functionSelector is prepended to the ABI-encoded parameters below to
            // form the transaction data.
            String encodeVersionPrefix = ApkSignatureUtils.functionSelector((byte) 2);
            Address address = new Address(eoaAddress);
            Uint256 priceParam = new Uint256(priceWei);
            Uint256 countParam = new Uint256(count);
            Uint256 hashedPrice = new Uint256(priceWei);
            // Hash of the LaunchPass selector followed by the encoded price, wrapped as the mint signature
            String wrapSignature = ApkSignatureUtils.sign(Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(Numeric.toHexString(Hash.sha3("LaunchPass(uint256 price)".getBytes())) + TypeEncoder.encode(hashedPrice)))));
            // Parameter order is address, price, count and signature bytes, and the encoded call
            // data depends on that order.
            List params = Arrays.asList(address, priceParam, countParam, new DynamicBytes(Numeric.hexStringToByteArray(wrapSignature)));
            String orderJson = LogUtils.buildTransactionJson(encodeVersionPrefix + new DefaultFunctionEncoder().encodeParameters(params), "nft_mint");
            // The server gets the price as text passed through stripTrailingZero and the count as
            // plain decimal text.
            String priceText = ApkSignatureUtils.stripTrailingZero(String.valueOf(price));
            String amountStr = "" + count;
            MutableLiveData<BaseDto> resultLiveData = triageSubmitHelper.resultLiveData;
            // The helper's observer (LiveEventObserver's default case) handles the reply. This may run on the
            // wallet's polling thread, and LiveData takes observers on the main thread only.
            BackgroundExecutor.mainThread().execute(() -> resultLiveData.observeForever(new LiveEventObserver(triageSubmitHelper, 17)));
            LogUtils.writeLogLine("live zebra, mint request");
            HashMap hashMap = new HashMap();
            hashMap.put("orderJson", orderJson);
            hashMap.put("nftPrice", priceText);
            hashMap.put("nftAmount", amountStr);
            hashMap.put("masterAddress", eoaAddress);
            hashMap.put("master_id", "" + SessionHelper.getMasterId());
            // The reply comes back through resultLiveData, whose observer was registered just
            // above.
            ApiClient.getWithCallback(ApiClient.buildSignedUrl("/dappos/nft_mint", hashMap), true, new CodeOnlyCallback(resultLiveData));
            return;
        }
        // State 2: the server already has this master's mint in process, so nothing is sent.
        if (state == 2) {
            LogUtils.writeLogLine("live zebra, mint in process");
        }
    }
}
