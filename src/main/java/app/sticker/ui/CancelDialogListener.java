/*
 * Cancels the dialog on any button press; the adapter passed to the constructor is not stored or
 * used.
 */
package app.sticker.ui;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(StickerPackAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
