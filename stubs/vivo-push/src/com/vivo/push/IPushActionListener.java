// Stand-in for vivo push: the listener told the state of a push action (0 = done, else why not).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
