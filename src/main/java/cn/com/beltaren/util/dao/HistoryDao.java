package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.model.MixEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mix history lookups; the query methods give rows as column-keyed maps.
 */
public interface HistoryDao {
  ArrayList<HashMap<String, Object>> queryMixCustomAudios(String mixId);

  ArrayList<HashMap<String, Object>> queryMixAudios(String mixId);

  ArrayList<MixEntity> queryMixEntities();

  /**
   * Returns the display status worked out for the mix.
   */
  int getMixStatus(MixEntity entity);

  boolean isEmptyString(String value);
}
