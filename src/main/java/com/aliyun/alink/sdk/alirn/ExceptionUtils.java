/*
 * Turns a throwable into text laid out like printStackTrace output, recursing through suppressed
 * exceptions and the cause chain.
 */
package com.aliyun.alink.sdk.alirn;

import android.os.Build;

public class ExceptionUtils {
    /**
     * A null throwable gives an empty string.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (null == throwable) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        appendStackTrace(throwable, "", stringBuilder);
        return stringBuilder.toString();
    }

    /**
     * Writes the throwable's own line ended by "\r\n", then one "\tat" line per frame, each
     * starting with prefix; suppressed entries are indented with a tab, while causes keep the
     * caller's prefix.
     */
    public static void appendStackTrace(Throwable throwable, String prefix, StringBuilder stringBuilder) {
        stringBuilder.append(throwable.toString());
        stringBuilder.append("\r\n");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (null != stackTraceElements) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                stringBuilder
                        .append(prefix)
                        .append("\tat ")
                        .append(stackTraceElements[i].toString())
                        .append("\n");
            }
        }
        // getSuppressed exists only from API 19, so older platforms skip suppressed exceptions.
        if (Build.VERSION.SDK_INT >= 19) {
            Throwable[] suppressed = throwable.getSuppressed();
            if (null != suppressed) {
                for (Throwable throwable1 : suppressed) {
                    stringBuilder.append("\t")
                            .append("Suppressed: ");
                    appendStackTrace(throwable1, "\t", stringBuilder);
                }
            }
        }
        // Each cause adds one level of recursion, so a chain of three throwables nests three
        // calls.
        Throwable cause = throwable.getCause();
        if (null != cause) {
            stringBuilder.append(prefix).append("Caused by: ");
            appendStackTrace(cause, prefix, stringBuilder);
        }
    }
}
