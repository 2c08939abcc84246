package transcode;

import analytics.AnalyticsLogger;

import android.content.res.Resources;
import android.os.Bundle;

import bitmap.BitmapDrawableResource;

import config.ConfigBuilder;

import emit.Emitter;

import com.bumptech.glide.load.engine.Resource;

import errors.ErrorCodes;

import events.ThreadPoolProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.Options;

import model.Subject;

import org.xmlpull.v1.XmlPullParserException;

import output.Writer;

import splitconfig.ConfigParser;
import splitconfig.ElementHandler;

/**
 * One class serves several roles. Each method casts delegate to the type it needs, so only the
 * method that matches the constructor argument can run.
 */
public final class ResourcesTranscoder implements ResourceTranscoder, ElementHandler, ThreadPoolProvider {

   public Object delegate;

  public  ResourcesTranscoder(Resources resources) {
    delegate = resources;
  }

  public ResourcesTranscoder(int dummy) {
    // 1 leaves delegate null, and 2 gives an empty list for dispatch. Any other value also leaves
    // it null.
    switch (dummy){
      case 1: {
        delegate = null;
        break;
      }case 2: {
        delegate = new ArrayList();
        break;
      }
    }

  }

  public ResourcesTranscoder(Object o) {
    delegate = o;
  }

  @Override
  public final Resource transcode(Resource toTranscode, Options options) {
    Resources resources = (Resources) this.delegate;
    // A null input yields null instead of a wrapped drawable.
    return toTranscode == null ? null : new BitmapDrawableResource(resources, toTranscode);
  }

  public final void dispatch(Subject subject, Object value, Writer writer) {
        int length = ((List) delegate).size();
        for (int i = 0; i < length; i++) {
            Emitter emitter = (Emitter) ((List) delegate).get(i);
            // Each emitter gets its own fresh entry, reset before it writes.
            Writer.Entry entry =  writer.newEntry();
            entry.reset();
            emitter.emit(entry, subject, value);
        }
    }

  @Override
  public final void logEvent(Bundle toPrint) {
    ((AnalyticsLogger) delegate).logEvent("clx", "_ae", toPrint);
  }

  @Override
  public final void handle() {
    try {
      ConfigParser parserState = ((ConfigParser) delegate);
      String module = null;
      String errorCodeText = null;
      // Every attribute is scanned. If one repeats, the last value wins.
      for (int i = 0; i < parserState.parser.getAttributeCount(); i++) {
        if ("module"
            .equals(parserState.parser.getAttributeName(i))) {
          module = parserState.parser.getAttributeValue(i);
        }
        if ("errorCode"
            .equals(parserState.parser.getAttributeName(i))) {
          errorCodeText = parserState.parser.getAttributeValue(i);
        }
      }
      if (module == null || errorCodeText == null) {
        throw new XmlPullParserException(String.format("'%s' element does not contain"
                    + " 'module'/'errorCode' attributes.",
            "split-install-error"), parserState.parser,
            null);
      }
      ConfigBuilder builder = parserState.builder;
      int errorCode = ErrorCodes.parse(errorCodeText);
      Map map = (Map) builder.errorCodes;
      // The builder's map must be set before any element is handled.
      if (map == null) {
        throw new IllegalStateException("Property \"splitInstallErrorCodeByModule\""
                    + " has not been set");
      }
      map.put(module, Integer
          .valueOf(errorCode));
      // Skips forward to the first END_TAG (3), which for an empty element is its own closing tag.
      do {
      } while (parserState.parser.next() != 3);
    } catch (Throwable thrown) {
      // Checked exceptions such as XmlPullParserException leave unchanged, without being declared
      // or wrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
