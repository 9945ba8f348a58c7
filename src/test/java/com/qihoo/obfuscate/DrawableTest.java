/*
 * Checks that each drawable id the module uses resolves through DrawableUtil, and that id 0 gives
 * nothing.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DrawableTest extends PayTestBase {
    /** Every id the module's code passes to getDrawable, directly or through its callers. */
    static final int[] IDS = {
        0x04000034, 0x04000038, 0x0400008F, 0x04000052, 0x04000055, 0x0400005B, 0x04000067, 0x04000076, 0x0400007E,
        0x84000023, 0x84000024, 0x84000050, 0x84000051, 0x84000056, 0x84000057, 0x84000059, 0x8400005A, 0x84000063,
        0x84000064, 0x84000065, 0x8400006D, 0x8400006E, 0x8400006F, 0x84000070, 0x84000071, 0x84000079, 0x8400007A,
        0x8400007F, 0x84000083, 0x84000084, 0x8400008E,
    };

    @Test
    public void everyIdTheCodePassesGivesADrawable() {
        // DrawableUtil is set up with the application before the lookups, which then take only an
        // id.
        DrawableUtil.getInstance(RuntimeEnvironment.getApplication());
        for (int id : IDS) {
            // The hex id is the failure message, so a failing run names the id that lacks art.
            assertNotNull(Integer.toHexString(id), DrawableUtil.getDrawable(id));
        }
        // 0 is not in the table, so it must give null rather than some default image.
        assertNull(DrawableUtil.getDrawable(0));
    }
}
