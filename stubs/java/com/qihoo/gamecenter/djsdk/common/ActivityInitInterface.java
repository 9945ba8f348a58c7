/* Stand-in for the host SDK's ActivityInitInterface: how a module hands its JSON result to the
   host. */
package com.qihoo.gamecenter.djsdk.common;

public interface ActivityInitInterface {
    void execCallback(String json);
}
