/*
 * Wraps a framework AlertDialog.Builder. Title and buttons go straight to the builder, while
 * message, list items, custom view and a neutral button wait in params and are applied only in
 * show(), which builds and shows the dialog in one step.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds and shows a framework AlertDialog from its title, buttons and params. */
public final class DialogBuilder {
    public final DialogParams params;
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(int title) { builder.setTitle(title); }

    public void setPositiveButton(int text, DialogInterface.OnClickListener listener) { builder.setPositiveButton(text, listener); }

    public void setNegativeButton(int text, DialogInterface.OnClickListener listener) { builder.setNegativeButton(text, listener); }

    public AlertDialog show() {
        DialogParams p = params;
        if (p.message != null) builder.setMessage(p.message);
        // With singleChoice set, items get radio buttons and checkedItem marks one, -1 meaning
        // none; otherwise they form a plain list that dismisses on tap.
        if (p.items != null && p.singleChoice) builder.setSingleChoiceItems(p.items, p.checkedItem, p.itemsListener);
        else if (p.items != null) builder.setItems(p.items, p.itemsListener);
        if (p.view != null) builder.setView(p.view);
        // The neutral button appears only when its text is set.
        if (p.extraButtonText != null) builder.setNeutralButton(p.extraButtonText, p.extraButtonListener);
        return builder.show();
    }
}
