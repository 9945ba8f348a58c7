/* Stand-in for the host program's container activity: it runs the pay module in onCreate,
   forwards its lifecycle to the control the module installs, and prints what the module hands
   back through execCallback. */
package com.garvotor.game;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.djsdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.djsdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.PayLauncher;

import java.util.ArrayList;
import java.util.List;

public class HostActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {
    public static final List<String> results = new ArrayList<>();
    private ActivityControlInterface control;

    public void setActivityControl(ActivityControlInterface control) {
        this.control = control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PayLauncher().run(this, getIntent().getIntExtra("function_code", 0), getIntent());
        onCreateControl(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeControl();
    }

    @Override
    protected void onPause() {
        onPauseControl();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        onDestroyControl();
        super.onDestroy();
    }

    @Override
    public void onCreateControl(Bundle bundle) {
        if (control != null) {
            control.onCreateControl(bundle);
        }
    }

    @Override
    public void onDestroyControl() {
        if (control != null) {
            control.onDestroyControl();
        }
    }

    @Override
    public void onPauseControl() {
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    public void onResumeControl() {
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    public void execCallback(String json) {
        results.add(json);
        System.out.println("host received: " + json);
    }
}
