/*
 * Declares storage for sync entities, keyed by id, mix id, name, status, group or category. Three
 * insertSync overloads build a row from separate fields: the shortest takes only name, id and
 * status, and the longest adds a type. Finders return either a single entity or an ArrayList, and
 * getFlags returns a SparseArray of booleans keyed by int.
 */
package cn.com.beltaren.util.dao;

import android.util.SparseArray;

import cn.com.beltaren.util.data.SyncEntity;

import java.util.ArrayList;
import java.util.List;

public interface SyncDao {
  void insert(SyncEntity entity);

  void insertSync(String name, int id, int min, int count, int duration, int status);

  void insertSync(String name, int id, int status);

  void insertSync(String name, int id, int min, int count, int duration, int status, int type);

  void updateStatus(int id, String name, int status);

  void updateStatusAndPath(int id, String name, String path, int status);

  SyncEntity findSync(int id, int mixId);

  ArrayList<SyncEntity> findAllByMix(int mixId);

  ArrayList<SyncEntity> findByMix(int mixId);

  ArrayList<SyncEntity> findByStatus(int status);

  ArrayList<SyncEntity> findByGroup(int group);

  ArrayList<SyncEntity> findByCategory(int category);

  /**
   * Despite its name, this method takes the name first and the mix id second.
   */
  SyncEntity findByMixAndName(String name, int mixId);

  ArrayList<SyncEntity> findByNameAndMix(String name, int mixId);

  /**
   * The status here is a String, while findByStatus and updateStatus take an int.
   */
  ArrayList<SyncEntity> findByMixAndStatus(int mixId, String status);

  void deleteByName(String name, int mixId);

  int countByName(String name, int mixId);

  int countByMixId(int mixId);

  void saveAll(List<SyncEntity> list);

  int getStatus(int id);

  String getUrl(int id);

  String getPath(int id, String name);

  SparseArray<Boolean> getFlags(int id, String name);
}
