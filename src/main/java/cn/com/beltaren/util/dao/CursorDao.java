/*
 * Declares queries that return Android Cursor objects, some filtered by a column key with an int
 * or Object argument. It also declares exists, delete, insert and update calls keyed by an Integer
 * id; insert returns a long and the other three return boolean.
 */
package cn.com.beltaren.util.dao;

import android.database.Cursor;

public interface CursorDao {
  Cursor query(String[] cols);

  Cursor query(String[] cols, String key, int arg);

  Cursor query(String[] cols, String key, Object arg);

  Cursor queryOrdered(String[] cols);

  Cursor queryOrdered(String[] cols, String key, Object arg);

  Cursor queryByArg(String[] cols, String key, Object arg);

  Cursor queryAll(String[] cols);

  boolean exists(Integer id);

  boolean delete(Integer id);

  long insert(Integer id, String path, String argOne);

  boolean update(Integer id, int type, String path, float value);
}
