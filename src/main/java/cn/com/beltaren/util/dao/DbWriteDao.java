package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.model.MixAudioEntity;

import java.util.List;

/**
 * Writes to mix audio entities.
 */
public interface DbWriteDao {
  /**
   * The first three take a caller-supplied DBHelper, while saveMixAudios and queryMixAudios do
   * not.
   */
  void insertOrUpdateMixAudio(DBHelper dbHelper, MixAudioEntity entity);

  void syncMixAudio(DBHelper dbHelper, MixAudioEntity entity);

  void saveMixAudioUrls(DBHelper dbHelper, MixAudioEntity entity);

  void saveMixAudios(List<MixAudioEntity> list);

  List<MixAudioEntity> queryMixAudios(int memberId, String recordDate);
}
