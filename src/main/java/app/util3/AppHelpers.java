package app.util3;


import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;




import api.model.LivePendingAction;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.MalformedJsonException;

import app.livechat.rtm.SetAttrCallback;


import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import com.google.gson.stream.JsonReader;




import io.agora.rtm.ChannelAttributeOptions;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmClient;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;





import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.EncodeStrategy;

import kotlin.jvm.functions.Function2;


import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import audio.LogHelper;

import app.live.util.LogUtils;

public final class AppHelpers {
   public static final String[] pushTypeKeys;
   public static final byte[] bits0001;
   public static final byte[] bits0011;
   public static final byte[] bits0111;
   public static final byte[] bits011;
   public static final byte[] bits1111;
   public static final byte[] bits1110;
   public static final byte[] bits110;
   public static final byte[] bits111;
   public static final byte[] bits11000;
   public static final byte[] bits10100;
   public static final byte[] bits10010;
   public static final byte[] bits10001;
   public static final byte[] bits00011;
   public static final byte[] bitsCountValue;

   // Packs two floats into one long, the first in the high 32 bits.
   public static final long packFloatPair(float a, float b) {
      long packed = ((long)Float.floatToIntBits(a) << 32 | (long)Float.floatToIntBits(b) & 0xffffffffL);
      return packed;
   }

   public static final float resolveAnchorTarget(float position, float velocity, Set anchors, Function2 calculateTargetPosition, float upperAnchor, float lowerAnchor) {
      ArrayList belowOrAt = new ArrayList<>();

      for (Object element : anchors) {
         if (((Number)element).floatValue() <= position + 0.001) {
            belowOrAt.add(element);
         }
      }

      Float lower = belowOrAt.isEmpty() ? null : (Float) Collections.max(belowOrAt);
      ArrayList aboveOrAt = new ArrayList<>();

      for (Object element : anchors) {
         if (((Number)element).floatValue() >= position - 0.001) {
            aboveOrAt.add(element);
         }
      }

      Float upper = aboveOrAt.isEmpty() ? null : (Float) Collections.min(aboveOrAt);
      List candidates;
      if (lower == null) {
         if (upper != null) {
            candidates = Collections.singletonList(upper);
         } else {
            candidates = Collections.emptyList();
         }
      } else if (upper == null) {
         candidates = Collections.singletonList(lower);
      } else if ((float)lower == (float)upper) {
         candidates = Collections.singletonList(lower);
      } else {
         candidates = Arrays.asList(new Float[]{lower, upper});
      }

      float target;
      switch (candidates.size()) {
         case 0 -> target = velocity;
         case 1 -> target = (Float)candidates.get(0);
         default -> {
            float a = (Float)candidates.get(0);
            float b = (Float)candidates.get(1);
            if (velocity <= position) {
               if (upperAnchor >= lowerAnchor) {
                  target = b;
               } else if (position < ((Number)calculateTargetPosition.invoke(a, b)).floatValue()) {
                  target = a;
               } else {
                  target = b;
               }
            } else if (upperAnchor <= -lowerAnchor) {
               target = a;
            } else if (position > ((Number)calculateTargetPosition.invoke(b, a)).floatValue()) {
               target = b;
            } else {
               target = a;
            }
         }
      }

      return target;
   }

   public static final Float findKeyByValue(Object value, Map dict) {
      Object found = null;
      for (Object element : dict.entrySet()) {
         Map.Entry it = (Map.Entry)element;
         if (java.util.Objects.equals(it.getValue(), value)) {
            found = element;
            break;
         }
      }

      Map.Entry entry = (Map.Entry)found;
      return entry != null ? (Float)entry.getKey() : null;
   }

   public static String escapeByteString(byte[] byteString) {
      StringBuilder stringBuilder = new StringBuilder(byteString.length);

      for (int i = 0; i < byteString.length; i++) {
         byte b = byteString[i];
         switch (b) {
            case 7:
               stringBuilder.append("\\a");
               break;
            case 8:
               stringBuilder.append("\\b");
               break;
            case 9:
               stringBuilder.append("\\t");
               break;
            case 10:
               stringBuilder.append("\\n");
               break;
            case 11:
               stringBuilder.append("\\v");
               break;
            case 12:
               stringBuilder.append("\\f");
               break;
            case 13:
               stringBuilder.append("\\r");
               break;
            case 34:
               stringBuilder.append("\\\"");
               break;
            case 39:
               stringBuilder.append("\\'");
               break;
            case 92:
               stringBuilder.append("\\\\");
               break;
            default:
               if (b >= 32 && b <= 126) {
                  stringBuilder.append((char)b);
               } else {
                  stringBuilder.append('\\');
                  stringBuilder.append((char)(((b >>> 6) & 3) + '0'));
                  stringBuilder.append((char)(((b >>> 3) & 7) + '0'));
                  stringBuilder.append((char)((b & 7) + '0'));
               }
         }
      }

      return stringBuilder.toString();
   }

   public static String escapeByteSequence(byte[] input) {
      StringBuilder builder = new StringBuilder(input.length);

      for (int i = 0; i < input.length; i++) {
         byte b = input[i];
         switch (b) {
            case 7:
               builder.append("\\a");
               break;
            case 8:
               builder.append("\\b");
               break;
            case 9:
               builder.append("\\t");
               break;
            case 10:
               builder.append("\\n");
               break;
            case 11:
               builder.append("\\v");
               break;
            case 12:
               builder.append("\\f");
               break;
            case 13:
               builder.append("\\r");
               break;
            case 34:
               builder.append("\\\"");
               break;
            case 39:
               builder.append("\\'");
               break;
            case 92:
               builder.append("\\\\");
               break;
            default:
               if (b >= 32 && b <= 126) {
                  builder.append((char)b);
               } else {
                  builder.append('\\');
                  builder.append((char)(((b >>> 6) & 3) + '0'));
                  builder.append((char)(((b >>> 3) & 7) + '0'));
                  builder.append((char)((b & 7) + '0'));
               }
         }
      }

      return builder.toString();
   }

   public static final long toCenterOffset(long size) {
      return packFloatPair(Float.intBitsToFloat((int) (size >> 32)) / 2.0F, Float.intBitsToFloat((int) size) / 2.0F);
   }

   public static String getChannelAttributeValue(String keyName, List channeAttributelList) {
      if (channeAttributelList != null && channeAttributelList.size() > 0) {
         for (RtmChannelAttribute attribute : (List<RtmChannelAttribute>)channeAttributelList) {
            if (keyName.equals(attribute.getKey())) {
               return attribute.getValue();
            }
         }
      }

      return null;
   }

   public static Bundle buildPushBundle(String descUrl, String pushType) {
      Bundle bundle = new Bundle();
      if (!TextUtils.isEmpty(descUrl)) {
         LivePendingAction pendingAction = LivePendingAction.fromUri(Uri.parse(descUrl));
         Map params = (Map)pendingAction.params;
         if (params != null && params.size() > 0) {
            for (String key : (Set<String>)params.keySet()) {
               bundle.putString(key, (String)params.get(key));
            }
         }

         bundle.putString("host", (String)pendingAction.host);
      }

      if (!TextUtils.isEmpty(pushType)) {
         bundle.putString("push_type", pushType);
      }

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      bundle.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
      return bundle;
   }

   public static String getRtmAttributeValue(String keyName, List attributeList) {
      if (attributeList != null && attributeList.size() > 0) {
         for (RtmAttribute attribute : (List<RtmAttribute>)attributeList) {
            if (keyName.equals(attribute.getKey()) && !TextUtils.isEmpty(attribute.getValue())) {
               return attribute.getValue();
            }
         }
      }

      return null;
   }

   public static boolean bytesEqual(byte[] b1, byte[] b2) {
      if (b1 != null && b1.length == b2.length) {
         for (int x = 0; x < b1.length; x++) {
            if (b1[x] != b2[x]) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public static boolean isTypeSix(int oneSixRatio) {
      return 6 == oneSixRatio;
   }

   public static final boolean isCommentPushType(String pushType) {
      return "content_u_poster_get_comment".equals(pushType)
         || "content_all_comment_get_like".equals(pushType)
         || "content_all_comment_get_reply".equals(pushType)
         || "content_pin_comment".equals(pushType);
   }

   public static JsonElement parseJsonElement(JsonReader reader) {
      boolean isEmpty = true;

      try {
         reader.peek();
         isEmpty = false;
         return TypeAdapters.JSON_ELEMENT.read(reader);
      } catch (EOFException e) {
         // An empty document reads as JSON null.
         if (!isEmpty) {
            throw new JsonSyntaxException(e);
         }

         return JsonNull.INSTANCE;
      } catch (MalformedJsonException e) {
         throw new JsonSyntaxException(e);
      } catch (IOException e) {
         throw new JsonIOException(e);
      } catch (NumberFormatException e) {
         throw new JsonSyntaxException(e);
      }
   }

   public static void setRtmChannelAttribute(RtmClient rtmClient, String rtmChannelId, String key, String value, SetAttrCallback callback) {
      if (rtmClient != null) {
         List<RtmChannelAttribute> rtmChannelAttributeList = new ArrayList<>();
         rtmChannelAttributeList.add(new RtmChannelAttribute(key, value));
         rtmClient.addOrUpdateChannelAttributes(rtmChannelId, rtmChannelAttributeList, new ChannelAttributeOptions(true), callback);
         StringBuilder builder = new StringBuilder();
         LogHelper.appendAll(builder, "live set rtm channel attr ---key = ", key, " value = ", value);
         LogUtils.writeLogLine(builder.append(" channel id = ").append(rtmChannelId).toString());
      }
   }

   public static void setRtmChannelAttributes(RtmClient rtmClient, String rtmChannelId, ArrayList rtmChannelAttributeList, SetAttrCallback callback) {
      if (rtmClient != null) {
         rtmClient.addOrUpdateChannelAttributes(rtmChannelId, rtmChannelAttributeList, new ChannelAttributeOptions(true), callback);
         LogUtils.writeLogLine("live setRtmChannelAttrList ");
      }
   }

   public static Object getPathList(ClassLoader classLoader) {
      Field pathListField = com.bumptech.glide.manager.SessionHelper.findField(classLoader, "pathList");

      try {
         return Object.class.cast(pathListField.get(classLoader));
      } catch (Exception e) {
         throw new RuntimeException(
            String.format("Failed to get value of field %s of type %s on object of type %s", pathListField.getName(), classLoader.getClass().getName(), Object.class.getName()),
            e
         );
      }
   }

   public EncodeStrategy getEncodeStrategy(Options options) {
      return EncodeStrategy.SOURCE;
   }

   public boolean encodeToFile(Object data, File file, Options options) {
      GifDrawable drawable = (GifDrawable)((Resource)data).get();

      try {
         ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
      } catch (IOException e) {
         if (Log.isLoggable("GifEncoder", 5)) {
            Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
         }

         return false;
      }

      return true;
   }

   public Object createExecutor() {
      ExecutorService executorService  = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
      com.bumptech.glide.manager.SessionHelper.requireExecutor(executorService);
      return executorService;
   }

   static {
      bits111 = new byte[]{1, 1, 1};
      bits011 = new byte[]{0, 1, 1};
      bits110 = new byte[]{1, 1, 0};
      bits0111 = new byte[]{0, 1, 1, 1};
      bits0001 = new byte[]{0, 0, 0, 1};
      bits0011 = new byte[]{0, 0, 1, 1};
      bits1110 = new byte[]{1, 1, 1, 0};
      bits1111 = new byte[]{1, 1, 1, 1};
      bits00011 = new byte[]{0, 0, 0, 1, 1};
      bits10001 = new byte[]{1, 0, 0, 0, 1};
      bits10010 = new byte[]{1, 0, 0, 1, 0};
      bits10100 = new byte[]{1, 0, 1, 0, 0};
      bits11000 = new byte[]{1, 1, 0, 0, 0};
      bitsCountValue = new byte[]{0, 1, 0, 1};
      pushTypeKeys = new String[]{
         "first_1Rs_offer_of_live_consultation",
         "master_online_push_follow_user",
         "live_start_notice_follow_user",
         "live_scheduling_notice_user",
         "refund_order_push",
         "correct_order_push",
         "refund_voice_push",
         "master_online_push_member_user",
         "message_assistant_account_2",
         "message_assistant_account_3",
         "user_subscription_notification",
         "report_consult_master_reject",
         "report_consult_master_finish",
         "report_consult_order_expire",
         "report_consult_order_morning",
         "report_consult_order_night",
         "user_refer_old_register",
         "user_refer_old_first_recharge",
         "content_u_poster_get_comment",
         "content_ast_poster_get_comment",
         "content_all_comment_get_like",
         "content_all_comment_get_reply",
         "content_pin_comment",
         "user_ecommerce_message_from_ast",
         "user_lockpasswd_update"
      };
   }
}
