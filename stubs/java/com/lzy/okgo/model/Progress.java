// Stand-in for OkGo's download progress: OkGo is not served, so this only carries the fraction
// (0..1) of the body received so far.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
