package format;

/** Builds a message from its parts, each in its String.valueOf form, in argument order. */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
