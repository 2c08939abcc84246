package app.live.zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.lifecycle.MutableLiveData;
import api.model.AppConfig;
import api.model.BaseDto;
import app.consult.ConsultController;
import app.consult.ConsultSession;
import app.device.DeviceInfo;
import app.dto.NeedUnlockDto;
import app.dto.Web3ConsultDto;
import app.main.ConfigLoader;
import app.prefs.ZebraPrefs;
import app.task.ChatInviteManager;
import cd.TaggedListener;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.main.MainActivity;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.web3j.abi.TypeEncoder;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * The web3 wallet registers with the backend; deposits, the gem lock of a chat ordered from the master's page and
 * its unlock then reach it from that wallet, signed by its key. A master's start mints the launch passes the config offers.
 */
public class Web3WalletTest extends BackendTestBase {
  @Test
  public void walletRegistersThenDepositConsultLockAndUnlockComeFromIt() throws Exception {
    signInAsUser();
    ZebraPrefs.instance = null;
    ZebraManager.instance = null;
    ZebraManager manager = ZebraManager.getInstance();
    AtomicBoolean ready = new AtomicBoolean();
    manager.checkOrRegister(() -> ready.set(true));
    for (int i = 0; i < 400 && !ready.get(); i++) {
      pump(25);
    }
    assertTrue(ready.get());
    String eoa = manager.getEoaAddress();
    assertTrue(eoa, eoa.matches("0x[0-9a-f]{40}"));
    assertEquals(row("wallets", eoa.toLowerCase()).get("vwAddress").getAsString(), manager.account.vwAddress);
    // The key and addresses are kept: the next start is ready at once with the same wallet.
    ZebraManager again = new ZebraManager();
    assertTrue(again.isReady());
    assertEquals(eoa, again.getEoaAddress());

    MutableLiveData<BaseDto> deposited = new MutableLiveData<>();
    ConsultController.requestDeposit("5001", 2.5f, deposited);
    BaseDto reply = await(deposited);
    assertNotNull(reply);
    assertFalse(reply.flag);
    assertEquals(0, reply.code);
    JsonObject deposit = web3("deposit");
    assertEquals(eoa, deposit.get("eoaAddress").getAsString());
    assertEquals("5001", deposit.get("order_id").getAsString());
    String depositCall = callData(deposit);
    assertTrue(depositCall.startsWith(Numeric.toHexString(Hash.sha3("deposit(uint256)".getBytes())).substring(0, 10)));
    assertEquals(TypeEncoder.encode(new Uint256(new BigInteger("2500000000000000000"))), depositCall.substring(10));

    // A chat ordered from the master's page locks the gems for the consult with that master.
    Activity host = open(Activity.class, null);
    ChatInviteManager.startChat(host, "101", "11", "Guru Dev", 1, true);
    MessageActivity chat = open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
    for (int i = 0; i < 40 && (chat.loadingDialog == null || chat.loadingDialog.getDialog() == null); i++) {
      pump(25);
    }
    chat.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    JsonObject lock = null;
    for (int i = 0; i < 80 && (lock = web3("nft_lock")) == null; i++) {
      pump(25);
    }
    assertNotNull("the consult order locks the gems", lock);
    String orderId = chat.inviteDto.orderId;
    assertEquals(orderId, lock.get("order_id").getAsString());
    assertEquals("101", lock.get("astrologerId").getAsString());
    assertEquals("10", lock.get("nftPrice").getAsString());
    // Call data: selector, vw address, astrologer id, bytes offset, bytes length, 65-byte signature.
    String args = callData(lock).substring(10);
    assertEquals(TypeEncoder.encode(new org.web3j.abi.datatypes.Address(manager.account.vwAddress)), args.substring(0, 64));
    byte[] sig = Numeric.hexStringToByteArray(args.substring(256, 256 + 130));
    byte[] hash = Hash.sha3(Numeric.hexStringToByteArray(
        Numeric.toHexString(Hash.sha3("LockGemsAndStartConsult(uint256 astrologerId)".getBytes()))
            + TypeEncoder.encode(new Uint256(BigInteger.valueOf(101)))));
    assertEquals(eoa, signer(hash, sig));

    // Closing the consult unlocks the gems, signed over astrologer id, price and amount.
    NeedUnlockDto end = new NeedUnlockDto();
    end.needUnlockOrder = orderId;
    end.astrologerId = "101";
    end.nftPrice = 1.5f;
    end.nftAmountSum = 3;
    MutableLiveData<BaseDto> unlocked = new MutableLiveData<>();
    ConsultController.requestConsultEnd(end, unlocked);
    assertEquals(0, await(unlocked).code);
    JsonObject unlock = web3("nft_unlock");
    assertEquals(orderId, unlock.get("order_id").getAsString());
    assertEquals("3", unlock.get("nftAmount").getAsString());
    String unlockArgs = callData(unlock).substring(10);
    byte[] price = Numeric.hexStringToByteArray(unlockArgs.substring(128, 192));
    assertEquals(new BigInteger("1500000000000000000"), new BigInteger(1, price));
    byte[] unlockHash = Hash.sha3(Numeric.hexStringToByteArray(
        Numeric.toHexString(Hash.sha3("UnlockGemsAndCloseConsult(uint256 astrologerId,uint256 price,uint256 amount)".getBytes()))
            + unlockArgs.substring(64, 256)));
    assertEquals(eoa, signer(unlockHash, Numeric.hexStringToByteArray(unlockArgs.substring(384, 384 + 130))));
  }

  @Test
  public void eachConsultAfterAPendingOneLocksOnlyItsOwnGemsOnce() throws Exception {
    signInAsUser();
    ZebraPrefs.instance = null;
    ZebraManager.instance = null;
    AtomicBoolean ready = new AtomicBoolean();
    ZebraManager.getInstance().checkOrRegister(() -> ready.set(true));
    idleUntil(ready::get);
    // The chat screen keeps one session: each consult it starts closes the pending one first, then locks its own gems.
    ConsultSession session = new ConsultSession();
    for (String orderId : new String[] {"7001", "7002"}) {
      NeedUnlockDto pending = new NeedUnlockDto();
      pending.needUnlockOrder = "6" + orderId.substring(1);
      pending.astrologerId = "101";
      pending.nftPrice = 1.5f;
      pending.nftAmountSum = 3;
      Web3ConsultDto consult = new Web3ConsultDto();
      consult.orderId = orderId;
      consult.astrologerId = "101";
      consult.nftPrice = 10f;
      session.startConsult(new ArrayList<>(Arrays.asList(pending)), consult);
      for (int i = 0; i < 120 && !web3Orders("nft_lock").contains(orderId); i++) {
        pump(25);
      }
    }
    for (int i = 0; i < 40; i++) {
      pump(25);
    }
    List<String> unlocks = web3Orders("nft_unlock");
    unlocks.retainAll(Arrays.asList("6001", "6002"));
    assertEquals(Arrays.asList("6001", "6002"), unlocks);
    List<String> locks = web3Orders("nft_lock");
    locks.retainAll(Arrays.asList("7001", "7002"));
    assertEquals(Arrays.asList("7001", "7002"), locks);
  }

  @Test
  public void mastersStartMintsTheLaunchPassesTheConfigOffersOnce() throws Exception {
    DeviceInfo.initialized = true; // the app's log lines reach logcat
    signInAsMaster();
    ZebraPrefs.instance = null;
    ZebraManager.instance = null;
    layOutAtPhoneSize(open(MainActivity.class, null));
    JsonObject mint = null;
    for (int i = 0; i < 400 && (mint = web3("nft_mint")) == null; i++) {
      pump(25);
    }
    assertNotNull("the master's start mints", mint);
    assertEquals(ZebraManager.getInstance().getEoaAddress(), mint.get("masterAddress").getAsString());
    assertEquals("2.5", mint.get("nftPrice").getAsString());
    assertEquals("100", mint.get("nftAmount").getAsString());
    // Call data: selector, master's address, price in wei, pass count, then the signature.
    assertEquals(TypeEncoder.encode(new Uint256(new BigInteger("2500000000000000000"))) + TypeEncoder.encode(new Uint256(100)),
        callData(mint).substring(10 + 64, 10 + 192));
    idleUntil(() -> mintsDone() > 0);
    assertEquals("the accepted mint is logged done", 1, mintsDone());
    MutableLiveData<AppConfig> next = new MutableLiveData<>();
    ConfigLoader.loadInitialConfig(next);
    AppConfig config = await(next);
    assertEquals("the next config offers no mint", 0, config.mintInfo.state);
    // A stale offer: the stand-in refuses the second mint, and no "mint done" is logged for it.
    config.mintInfo.state = 1;
    config.mintInfo.amount = 2.5f;
    new TaggedListener(config, 2).onReady();
    pump(1000);
    assertEquals("the refused mint is not logged done", 1, mintsDone());
    DeviceInfo.initialized = false;
  }

  private static long mintsDone() {
    return ShadowLog.getLogsForTag("LIVE_APP").stream().filter(l -> l.msg.equals("live zebra, mint done")).count();
  }

  /** The address whose key made the 65-byte signature (r, s, v) of the hash. */
  private static String signer(byte[] hash, byte[] sig) throws Exception {
    Sign.SignatureData data = new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64));
    return "0x" + Keys.getAddress(Sign.signedMessageHashToKey(hash, data));
  }

  private static String callData(JsonObject row) throws Exception {
    JSONObject order = new JSONObject(row.get("orderJson").getAsString());
    return order.getJSONArray("txs").getJSONObject(0).getJSONObject("vw").getString("data");
  }

  /** The order ids of the stand-in's web3 records of the action, sorted. */
  private static List<String> web3Orders(String action) throws Exception {
    List<String> orders = new ArrayList<>();
    synchronized (server.db) {
      for (JsonObject row : table("web3").values()) {
        if (action.equals(row.get("action").getAsString())) {
          orders.add(row.get("order_id").getAsString());
        }
      }
    }
    orders.sort(null);
    return orders;
  }

  /** The stand-in's newest web3 record of the action, or null. */
  private static JsonObject web3(String action) throws Exception {
    JsonObject found = null;
    for (JsonObject row : table("web3").values()) {
      if (action.equals(row.get("action").getAsString())) {
        found = row;
      }
    }
    return found;
  }
}
