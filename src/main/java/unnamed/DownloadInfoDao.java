package unnamed;

import java.util.List;

/**
 * The file download library's store of tasks (`downloadinfo`); DownloadInfoDao2 is its Room
 * implementation.
 */
public interface DownloadInfoDao {
    void insert(DownloadInfo2 downloadInfoEntity) throws Exception;

    List<DownloadInfo2> getAll() throws Exception;

    List<DownloadInfo2> getByUserId(String userId) throws Exception;

    void deleteByUserAndTask(String userId, String taskId) throws Exception;
}
