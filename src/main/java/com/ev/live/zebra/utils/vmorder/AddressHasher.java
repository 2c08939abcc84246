package com.ev.live.zebra.utils.vmorder;

import java.nio.charset.StandardCharsets;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

/**
 * Order hash of a wallet order: keccak-256 of the owner's address bytes followed by the salt text,
 * in 0x hex.
 */
public final class AddressHasher {

  private AddressHasher() {
  }

  public static String keccakAddressSalt(String address, String salt) {
    byte[] addressBytes = Numeric.hexStringToByteArray(address);
    byte[] saltBytes = salt.getBytes(StandardCharsets.UTF_8);
    byte[] input = new byte[addressBytes.length + saltBytes.length];
    System.arraycopy(addressBytes, 0, input, 0, addressBytes.length);
    System.arraycopy(saltBytes, 0, input, addressBytes.length, saltBytes.length);
    return Numeric.toHexString(Hash.sha3(input));
  }
}
