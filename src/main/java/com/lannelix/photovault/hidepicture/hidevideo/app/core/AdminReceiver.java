package com.lannelix.photovault.hidepicture.hidevideo.app.core;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component that uninstall protection enables; it needs no callbacks of its own.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
