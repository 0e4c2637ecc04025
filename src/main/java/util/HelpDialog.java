/*
 * An alert that explains the paint tools, with OK to close it and a second button that records the
 * wish never to see it again.
 */
package util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import textbook.media.PrefsHelper;

/**
 * Tells how the paint tools work, until "Never show again" is chosen.
 */
public class HelpDialog extends AlertDialog {

    public HelpDialog(Context context) {
        super(context);
        setTitle("How to paint");
        setMessage("Draw on the page with your finger. Open the tools button to choose the pen or the"
                + " highlighter, use undo and redo to take back or bring back a stroke, and Save to keep"
                + " the painted page.");
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
        // Stores true under NEVER_SHOW_AGAIN in the textbookPrefs file through PrefsHelper; this
        // dialog never reads that key itself.
        setButton(BUTTON_NEGATIVE, "Never show again",
                (dialog, which) -> new PrefsHelper(context).putBoolean("NEVER_SHOW_AGAIN", true));
    }
}
