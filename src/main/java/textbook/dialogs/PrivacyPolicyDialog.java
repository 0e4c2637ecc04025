/*
 * An alert showing the privacy_policy string resource under a fixed title, with a single Close
 * button that dismisses it.
 */
package textbook.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.draterel.montessori.englishtextbook.R;

public class PrivacyPolicyDialog extends AlertDialog {

    public PrivacyPolicyDialog(Context context) {
        super(context);
        setTitle("Privacy Policy");
        setMessage(context.getString(R.string.privacy_policy));
        setButton(BUTTON_POSITIVE, "Close", (dialog, which) -> dismiss());
    }
}
