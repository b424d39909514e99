package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.util.List;

/**
 * The controller callback MediaSessionCallback holds, written with just the six callbacks its
 * ControllerCallbackStub receives (androidx.media's IMediaControllerCallback has these as
 * onQueueTitleChanged, onVolumeInfoChanged, onQueueChanged, onExtrasChanged, onMetadataChanged
 * and onSessionDestroyed, among others).
 */
public interface l {
    void u1(CharSequence queueTitle) throws RemoteException;

    void s3(ParcelableVolumeInfo volumeInfo) throws RemoteException;

    void D0(List<MediaSessionCompat.QueueItem> queue) throws RemoteException;

    void r0(Bundle extras) throws RemoteException;

    void F1(MediaMetadataCompat metadata) throws RemoteException;

    void B1() throws RemoteException;

    /**
     * Base of the callback implementations.
     */
    abstract class a implements l {
    }
}
