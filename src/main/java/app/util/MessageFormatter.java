/*
 * Builds a message by converting each argument to a string and substituting the strings in order
 * for the %s markers in the template; arguments left without a marker are listed in brackets at
 * the end.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String format(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String str;

            if (arg == null) {
                str = "null";
            } else {
                try {
                    str = arg.toString();
                } catch (Exception e) {
                    // When toString fails, the failure is logged with the class name and identity
                    // hash, and those same two values form the replacement text.
                    String idName = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                    "Exception during lenientFormat for ".concat(idName), e);
                    str = "<" + idName + " threw " + e.getClass().getName() + ">";
                }
            }
            // The caller's array slot is overwritten with the converted string, so an array passed
            // in directly comes back holding strings.
            args[i] = str;
        }

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            // Extra %s markers beyond the arguments stay literal: format("%s-%s", "x") yields
            // "x-%s".
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            // For example, format("a %s", 1, 2) gives "a 1 [2]".
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
