package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.intruder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes a picture with the front camera after wrong unlock attempts and keeps it in
 * filesDir/IncorrectPassGallery, where IntruderSelfieActivity lists it.
 */
public class IntruderSelfie {
    public final Context context;

    public IntruderSelfie(Context context) {
        this.context = context;
    }

    public void capture() {
        int frontCamera = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamera = i;
            }
        }
        if (frontCamera < 0) {
            return;
        }
        try {
            final Camera camera = Camera.open(frontCamera);
            // No preview is shown; the camera still needs a surface before it takes a picture.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    File folder = new File(context.getFilesDir() + "/IncorrectPassGallery");
                    folder.mkdirs();
                    File file = new File(folder, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.release();
                }
            });
        } catch (Exception e) {
            // The camera is missing, busy or not permitted: no picture is taken.
            e.printStackTrace();
        }
    }
}
