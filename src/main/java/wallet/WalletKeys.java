package wallet;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/** Key pairs and addresses of the app's wallet account (web3j). */
public final class WalletKeys {

    private WalletKeys() {
    }

    /** The key pair of a hex private key, with or without the 0x prefix. */
    public static ECKeyPair fromPrivateKey(String privateKeyHex) {
        return ECKeyPair.create(Numeric.toBigInt(privateKeyHex));
    }

    public static ECKeyPair keyPairOf(String privateKeyHex) {
        return fromPrivateKey(privateKeyHex);
    }

    /** The account address of a key pair, 0x-prefixed lower-case hex. */
    public static String toAddress(ECKeyPair keyPair) {
        return Numeric.prependHexPrefix(Keys.getAddress(keyPair));
    }

    public static String addressOf(ECKeyPair keyPair) {
        return toAddress(keyPair);
    }
}
