package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.data.MixAudioEntity;

import java.util.List;

/**
 * Writes to mix audio entities.
 */
public interface DbWriteDao {
  /**
   * The first three take a caller-supplied DBHelper, while saveMixAudio and findMixAudio do not.
   */
  void insertMixAudio(DBHelper dbHelper, MixAudioEntity entity);

  void updateMixAudio(DBHelper dbHelper, MixAudioEntity entity);

  void deleteMixAudio(DBHelper dbHelper, MixAudioEntity entity);

  void saveMixAudio(List<MixAudioEntity> list);

  List<MixAudioEntity> findMixAudio(int mixId, String name);
}
