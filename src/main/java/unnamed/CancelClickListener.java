package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel of a playlist name dialog: hides the keyboard that the dialog opened and closes it.
 */
public class CancelClickListener extends DismissClickListener {
    public final InputMethodManager inputManager;
    public final EditText nameInput;

    public CancelClickListener(InputMethodManager inputManager, EditText nameInput) {
        this.inputManager = inputManager;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        super.onClick(dialog, which);
    }
}
