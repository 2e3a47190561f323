/*
 * Declares city lookups within a province: a name from ids, the city list, its names, and a lookup
 * by name.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.vip.mall.model.City;

import java.util.List;

public interface MallFeatureDao {
  String getCityName(int cityId, int provinceId);

  List<City> getCities(int provinceId);

  City getCityByName(String name);

  List<String> getCityNames(int provinceId);
}
