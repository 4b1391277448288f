/*
 * Wraps a file in an octet-stream request body and reports upload progress. writeTo sends the
 * bytes through CountingSink, which keeps a running total of the bytes written. After each write
 * it passes that total and the full length to the callback's updateProgress. Content type and
 * length are delegated to the wrapped body.
 */
package app.net.upload;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    public RequestBody body;

    public ProgressObserver<ResponseBody> callback;

    /**
     * The MIME type stays the same whatever the file's extension, and the callback can be null.
     */
    public ProgressRequestBody(File file, ProgressObserver<ResponseBody> callback) {
        String mimeType = "application/octet-stream";  // 任意二进制流等于未知二进制类型
        body = RequestBody.create(MediaType.parse(mimeType), file);
        this.callback = callback;
    }


    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // Every chunk the wrapped body writes goes through the counting sink before it reaches the
        // real sink, so progress follows the bytes as they are written.
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);//写入
        bufferedSink.flush();//必须调用flush，否则最后一部分数据可能不会被写入
    }

    public final class CountingSink extends ForwardingSink {
        public long byteWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            byteWritten += byteCount; //累加每次写入的值
            // With no callback, bytes are still forwarded, but no progress is reported.
            if (callback != null) {
                // contentLength() comes from the wrapped file body, so the reported percentage
                // reaches 100 only after the last chunk of the file has been written.
                callback.updateProgress(byteWritten, contentLength());
            }
        }
    }

}
