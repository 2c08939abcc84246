package ok;

import app.live.zebra.ZebraManager;
import java.nio.charset.StandardCharsets;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * Signs an order proof with the wallet key that ZebraManager holds: the keccak hash of the order
 * code followed by the call data, as a 65-byte r | s | v signature in 0x hex.
 */
public final class OrderSigner {

  private OrderSigner() {
  }

  public static String sign(String code, String data) {
    String privateKey = ZebraManager.getInstance().account.privateKey;
    byte[] hash = Hash.sha3((code + data).getBytes(StandardCharsets.UTF_8));
    Sign.SignatureData signature = Sign.signMessage(hash, ECKeyPair.create(Numeric.toBigInt(privateKey)), false);
    byte[] out = new byte[65];
    System.arraycopy(signature.getR(), 0, out, 0, 32);
    System.arraycopy(signature.getS(), 0, out, 32, 32);
    out[64] = signature.getV()[0];
    return Numeric.toHexString(out);
  }
}
