// Stand-in for OkGo (com.lzy.net:okgo), which no package registry serves: download progress
// (bytes so far and total bytes, -1 when the server sends no length).
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
