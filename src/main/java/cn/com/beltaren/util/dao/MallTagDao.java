/*
 * Declares province lookups: a name by id, a province by name, and the list of all province names.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.vip.mall.model.Province;

import java.util.List;

public interface MallTagDao {
  String getProvinceName(int provinceId);

  Province getProvinceByName(String name);

  List<String> getProvinceNames();
}
