package app.report2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import reports.ReportEntry;

import files.FileNames;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        // Kind 0 sorts ReportEntry by natural order; any other kind sorts File objects by name
        // prefix.
        switch (this.kind) {
            case 0:
                ReportEntry l = (ReportEntry) first;
                ReportEntry r = (ReportEntry) second;
                Intrinsics.checkNotNullExpressionValue(r, "o2");
                return l.compareTo(r);
            default:
                File leftFile = (File) first;
                File rightFile = (File) second;
                Charset charset = FileNames.charset;
                // Only the first prefixLength characters count, so equal prefixes compare as 0; a
                // shorter name throws StringIndexOutOfBoundsException.
                String substring = leftFile.getName().substring(0, FileNames.prefixLength);
                result = substring.compareTo(rightFile.getName().substring(0, FileNames.prefixLength));
        }

        return result;
    }
}
