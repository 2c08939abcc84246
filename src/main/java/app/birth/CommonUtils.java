package app.birth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.apksig.ApkSignatureUtils;
import app.apksig.ThreadFactoryHolder;
import app.live.util.NativeLibLock;
import app.util2.ToastUtil;
import app.util3.AppHelpers;
import app.util4.AppUtils;
import com.ev.live.R;
import com.google.android.play.core.internal.zzbt;

import parsing.DefaultOptions;
import parsing.ValueEvaluator;
import parsing.ValueReader;

import loader.AnalyticsSink;
import loader.ArrayFieldSetter;
import loader.CustomDecoder;
import loader.ElementMaker;
import loader.FieldAccessor;

import source.TextureSource;

import picker.TimeChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import provider.ThreadPoolProvider;
import stacktrace.StackTraceFilter;
import codec.DecoderState;
import codec.StreamDecoder;
import rewards.Coupon;

/**
 * Single shared instance that implements several unrelated callback interfaces. It keeps no
 * per-call state.
 */
public final class CommonUtils implements TimeChangeListener, ValueEvaluator, StackTraceFilter, CustomDecoder, AnalyticsSink, ThreadPoolProvider, StreamDecoder {
  public static final CommonUtils INSTANCE = new CommonUtils();
  public static final String[] MONTHS_SHORT = {
    "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
  };
  public static final String[] MONTHS_LONG = {
          "January", "February", "March", "April", "May", "June",
          "July", "August", "September", "October", "November", "December"
  };

  public static final String[] WEEKDAYS_SHORT = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

  public static int retryLimit = 4;

  /**
   * Any exception, including a null clipboard service, is swallowed, and then no success toast
   * appears.
   */
  public static void copyCouponCode(Context context, String couponCode) {
    try {
      ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData couponClip = ClipData.newPlainText("Coupon Code", couponCode);
      clipboardManager.setPrimaryClip(couponClip);
      ToastUtil.show(R.string.refer_copy_success);
    } catch (Exception e) {
    }
  }

  // Packs up to four 6-bit values into up to three 8-bit characters.
  public static String encodeChunk(StringBuilder text) {
    // Only the first four characters are read. Each is expected in 0..63, since larger values
    // spill into the neighbouring 6-bit field.
    if (text.length() - 0 == 0) {
      throw new IllegalStateException("StringBuilder must not be empty");
    }

    // Example: values 1,2,3,4 give n = 262144+8192+192+4 = 270532, which splits into bytes 4, 32,
    // 196.
    int n = (text.charAt(0) << 18)
            + ((text.length() - 0 >= 2 ? text.charAt(1) : 0) << 12)
            + ((text.length() - 0 >= 3 ? text.charAt(2) : 0) << 6)
            + (text.length() - 0 >= 4 ? text.charAt(3) : 0);
    char n1 = (char) ((n >> 16) & 0xFF);
    char n2 = (char) ((n >> 8) & 0xFF);
    char n3 = (char) (n & 0xFF);
    StringBuilder encoded = new StringBuilder(3);
    encoded.append(n1);
    // Output length follows input length: 1 value gives 1 char, 2 give 2, 3 or 4 give 3.
    if (text.length() - 0 >= 2) {
      encoded.append(n2);
    }
    if (text.length() - 0 >= 3) {
      encoded.append(n3);
    }
    return encoded.toString();
  }

  /**
   * Adds the parent directories of the given files to the loader's native library directories,
   * then appends path elements for them. An empty set returns without touching the loader.
   */
  public static void installNativeLibraries(ClassLoader classLoader, HashSet<File> files, ElementMaker elementMaker) {
    if (files.isEmpty()) {
      return;
    }
    HashSet<File> parentDirs = new HashSet<File>();
    for (File extractedFile : files) {
      parentDirs.add(extractedFile.getParentFile());
    }
    Object pathList = AppHelpers.getPathList(classLoader);
    FieldAccessor nativeLibraryPathField = new FieldAccessor(
            pathList,
            com.bumptech.glide.manager.i_2.A0(pathList, "nativeLibraryDirectories"),
            List.class);
    // Both list mutations hold NativeLibLock.class, so concurrent installs cannot interleave a
    // read and a write-back.
    synchronized (NativeLibLock.class) {
      ArrayList<File> oldNativeLibraryDirectories = new ArrayList<File>((Collection<File>) nativeLibraryPathField.get());
      // Directories already listed are dropped here. They are neither duplicated in the list nor
      // turned into path elements below.
      parentDirs.removeAll(oldNativeLibraryDirectories);
      oldNativeLibraryDirectories.addAll(parentDirs);
      nativeLibraryPathField.set(oldNativeLibraryDirectories);
    }
    ArrayList<IOException> suppressedExceptions = new ArrayList<>();
    Object[] elements = elementMaker.makePathElements(
            pathList, new ArrayList<>(parentDirs), suppressedExceptions);
    // Throwing here leaves the directory list already updated, but no path elements are appended.
    if (!suppressedExceptions.isEmpty()) {
      zzbt exception = new zzbt("Error in makePathElements");
      int count = suppressedExceptions.size();
      for (int i = 0; i < count; i++) {
        IOException ioException = suppressedExceptions.get(i);
      }
      throw exception;
    }
    synchronized (NativeLibLock.class) {
      new ArrayFieldSetter(pathList, com.bumptech.glide.manager.i_2.A0(pathList, "nativeLibraryPathElements"), Object.class)
              .appendAll(Arrays.asList(elements));
    }
  }

  public static boolean installZipFile(ClassLoader classLoader, File nativeDir, File finalFile, boolean canReinstall) {
    return AppHelpers.installDexZip(classLoader, nativeDir, finalFile, canReinstall, new androidx.databinding.a_2(), "zip", new DefaultOptions());
  }

  /**
   * Chooses between the best fixed-amount coupon (type 2) and the best percentage coupon (type 1)
   * that apply to limit. A null or empty list gives null.
   */
  public static Coupon selectBestOffer(double limit, List<Coupon> offers) {
    Coupon percentageOffer = null;
    Coupon discountOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 2 && isWithinCouponRange(limit, coupon)) {
          // The comparison is strict, so on equal reduce amounts the earlier coupon is kept.
          if (discountOffer == null || ApkSignatureUtils.parseDoubleOrZero(coupon.reduceAmount) > ApkSignatureUtils.parseDoubleOrZero(discountOffer.reduceAmount)) {
            discountOffer = coupon;
          }
        }
      }
    }
    Coupon bestOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 1 && isWithinCouponRange(limit, coupon)) {
          // Percent becomes an amount, e.g. discount "10" at limit 250 gives 25.
          double coupDis = ApkSignatureUtils.parseDoubleOrZero(coupon.discount) * limit /100;
          // Percentage coupons worth zero or less are never chosen; fixed coupons have no such
          // check.
          if (coupDis > 0 &&
                  (percentageOffer == null || coupDis > ApkSignatureUtils.parseDoubleOrZero(percentageOffer.discount) * limit / 100)) {
            percentageOffer = coupon;
          }
        }
      }
    }

    if (discountOffer == null && percentageOffer != null) {
      bestOffer = percentageOffer;
    } else if (discountOffer != null && percentageOffer == null) {
      bestOffer = discountOffer;
    } else if (discountOffer != null) {
      double coupDis = ApkSignatureUtils.parseDoubleOrZero(percentageOffer.discount) * limit / 100;
      if (coupDis > ApkSignatureUtils.parseDoubleOrZero(discountOffer.reduceAmount)) {
        bestOffer = percentageOffer;
      } else {
        bestOffer = discountOffer;
      }
    }
    return bestOffer;
  }

  /**
   * Highest giftDiamond among applicable type 3 coupons, with ties keeping the earlier one. Gives
   * null when none qualify.
   */
  public static Coupon selectMaxOffer(double limit, List<Coupon> offers) {
    Coupon bestOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 3 && isWithinCouponRange(limit, coupon)) {
          if (bestOffer == null || ApkSignatureUtils.parseDoubleOrZero(coupon.giftDiamond) > ApkSignatureUtils.parseDoubleOrZero(bestOffer.giftDiamond)) {
            bestOffer = coupon;
          }
        }
      }
    }
    return bestOffer;
  }

  /**
   * A null bundle or a missing key gives false.
   */
  public static boolean isSingleMode(Bundle arguments) {
    boolean z = false;
    if (arguments != null) {
      z = arguments.getBoolean("extra_is_single", false);
    }
    return z;
  }

  /**
   * Bounds are inclusive, and an upper limit of 0 means no upper bound. For example, fullAmount
   * 100, upper 0, price 100 gives true.
   */
  public static boolean isWithinCouponRange(double price, Coupon coupon) {
    return coupon != null &&
            price >= ApkSignatureUtils.parseDoubleOrZero(coupon.fullAmount) &&
            (ApkSignatureUtils.parseDoubleOrZero(coupon.amountUpperLimit) == 0 ||
                    price <= ApkSignatureUtils.parseDoubleOrZero(coupon.amountUpperLimit));
  }

  // Collapses recursive runs of identical frames, keeping a bounded number of repeats.
  @Override
  public StackTraceElement[] compressStackTrace(StackTraceElement[] trace) {
    // Maps each frame to the index of its latest occurrence in the input.
    Map<StackTraceElement, Integer> indices = new HashMap<>();
    StackTraceElement[] pruned = new StackTraceElement[trace.length];
    int prunedLen = 0;

    int i = 0;
    int repeats = 1;
    while (i < trace.length) {
      StackTraceElement e = trace[i];
      Integer index = indices.get(e);
      if (index == null) {
        repeats = 1;
      } else {
        int backset = i - index;
        // The length check keeps the block comparison inside the array. A match means
        // trace[index..i) repeats starting at i.
        if (i + backset <= trace.length && isBackSet(trace, index, i, backset)) {
          int repLength = i - index;
          // The first occurrence plus at most nine copies are kept, ten in all. Later copies are
          // skipped but still advance i.
          if (repeats < 10) {
            System.arraycopy(trace, i, pruned, prunedLen, repLength);
            prunedLen += repLength;
            repeats++;
          }
          indices.put(e, i);
          i += repLength;
          continue;
        }
        // A frame seen before that does not start a repeated block resets the count and is kept as
        // a single frame.
        repeats = 1;
      }

      pruned[prunedLen] = trace[i];
      prunedLen++;
      indices.put(e, i);
      i++;
    }

    // Returns the same array when nothing was removed, including an empty trace; otherwise a
    // trimmed copy.
    if (prunedLen < trace.length) {
      StackTraceElement[] newPruned = new StackTraceElement[prunedLen];
      System.arraycopy(pruned, 0, newPruned, 0, prunedLen);
      return newPruned;
    }
    return trace;
  }

  private static boolean isBackSet(StackTraceElement[] trace, int start, int current, int length) {
    for (int k = 0; k < length; k++) {
      if (!trace[start + k].equals(trace[current + k])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean installFile(ClassLoader classLoader, File nativeLib, File finalFile, boolean canReinstall) {
    return installZipFile(classLoader, nativeLib, finalFile, canReinstall);
  }

  @Override
  public void installLibraries(ClassLoader classLoader, HashSet files) {
    installNativeLibraries(classLoader, files, new AppUtils());
  }

  @Override
  public void onTimeChanged() {
    Log.i("pvTime", "onTimeSelectChanged");
  }

  @Override
  public Object computeScaledValue(TextureSource data, float value) {
    // Product is rounded to the nearest whole number and returned boxed.
    return Math.round(ValueReader.readValue(data) * value);
  }

  @Override
  public void decodeStream(DecoderState decoderState) {
    StringBuilder stringBuilder = new StringBuilder();
    byte length = 0;
    int c = -1;

    // Characters 32..63 pass unchanged and 64..94 map to 0..30, e.g. 'A' (65) becomes 1. Anything
    // else throws.
    while (decoderState.hasMoreChars()) {
      c = decoderState.currentChar();

      if (c >= ' ' && c <= '?') {
        stringBuilder.append((char) c);
      } else if (c >= '@' && c <= '^') {
        stringBuilder.append((char) (c - 64));
      } else {
        app.util.CommonUtils.throwIllegalCharacter((char) c);
        // Reached only if the call above returns; throwing null then raises a
        // NullPointerException.
        throw null;
      }
      decoderState.position++;
      // Every four values become three output chars. After each chunk, a break index other than 4
      // stops this loop.
      if (stringBuilder.length() >= 4) {
        String byteString = encodeChunk(stringBuilder);
        decoderState.output.append(byteString);
        stringBuilder.delete(0, 4);
        if (app.util.CommonUtils.findBreakIndex(decoderState.message, decoderState.position, 4) != 4) {
          decoderState.nextMode = 0;
          break;
        }
      }
    }

    // Value 31 is added after the leftovers, so lenLeft is at least 1 and the zero check never
    // returns.
    stringBuilder.append('\u001f');
    try {
      int lenLeft = stringBuilder.length();
      if (lenLeft == 0) {
        return;
      }
      // With only the added 31 left, nothing more is written when the remaining input fits and at
      // most 2 capacity slots remain.
      if (lenLeft == 1) {
        decoderState.updateCapacity(decoderState.outputLength());
        int codeRemaining = decoderState.capacityInfo.capacity - decoderState.outputLength();
        int strRemaining = decoderState.message.length() - decoderState.trailingSkip - decoderState.position;

        if (strRemaining > codeRemaining) {
          decoderState.updateCapacity(decoderState.outputLength() + 1);
          codeRemaining = decoderState.capacityInfo.capacity - decoderState.outputLength();
        }
        if (strRemaining <= codeRemaining && codeRemaining <= 2) {
          return;
        }
      }
      if (lenLeft > 4) {
        throw new IllegalStateException("Count must not exceed 4");
      }
      // Counts the real leftovers (0..3), excluding the added 31.
      length = (byte) (lenLeft-1);
      String byteString = encodeChunk(stringBuilder);

      boolean noOutput = !decoderState.hasMoreChars() && length <= 2;
      if (length <= 2) {
        decoderState.updateCapacity(decoderState.outputLength() + length);
        int codeRemaining = decoderState.capacityInfo.capacity - decoderState.outputLength();
        if (codeRemaining >= 3) {
          decoderState.updateCapacity(decoderState.outputLength() + byteString.length());
          noOutput = false;
        }
      }

      // Dropping the chunk clears capacityInfo and rewinds position by length, so those characters
      // are read again afterwards.
      if (noOutput) {
        decoderState.capacityInfo = null;
        decoderState.position -= length;
      } else {
        decoderState.output.append(byteString);
      }
    } finally {
      decoderState.nextMode = 0;
    }
  }

  @Override
  public void logFirebaseEvent(Bundle params) {
    // Params are ignored. Only a debug line is written, and only when that tag is loggable at
    // DEBUG.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
    }
  }

  @Override
  public Object createExecutor() {
    ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactoryHolder.threadFactory);
    com.bumptech.glide.manager.i_2.s0(service);
    return service;
  }
}
