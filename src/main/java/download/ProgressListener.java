package download;

/**
 * 下载进度监听接口
 */
public interface ProgressListener {

    /**
     * 下载进度监听
     *
     * @param bytesRead   已下载字节数
     * @param contentLength 文件总大小
     * @param done        是否下载完毕
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
