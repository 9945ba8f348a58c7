/* Stand-in for the host SDK's ActivityControlInterface: the lifecycle calls that the host's
   container activity forwards to the control a module installs. */
package com.qihoo.gamecenter.djsdk.common;

import android.os.Bundle;

public interface ActivityControlInterface {
    void onCreateControl(Bundle bundle);

    void onDestroyControl();

    void onPauseControl();

    void onResumeControl();
}
