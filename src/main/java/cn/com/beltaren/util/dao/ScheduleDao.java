/*
 * Declares finding schedule entries by mix id and saving a list of them.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.data.ScheduleEntry;

import java.util.List;

public interface ScheduleDao {
  List<ScheduleEntry> findByMix(int mixId);

  void saveAll(List<ScheduleEntry> list);
}
