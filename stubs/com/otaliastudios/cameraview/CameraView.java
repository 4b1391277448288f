/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * a dark preview area bound to a lifecycle. It opens once the camera and microphone permissions are
 * granted (asking the Activity for them otherwise); takeVideo records into the given file until
 * stopVideo or the duration ends, telling its listeners of the start, the end and the video taken.
 * There is no camera here, so the file holds the recording's start and length, not frames.
 */
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    /**
     * Both permissions are always required here, whereas CameraView asks for the microphone only
     * when it is set to record video with audio.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final int PERMISSION_REQUEST_CODE = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private boolean opened;
    private File videoFile;
    private long videoStart;
    private final Runnable stopRecording = this::stopVideo;

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            open();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            listeners.clear();
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF101010);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isTakingVideo() {
        return videoFile != null;
    }

    public void open() {
        if (opened) {
            return;
        }
        Activity activity = activity();
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            if (activity != null) {
                activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
            return;
        }
        opened = true;
        CameraOptions options = new CameraOptions();
        handler.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onCameraOpened(options);
        });
    }

    public void close() {
        if (isTakingVideo()) {
            stopVideo();
        }
        opened = false;
    }

    /** Records into file; durationMillis > 0 stops the recording by itself after that long. */
    public void takeVideo(File file, int durationMillis) {
        if (!opened || isTakingVideo()) {
            CameraException e = new CameraException(new IllegalStateException(opened ? "already recording" : "camera not open"),
                    CameraException.REASON_VIDEO_FAILED);
            handler.post(() -> {
                for (CameraListener l : new ArrayList<>(listeners)) l.onCameraError(e);
            });
            return;
        }
        videoFile = file;
        videoStart = System.currentTimeMillis();
        handler.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onVideoRecordingStart();
        });
        if (durationMillis > 0) {
            handler.postDelayed(stopRecording, durationMillis);
        }
    }

    public void stopVideo() {
        File file = videoFile;
        if (file == null) {
            return;
        }
        handler.removeCallbacks(stopRecording);
        videoFile = null;
        long length = System.currentTimeMillis() - videoStart;
        CameraException failure = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("recording start=" + videoStart + " length_ms=" + length + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            failure = new CameraException(e, CameraException.REASON_VIDEO_FAILED);
        }
        CameraException error = failure;
        handler.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onVideoRecordingEnd();
            for (CameraListener l : new ArrayList<>(listeners)) {
                if (error != null) l.onCameraError(error);
                else l.onVideoTaken(new VideoResult(file));
            }
        });
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
