/*
 * Keeps the application context and its notification manager for posting notifications; the
 * application context replaces the one passed in, and largeIcon starts as null.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationHelper {
    public Context context;
    public NotificationManager notificationManager;
    public Bitmap largeIcon;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
