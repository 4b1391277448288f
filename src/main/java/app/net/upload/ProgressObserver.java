/*
 * Maps RxJava observer callbacks onto three hooks: onNext goes to onSuccess, onError goes to
 * onFailure, and completion is ignored.
 */
package app.net.upload;

import io.reactivex.observers.DisposableObserver;

public abstract class ProgressObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable throwable);

    public abstract void onProgress(int progress);

    public void updateProgress(long readBytes, long contentLength) {
        // Multiplying before dividing keeps integer precision, so 512 of 2048 bytes gives
        // 100*512/2048 = 25; contentLength is expected to be positive.
        onProgress((int) (100 * readBytes / contentLength));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
