/*
 * Builds a two-button alert from the given context, which also decides where Buy leads.
 */
package textbook.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.draterel.montessori.englishtextbook.MainActivity;
import com.draterel.montessori.englishtextbook.ParentActivity;

/**
 * Offers the remove-ads purchase; buying starts the billing flow of the activity that opened it.
 */
public class RemoveAdsDialog extends AlertDialog {

    public RemoveAdsDialog(Context context) {
        super(context);
        setTitle("Remove Ads");
        setMessage("Read and paint the textbook without ads, with a one-time purchase.");
        setButton(BUTTON_POSITIVE, "Buy", (dialog, which) -> {
            // Buy checks ParentActivity first, then MainActivity; from any other context it starts
            // nothing, though the alert button still closes the dialog.
            if (context instanceof ParentActivity) {
                ((ParentActivity) context).launchBillingFlow();
            } else if (context instanceof MainActivity) {
                ((MainActivity) context).launchBillingFlow();
            }
        });
        setButton(BUTTON_NEGATIVE, "Later", (dialog, which) -> dismiss());
    }
}
