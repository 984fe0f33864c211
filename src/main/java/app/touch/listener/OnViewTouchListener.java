package app.touch.listener;

import android.view.View;

public interface OnViewTouchListener {

    /**
     * touchView is whichever view received the touch.
     */
    void onViewTouched(View touchView);

}//end of interface
