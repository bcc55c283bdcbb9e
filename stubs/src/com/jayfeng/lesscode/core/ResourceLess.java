// Replacement for LessCode's ResourceLess (LessCode is not served by any registry): looks up a
// resource id by name and type.
package com.jayfeng.lesscode.core;

import android.content.Context;

public class ResourceLess {

    public enum TYPE {
        MIPMAP("mipmap");

        final String defType;

        TYPE(String defType) {
            this.defType = defType;
        }
    }

    /** Returns 0 when no such resource exists. */
    public static int $id(Context context, String name, TYPE type) {
        return context.getResources().getIdentifier(name, type.defType, context.getPackageName());
    }
}
