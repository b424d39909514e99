/*
 * Handles the popup menu on one playlist row, offering rename and delete. Rename builds a dialog
 * holding a single prefilled EditText and hands the typed name, the DAO and the keyboard manager
 * to PlaylistRenameListener; delete asks for confirmation and passes the DAO and playlist to
 * PlaylistDeleteListener. Each dialog is given the overlay window type and tinted with the app's
 * highlight colour.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.MyPlayListObject;

public class PlaylistMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MyPlaylistAdapter host;
    public final MyPlayListObject playlist;

    public PlaylistMenuClickListener(MyPlaylistAdapter host, MyPlayListObject playlist) {
        this.host = host;
        this.playlist = playlist;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Rename works on the playlist captured when the menu was built, through a new
            // PlaylistDao on the adapter's activity.
            case R.id.menu_rename:
                Context context = this.host.activity;
                PlaylistDao dao = new PlaylistDao(context);
                InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                // The keyboard is forced open before the dialog appears; the same manager goes to
                // both button listeners.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                AlertDialog.Builder adb = AppUtils.createAlertDialogBuilder(context);

                adb.setTitle("Rename playlist");

                ViewGroup.LayoutParams params;
                LinearLayout layout = new LinearLayout(context);
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                // Padding is in raw pixels: 50 on the left, top and right, none at the bottom.
                layout.setPadding(50, 50, 50, 0);

                final EditText input = new EditText(context);
                AppUtils.tintCursor(input, AppUtils.getHighlightColor(context));
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                input.setLayoutParams(params);
                // mutate gives this field its own background drawable, so the colour filter does
                // not spread to other views sharing the same drawable.
                input.getBackground().mutate().setColorFilter(AppUtils.getHighlightColor(context), PorterDuff.Mode.SRC_ATOP);
                input.setText(playlist.name);
                input.setTextColor(Color.BLACK);
                input.setHintTextColor(Color.GRAY);
                // Puts the cursor after the current name, so typing appends to it.
                input.setSelection(input.getText().length());

                input.setFocusable(true);
                input.requestFocus();

                layout.addView(input);

                adb.setView(layout);

                adb.setPositiveButton("Ok", new PlaylistRenameListener(input, context, dao, playlist, imm));
                adb.setNegativeButton("Cancel", new CancelClickListener(imm, input));

                final AlertDialog dialog = adb.create();

                // On screens that AppUtils does not class as large, the dialog is centred and
                // moved 150 pixels up, clear of the keyboard.
                if(!AppUtils.isLargeScreen(context)) {
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.y = -150;
                }

                // The window type has to be set before show for it to take effect.
                dialog.getWindow().setType(AppUtils.getOverlayWindowType());
                dialog.show();

                // Buttons exist only after show, so they are coloured here rather than on the
                // builder.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(context));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(context));
                break;
            // Delete asks first; setCancelable(false) means the dialog closes only through one of
            // its two buttons.
            case R.id.menu_delete:
                Context context1 = this.host.activity;
                context1.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                PlaylistDao dao1 = new PlaylistDao(context1);
                AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context1);
                builder.setMessage(StringHelper.newBuilderFrom("Do you want delete ").append(playlist.name).append("?").toString()).setCancelable(false).
                        setPositiveButton("Ok", new PlaylistDeleteListener(dao1, playlist, context1)).
                        setNegativeButton("Cancel", new DismissClickListener());
                AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setType(AppUtils.getOverlayWindowType());
                alertDialog.show();

                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(context1));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(context1));
                break;
            default:
                // Other item ids are not handled, so false lets the menu treat them as unconsumed.
                return false;
        }
        return true;
    }
}
