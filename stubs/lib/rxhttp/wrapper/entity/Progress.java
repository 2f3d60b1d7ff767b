/*
 * A small stand-in for the unserved RxHttp library (liujingxing/rxhttp 2.x on RxJava 3),
 * written from this app's calls: download progress.
 */
package rxhttp.wrapper.entity;

/**
 * Holds only the percent; the library's Progress also gives the bytes done and the total size.
 */
public class Progress {
    private final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    /** Percent done, 0 to 100 (0 while the size is unknown, 100 at the end). */
    public int getProgress() {
        return progress;
    }
}
