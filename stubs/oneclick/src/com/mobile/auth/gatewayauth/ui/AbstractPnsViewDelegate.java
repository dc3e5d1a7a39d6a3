// Stand-in for Aliyun one-click login's AbstractPnsViewDelegate: binds a custom view of the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
