// Stand-in for Alipay face verification's ZIMUICustomListener: the app's say on the scan page and its alerts.
package com.alipay.face.api;

import android.app.Activity;

import java.util.List;

public interface ZIMUICustomListener {
    int onPageScanCloseImage();

    boolean onIsPageScanCloseImageLeft();

    boolean onPermissionRequest(Activity context, List<String> permissions, String nativeScene);

    String onAlertTitle(String zimId);

    String onAlertMessage(String zimId);

    String onAlertOKButton(String zimId);

    String onAlertCancelButton(String zimId);
}
