/*
 * Declares saving playlist entities one at a time or as a list. It also declares finding them by
 * name or by mix id and name, and finding record entities by name.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.data.PlaylistEntity;
import cn.com.beltaren.util.data.RecordEntity;

import java.util.List;

public interface PlaylistDao {
  void save(PlaylistEntity entity);

  void saveAll(List<PlaylistEntity> list);

  List<PlaylistEntity> findByName(String name);

  List<PlaylistEntity> findByMixAndName(int mixId, String name);

  List<RecordEntity> findRecords(String name);
}
