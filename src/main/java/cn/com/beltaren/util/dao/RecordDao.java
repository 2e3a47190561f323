/*
 * Declares insert, bulk save, update by name, delete and several finders for record entities.
 * findByNameAndId and findByIdAndName take the same two values in opposite order, so callers must
 * match each signature.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.data.RecordEntity;

import java.util.ArrayList;
import java.util.List;

public interface RecordDao {
  void insert(RecordEntity entity);

  void saveAll(List<RecordEntity> list);

  void update(String name, String value);

  ArrayList<String> getNames(int id);

  String getValue(int id, String name);

  List<RecordEntity> findAll(int id);

  List<RecordEntity> findByNameAndId(String name, int id);

  List<RecordEntity> findByIdAndName(int id, String name);

  void delete(RecordEntity entity);
}
