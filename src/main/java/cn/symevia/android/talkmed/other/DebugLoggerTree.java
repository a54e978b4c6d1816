/*
 * Timber debug tree that tags each log line with its source file and line number instead of a
 * class name.
 */
package cn.symevia.android.talkmed.other;

import android.os.Build;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * @Summary: 仅用于调试的 Timber Log 树记录器
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    public static final int MAX_TAG_LENGTH = 23;

    @NotNull
    @Override
    public String createStackElementTag(@NotNull StackTraceElement element) {
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        // Android before API 26 rejects log tags longer than 23 characters, so
        // "(VeryLongFileName.java:123)", which is 27 characters, is cut to its first 23 there.
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tag = tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }
}
