// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): IllegalDataException, data a loader cannot read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalDataException(Throwable throwable) {
        super(throwable);
    }
}
