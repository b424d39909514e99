/*
 * Runs as a started-only service that owns a full-screen overlay window with a top zone and a
 * bottom zone, and changes it in response to app broadcasts. onCreate registers the receiver,
 * inflates the overlay, gives both zones the normal colour, hides the overlay and adds it to the
 * window manager. The receiver then shows or hides the whole overlay and switches each zone
 * between the normal and focus colours, depending on the action string. onDestroy removes the
 * overlay and unregisters the receiver. The view fields are only set in onCreate, so the receiver
 * and both highlight methods depend on it having run.
 */
package com.ixvibex.tubi2.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixvibex.tubi2.R;

//chay service kiem tra hien thi nut tren bottom dismiss floating view
public class ServiceFloating extends Service {
    /**
     * Set in onCreate and used by onDestroy, the receiver and the highlight methods.
     */
    public WindowManager windowManager;
    public RelativeLayout mDismissView;
    public RelativeLayout mTopView;
    public RelativeLayout mBottomView;
    public LayoutInflater inflater;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started.
        return null;
    }




    /**
     * true selects floating_bg and false selects floating_bg_focus; for example,
     * INTENT_MOVE_TO_FLOATING_TOP calls this with false, so the top zone turns to the focus colour
     * until INTENT_REMOVE_TO_FLOATING_TOP calls it with true.
     */
    public final void setTopHighlight(boolean topUnfocused){
        if(topUnfocused){
            mTopView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        }
        else{
            mTopView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    public final void setBottomHighlight(boolean bottomUnfocused){
        if(bottomUnfocused){
            mBottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        }
        else{
            mBottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.player.ksnisai.INTENT_SHOW_DELETE_FLOATING");
        intentFilter.addAction("action.player.ksnisai.INTENT_HIDDEN_DELETE_FLOATING");
        intentFilter.addAction("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_TOP");
        intentFilter.addAction("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_TOP");
        intentFilter.addAction("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_BOTTOM");
        intentFilter.addAction("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_BOTTOM");
        this.registerReceiver(broadcastReceiver, intentFilter);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // From Android O, overlays from apps must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is
        // only chosen below O. The two flags stop the overlay from taking key focus and let
        // touches outside it reach the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Inflated without a parent because the window manager, not a view group, hosts it; its
        // size comes from params when it is added.
        mDismissView = (RelativeLayout) inflater.inflate(R.layout.view_dismiss_floating, null);
        mTopView = mDismissView.findViewById(R.id.view_top);
        mBottomView = mDismissView.findViewById(R.id.view_bottom);
        setTopHighlight(true);
        setBottomHighlight(true);
        // It starts as GONE, and only INTENT_SHOW_DELETE_FLOATING makes it visible.
        mDismissView.setVisibility(View.GONE);
        windowManager.addView(mDismissView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed before the receiver is unregistered, so no later broadcast can try
        // to change a view that has already left the window.
        if(mDismissView != null) windowManager.removeView(mDismissView);

        //unregister receiver
        if(broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the six actions in the filter are compared; any other action falls through
            // every branch and changes nothing.
            String action = intent.getAction();
            //show delete floating
            if(action.equals("action.player.ksnisai.INTENT_SHOW_DELETE_FLOATING")){
                mDismissView.setVisibility(View.VISIBLE);
            }
            //hidden delete floating
            else if(action.equals("action.player.ksnisai.INTENT_HIDDEN_DELETE_FLOATING")){
                mDismissView.setVisibility(View.GONE);
            }
            //move mini player to top highlight
            else if(action.equals("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_TOP")){
                setTopHighlight(false);
            }
            //remove mini player to top unhighlight
            else if(action.equals("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_TOP")){
                setTopHighlight(true);
            }
            //move mini player to bottom highlight
            else if(action.equals("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_BOTTOM")){
                setBottomHighlight(false);
            }
            //remove mini player to bottom unhighlight
            else if(action.equals("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_BOTTOM")){
                setBottomHighlight(true);
            }
        }
    };
}
