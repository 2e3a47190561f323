/*
 * Declares one operation, loadAll, which returns the binaural items as a list.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.main.model2.BinauralItem;

import java.util.List;

public interface BinauralBeatsDao {
  List<BinauralItem> loadAll();
}
