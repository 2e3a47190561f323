package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.data.MixEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mix history lookups; the query methods give rows as column-keyed maps.
 */
public interface HistoryDao {
  ArrayList<HashMap<String, Object>> queryByName(String name);

  ArrayList<HashMap<String, Object>> queryByType(String type);

  ArrayList<MixEntity> loadAll();

  /**
   * Returns an int result for the insert.
   */
  int insertMix(MixEntity entity);

  boolean exists(String name);
}
