package com.qihoo.obfuscate;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for the loading views, shared across dialogs through the singleton.
 */
final class LoadingViews
{
    LinearLayout rootLayout;
    TextView messageView;
    DrawableUtil themeManager;
    ImageView iconView;

    final LoadingDialog owner;

    LoadingViews(LoadingDialog owner)
    {
        this.owner = owner;
    }
}
