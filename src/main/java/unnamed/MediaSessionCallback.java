package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaSessionCallback implements IBinder.DeathRecipient {

    /**
     * The callback is held weakly, so a binder stub the remote side keeps alive does not pin the
     * callback in memory.
     */
    public static class ControllerCallbackStub extends l.a {
        public final WeakReference<MediaSessionCallback> callbackRef;

        public ControllerCallbackStub(MediaSessionCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void u1(CharSequence queueTitle) throws RemoteException {
            // The reference may already be cleared, so callback can be null here.
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void s3(ParcelableVolumeInfo volumeInfo) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void D0(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void r0(Bundle options) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void F1(MediaMetadataCompat metadata) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void B1() throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }
    }

    /**
     * Holds the callback weakly for the same reason as the stub above.
     */
    public static class ControllerCallbackRef implements q {
        public final WeakReference<MediaSessionCallback> callbackRef;

        public ControllerCallbackRef(MediaSessionCallback thread) {
            callbackRef = new WeakReference<>(thread);
        }
    }

    public l session;

    public MediaSessionCallback() {
        ControllerCallbackRef stub;
        // The holder is built before the r instance that wraps it, and both keep only a weak link
        // back to this object.
        stub = new ControllerCallbackRef(this);

        new r<>(stub);
    }

    @Override
    public void binderDied() {
    }

}
