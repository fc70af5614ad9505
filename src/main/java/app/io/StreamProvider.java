package app.io;

import java.io.IOException;

import okio.Source;

/**
 * 提供流读取的数据源提供器
 */
public interface StreamProvider {


    /**
     * 打开数据源
     */
    Source openSource() throws IOException;

    /**
     * 关闭数据源
     */
    void release();

}
