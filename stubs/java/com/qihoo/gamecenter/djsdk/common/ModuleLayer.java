/* Stand-in for the host SDK's ModuleLayer: the entry a module implements to be run from the
   host's container activity. */
package com.qihoo.gamecenter.djsdk.common;

import android.content.Intent;

public final class ModuleLayer {
    public interface ExecutorByUI {
        void run(ActivityControlInterface controlInterface, int code, Intent intent);
    }
}
