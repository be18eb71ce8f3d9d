// Stand-in for the Tencent MTA stat SDK (com.tencent.stat), which no package registry serves.
// Plain stand-in: it records and sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        // records nothing
    }
}
