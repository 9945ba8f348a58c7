/*
 * Maps numeric theme ids to the module's drawable resources in one process-wide table, so callers
 * can ask for art by id. initDrawable fills the table and must run before getDrawable; until then
 * every id finds nothing and getDrawable returns null. A second initDrawable call only overwrites
 * the same entries with the same values.
 */
package com.garvotor.outsdk.res.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.garvotor.outsdk.R;

/**
 * The module's art by its numeric theme id: each id maps to the drawable resource named after it.
 */
public final class GSDrawable {
    /**
     * Created lazily by getInstance, so one table serves every caller in the process.
     */
    private static GSDrawable instance;
    /**
     * Keys are theme ids and values are R.drawable ids; SparseIntArray answers 0 for a missing
     * key, which getDrawable reads as no art.
     */
    private final SparseIntArray drawables = new SparseIntArray();

    /**
     * Synchronized so that concurrent first calls create only one instance and one table.
     */
    public static synchronized GSDrawable getInstance() {
        if (instance == null) {
            instance = new GSDrawable();
        }
        return instance;
    }

    /**
     * The Context is not used here. Ids with the high bit set, such as 0x84000023, are negative
     * ints, which SparseIntArray stores like any other key.
     */
    public void initDrawable(Context context) {
        drawables.put(0x04000034, R.drawable.gs_04000034);
        drawables.put(0x04000038, R.drawable.gs_04000038);
        drawables.put(0x04000052, R.drawable.gs_04000052);
        drawables.put(0x04000055, R.drawable.gs_04000055);
        drawables.put(0x0400005b, R.drawable.gs_0400005b);
        drawables.put(0x04000067, R.drawable.gs_04000067);
        drawables.put(0x04000076, R.drawable.gs_04000076);
        drawables.put(0x0400007e, R.drawable.gs_0400007e);
        drawables.put(0x0400008f, R.drawable.gs_0400008f);
        drawables.put(0x84000023, R.drawable.gs_84000023);
        drawables.put(0x84000024, R.drawable.gs_84000024);
        drawables.put(0x84000050, R.drawable.gs_84000050);
        drawables.put(0x84000051, R.drawable.gs_84000051);
        drawables.put(0x84000056, R.drawable.gs_84000056);
        drawables.put(0x84000057, R.drawable.gs_84000057);
        drawables.put(0x84000059, R.drawable.gs_84000059);
        drawables.put(0x8400005a, R.drawable.gs_8400005a);
        drawables.put(0x84000063, R.drawable.gs_84000063);
        drawables.put(0x84000064, R.drawable.gs_84000064);
        drawables.put(0x84000065, R.drawable.gs_84000065);
        drawables.put(0x8400006d, R.drawable.gs_8400006d);
        drawables.put(0x8400006e, R.drawable.gs_8400006e);
        drawables.put(0x8400006f, R.drawable.gs_8400006f);
        drawables.put(0x84000070, R.drawable.gs_84000070);
        drawables.put(0x84000071, R.drawable.gs_84000071);
        drawables.put(0x84000079, R.drawable.gs_84000079);
        drawables.put(0x8400007a, R.drawable.gs_8400007a);
        drawables.put(0x8400007f, R.drawable.gs_8400007f);
        drawables.put(0x84000083, R.drawable.gs_84000083);
        drawables.put(0x84000084, R.drawable.gs_84000084);
        drawables.put(0x8400008e, R.drawable.gs_8400008e);
    }

    /**
     * A new drawable on each call, or null for an id that has no art.
     */
    public Drawable getDrawable(Context context, int id) {
        // Resource ids are never 0, so 0 can only mean the id was never put.
        int resId = drawables.get(id);
        // getDrawable with a null Theme needs API 21 or newer.
        return resId == 0 ? null : context.getResources().getDrawable(resId, null);
    }
}
