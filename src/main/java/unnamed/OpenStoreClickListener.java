/*
 * A dialog button handler that cancels the dialog and sends a VIEW intent for this app's Google
 * Play details page.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixvibex.tubi2.MainActivity;

public class OpenStoreClickListener implements DialogInterface.OnClickListener
{

    public final MainActivity activity;

    public OpenStoreClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The page URL is the fixed details prefix plus getPackageName(), so a package named a.b.c
        // gives the query id=a.b.c.
        dialog.cancel();
        // Any app handling the VIEW URL may open it.
        activity.startActivity(
                new Intent(
                        Intent.ACTION_VIEW,

                        Uri.parse(StringHelper.newBuilderFrom("https://play.google.com/store/apps/details?id=")
                                .append(activity.getPackageName())
                                .toString())
                )
        );
    }

}
