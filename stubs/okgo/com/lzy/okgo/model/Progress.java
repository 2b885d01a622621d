// Stand-in for OkGo 3.x: how much of a request body has been sent.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
