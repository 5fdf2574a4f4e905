/*
 * Static helpers: one shows a dialog that only its single positive button can close, and the
 * others turn a throwable's stack trace into text.
 */
package norbelor.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {

    /**
     * With setCancelable(false), Back and outside taps do not close the dialog. The listener runs
     * when the positive button is pressed.
     */
    public static void MessageBox(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog pAlertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("확인", onClickListener).create();
        pAlertDialog.show();
    }

    /**
     * Returns null for a null throwable; otherwise it prints the trace into a StringWriter and
     * returns the captured text.
     */
    public static String getStackTrace(final Throwable throwable) {

        String stackTrace = null;
        if (throwable != null) {
            final StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            stackTrace = writer.toString();
        }

        return stackTrace;
    }

    /**
     * Appends the direct cause's trace after a newline, one level deep only. A null throwable
     * gives null.
     */
    public static String toString(final Throwable throwable) {
        String stackTrace = null;
        if (throwable != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getStackTrace(throwable));
            if (throwable.getCause() != null) {
                builder.append('\n');
                builder.append(getStackTrace(throwable.getCause()));
            }
            stackTrace = builder.toString();
        }
        return stackTrace;
    }
}
