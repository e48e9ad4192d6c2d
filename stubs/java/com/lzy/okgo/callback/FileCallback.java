// Stand-in for OkGo's file download callback: OkGo is not served, so this writes the OkHttp body
// into destFileDir/destFileName and posts progress to the main looper.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
        if (response != null && response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
    }

    /** Called by the request on its background thread; writes the body and returns the file. */
    public File convertResponse(okhttp3.Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // A null destFileName is used as given here, whereas OkGo derives a file name from the
        // response headers or URL when none is supplied.
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    postProgress(main, percent / 100f);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (lastPercent < 100) postProgress(main, 1f);
        return file;
    }

    private void postProgress(Handler main, float fraction) {
        // Only the fraction is filled in, while OkGo's own Progress also carries the current and
        // total sizes and the speed.
        Progress p = new Progress();
        p.fraction = Math.min(1f, fraction);
        main.post(() -> downloadProgress(p));
    }
}
