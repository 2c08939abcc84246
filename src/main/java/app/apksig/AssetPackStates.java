/*
 * Holds a total byte count and a map from string keys to AssetPackState, exposed through the
 * AssetPackStatesBase getters. The map passed in is stored as given, and equality and hashing both
 * use both fields.
 */
package app.apksig;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.HashMap;
import java.util.Map;

public final class AssetPackStates extends AssetPackStatesBase {

  public final long totalBytes;
  public final Map<String, AssetPackState> packStates;

  public AssetPackStates(long totalBytes, HashMap<String, AssetPackState> packStates) {

    this.totalBytes = totalBytes;
    this.packStates = packStates;
  }

  @Override
  public final long getTotalBytes() {

    return totalBytes;
  }

  @Override
  public final Map<String, AssetPackState> getPackStates() {

    return packStates;
  }

  @Override
  public final boolean equals(Object o) {

    if (o == this) {
      return true;
    }
    // Matches any AssetPackStatesBase through its getters, so another subclass holding equal
    // values also compares equal.
    if (o instanceof AssetPackStatesBase) {
      AssetPackStatesBase other = (AssetPackStatesBase) o;
      return totalBytes == other.getTotalBytes() && packStates.equals(other.getPackStates());
    }
    return false;
  }

  @Override
  public final int hashCode() {

    long hash = totalBytes;
    // Folds the high and low 32 bits of totalBytes together before mixing; for 0x1_00000005 that
    // gives 1 ^ 5 = 4.
    int i = (int) ((hash >>> 32) ^ hash);
    return (i ^ 1000003) * 1000003 ^ packStates.hashCode();
  }

  @Override
  public final String toString() {
    long totalBytes = this.totalBytes;
    String packStates = this.packStates.toString();
    return "AssetPackStates{totalBytes=" + totalBytes + ", packStates=" + packStates + "}";
  }
}
