/*
 * Declares loading, clearing, bulk saving and status updates for audio items, plus a count, a
 * lookup by id, and a sync path by audio id.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.model.AudioItem;

import java.util.List;

public interface MedixMusicDao {
  List<AudioItem> loadAll();

  void clear();

  void saveAll(List<AudioItem> list);

  void updateStatus(int audioId, int status);

  int getAudioIdCount(int id);

  AudioItem loadById(int id);

  String getSyncPath(int audioId);
}
