/*
 * Declares four alarm lookups, each returning a list: all entities, entities by name, schedules,
 * and alarm items.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.alarm.AlarmItem;
import cn.com.beltaren.util.data.AlarmEntity;
import cn.com.beltaren.util.data.AlarmSchedule;

import java.util.List;

public interface AlarmDao {
  List<AlarmEntity> loadAll();

  List<AlarmEntity> findByName(String name);

  List<AlarmSchedule> loadSchedules();

  List<AlarmItem> loadAlarmItems();
}
