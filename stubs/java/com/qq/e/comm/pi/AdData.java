// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no package registry serves: the data
// bound to an ad view (only its description is read by the app).
package com.qq.e.comm.pi;

public interface AdData {

    String getDesc();
}
