/*
 * Declares storage for search keywords: save one with an id or many at once, delete, count,
 * existence check and load all.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.data.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public interface SearchDao {
  void delete(String keyword);

  void saveAll(ArrayList<String> keywords);

  void save(int id, String keyword);

  int count();

  List<SearchRecord> loadAll();

  boolean exists(String keyword);
}
