/*
 * Abstract death recipient that builds a weak-reference holder of itself at construction and wraps
 * it in a ControllerCallbackProxy. The nested binder stub also holds its outer object only through
 * a weak reference. Some of its handlers fetch that reference without acting on it, and the rest
 * are empty. binderDied does nothing, and no code in this class assigns the session field.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.IMediaControllerCallback;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaSessionCallback implements IBinder.DeathRecipient {

    /**
     * Binder stub for controller callbacks; because it holds the outer object weakly, it does not
     * keep that object reachable.
     */
    public static class ControllerCallbackStub extends IMediaControllerCallback.Stub {
        public final WeakReference<MediaSessionCallback> callbackRef;

        public ControllerCallbackStub(MediaSessionCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onQueueTitleChanged(CharSequence queueTitle) throws RemoteException {
            // This and the following handlers only read the weak reference, which yields null once
            // the outer object has been collected.
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo volumeInfo) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void onExtrasChanged(Bundle options) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        @Override
        public void onSessionDestroyed() throws RemoteException {
            MediaSessionCallback callback = callbackRef.get();
        }

        /**
         * Events, playback state, repeat, shuffle, captioning and session-ready callbacks are
         * accepted and ignored.
         */
        @Override
        public void onEvent(String event, Bundle extras) throws RemoteException {
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) throws RemoteException {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) throws RemoteException {
        }

        @Override
        public void onShuffleModeChangedRemoved(boolean enabled) throws RemoteException {
        }

        @Override
        public void onCaptioningEnabledChanged(boolean enabled) throws RemoteException {
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) throws RemoteException {
        }

        @Override
        public void onSessionReady() throws RemoteException {
        }
    }

    /**
     * A plain ControllerCallback that, like the stub, keeps its target only weakly.
     */
    public static class ControllerCallbackRef implements ControllerCallback {
        public final WeakReference<MediaSessionCallback> callbackRef;

        public ControllerCallbackRef(MediaSessionCallback thread) {
            callbackRef = new WeakReference<>(thread);
        }
    }

    /**
     * Controller callback slot; nothing in this class assigns it.
     */
    public IMediaControllerCallback session;

    public MediaSessionCallback() {
        ControllerCallbackRef stub;
        // The holder is built before the proxy that wraps it, and both keep only a weak link
        // back to this object.
        stub = new ControllerCallbackRef(this);

        // The proxy instance is not stored in a field of this object.
        new ControllerCallbackProxy<>(stub);
    }

    /**
     * The remote binder's death triggers no cleanup here.
     */
    @Override
    public void binderDied() {
    }

}
