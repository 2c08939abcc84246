/*
 * Accepts file names made of analysis_log_, digits and a json ending; the directory argument is
 * ignored.
 */
package app.report;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class AnalysisLogFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        Intrinsics.checkNotNullExpressionValue(name, "name");
        Object[] objArr = {"analysis_log_"};
        // The pattern becomes ^analysis_log_[0-9]+.json$, so "analysis_log_42.json" passes while
        // "analysis_log_.json" fails for lacking a digit; it is recompiled on every call.
        String format =
                String.format("^%s[0-9]+.json$", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        Pattern compile = Pattern.compile(format);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        return compile.matcher(name).matches();
    }
}
