package ik;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.dto.AmountDto;

/**
 * The master's NFT mint step read from the app config: the mint state, price and count, and the
 * LiveData that the /dappos/nft_mint reply is posted to.
 */
public final class TriageSubmitHelper {
    public final AmountDto amountDto;
    public final MutableLiveData<BaseDto> resultLiveData = new MutableLiveData<>();

    public TriageSubmitHelper(AmountDto mintInfo) {
        this.amountDto = mintInfo;
    }
}
