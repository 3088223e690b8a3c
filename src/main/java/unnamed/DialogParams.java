/*
 * Mutable values that DialogBuilder reads in show(); a null field leaves its part out, and fields
 * can be set in any order before that call.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What DialogBuilder puts into the dialog besides its title and buttons. */
public final class DialogParams {
    public final Context context;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    /**
     * -1 means no item starts checked in a single-choice list.
     */
    public int checkedItem = -1;
    public boolean singleChoice;
    public View view;
    public CharSequence extraButtonText;
    public DialogInterface.OnClickListener extraButtonListener;

    public DialogParams(Context context) { this.context = context; }
}
