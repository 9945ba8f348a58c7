/* Stand-in for the host SDK's QHSDKUtils: the carrier SMS operators, each a flag bit and the code
   name that the config server lists. */
package com.qihoo.gamecenter.djsdk.common;

public final class QHSDKUtils {
    public enum OPERATOR {
        CMCC_YBK(1, "YDYBK"),
        CUCC_YBK(2, "LTYBK"),
        CTCC_LT(4, "DXLT");

        private final int code;
        private final String codeName;

        OPERATOR(int code, String codeName) {
            this.code = code;
            this.codeName = codeName;
        }

        public int code() {
            return code;
        }

        public String codeName() {
            return codeName;
        }

        public boolean available(int flags) {
            return (flags & code) != 0;
        }
    }
}
