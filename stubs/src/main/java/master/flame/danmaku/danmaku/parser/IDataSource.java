// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): IDataSource, the raw data a parser reads.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}
