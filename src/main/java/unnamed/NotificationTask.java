/*
 * Loads the video's thumbnail over HTTP and then posts an ongoing playback notification with id
 * 101 through the helper's NotificationManager. If the download or decode yields nothing, it falls
 * back to the launcher icon. The chosen bitmap is stored in the helper's largeIcon field, so the
 * helper still holds it after run() returns. On Android O and later it registers a notification
 * channel and attaches the custom layout through the builder; below O it assigns the layout to the
 * built notification's contentView. Both branches use the same layout, the same launcher content
 * intent and the same close broadcast on the layout's close button.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvibex.tubi2.MainActivity;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationTask implements Runnable {
    public final NotificationHelper owner;
    public final VideoObject video;
    public final boolean playing;
    /**
     * When true, the title and channel name use a fixed lock-screen message resource instead of
     * the video title.
     */
    public final boolean lockScreen;

    public NotificationTask(NotificationHelper helper, VideoObject video, boolean playing, boolean lockScreen) {
        this.owner = helper;
        this.video = video;
        this.playing = playing;
        this.lockScreen = lockScreen;
    }

    // Loads the thumbnail and shows the ongoing playback notification
    @Override
    public void run() {
        NotificationHelper helper = this.owner;
        String thumbnailUrl = this.video.thumbnail;
        Bitmap bitmap;
        // A failure in URL parsing, the request or reading the body is caught here and leaves
        // bitmap null, which triggers the launcher-icon fallback below.
        try {
            URL url = new URL(thumbnailUrl);
            HttpGet get = new HttpGet(url.toURI());
            HttpEntity entity = new DefaultHttpClient().execute(get).getEntity();
            // BufferedHttpEntity reads the whole body into memory first;
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // an image, which the null check below also covers.
            bitmap = BitmapFactory.decodeStream(new BufferedHttpEntity(entity).getContent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BitmapUtils", "getImageFromWeb()--->Exception : " + e.getMessage());
            bitmap = null;
        }
        helper.largeIcon = bitmap;
        if (helper.largeIcon == null) {
            helper.largeIcon = BitmapFactory.decodeResource(helper.context.getResources(), R.drawable.ic_launcher);
        }
        int sdk = Build.VERSION.SDK_INT;
        // Notification channels exist only from API 26, so only this branch creates one.
        if (sdk >= Build.VERSION_CODES.O) {
            Bitmap largeIcon = helper.largeIcon;
            String title;
            if (this.lockScreen) {
                title = helper.context.getResources().getString(R.string.oops_lock_screen_message);
            } else {
                title = this.video.title;
            }
            // Creating a channel whose id already exists does not add a second channel, so running
            // this each time reuses "my_channel_id_101" and may only change its displayed name.
            NotificationChannel channel = new NotificationChannel("my_channel_id_101", title,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, "my_channel_id_101")
                    .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(largeIcon).setContentTitle(title)
                    .setContentText(title).setAutoCancel(false).setChannelId("my_channel_id_101");
            helper.notificationManager.createNotificationChannel(channel);
            Intent intent = new Intent(helper.context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // From API 31 every PendingIntent must declare its mutability; older versions use
            // FLAG_UPDATE_CURRENT. Request codes 100 and 1 keep the open intent and the close
            // intent distinct; the close intent names this app and is immutable, so no other app
            // can fill it in.
            PendingIntent contentIntent = sdk >= Build.VERSION_CODES.S
                    ? PendingIntent.getActivity(helper.context, 100, intent, PendingIntent.FLAG_MUTABLE)
                    : PendingIntent.getActivity(helper.context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeIntent = new Intent("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE");
            closeIntent.setPackage(helper.context.getPackageName());
            PendingIntent closePendingIntent = sdk >= Build.VERSION_CODES.S
                    ? PendingIntent.getBroadcast(helper.context, 1, closeIntent, PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getBroadcast(helper.context, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews views = new RemoteViews(helper.context.getPackageName(), R.layout.view_notification);
            // decodeResource can also return null, so the image view keeps its layout default when
            // no bitmap is available.
            if (largeIcon != null) {
                views.setImageViewBitmap(R.id.imageView1, largeIcon);
            }
            views.setTextViewText(R.id.tvTitle, title);
            views.setOnClickPendingIntent(R.id.btnClose, closePendingIntent);
            builder.setContentIntent(contentIntent);
            builder.setCustomContentView(views);
            Notification notification = builder.build();
            // FLAG_ONGOING_EVENT stops the user from swiping the notification away; together with
            // setAutoCancel(false), tapping it does not remove it either.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // The fixed id 101 makes each run replace the previous notification in place instead
            // of stacking a new one.
            helper.notificationManager.notify(101, notification);
        } else {
            Bitmap largeIcon = helper.largeIcon;
            String title;
            if (this.lockScreen) {
                title = helper.context.getResources().getString(R.string.oops_lock_screen_message);
            } else {
                title = this.video.title;
            }
            // Below API 26 the platform ignores the channel id, so visibility is driven by
            // setPriority instead of channel importance.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, "my_channel_id_101")
                    .setSmallIcon(R.drawable.ic_launcher).setTicker(title).setLargeIcon(largeIcon).setContentTitle(title)
                    .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_MAX);
            Intent intent = new Intent(helper.context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent contentIntent = PendingIntent.getActivity(helper.context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeIntent = new Intent("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE");
            // Uses the same action and request code 1 as the newer branch, so the same close
            // receiver handles both.
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(helper.context, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews views = new RemoteViews(helper.context.getPackageName(), R.layout.view_notification);
            if (largeIcon != null) {
                views.setImageViewBitmap(R.id.imageView1, largeIcon);
            }
            views.setTextViewText(R.id.tvTitle, title);
            views.setOnClickPendingIntent(R.id.btnClose, closePendingIntent);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // This path assigns the custom layout directly to the notification instead of calling
            // setCustomContentView as the newer branch does.
            notification.contentView = views;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            helper.notificationManager.notify(101, notification);
        }
    }
}
