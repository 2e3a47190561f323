/*
 * Declares district lookups by city and province ids. getDistrictName takes the province id first,
 * while both list methods take the city id first.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.vip.mall.model.District;

import java.util.List;

public interface MallItemDao {
  String getDistrictName(int provinceId, int cityId, int districtId);

  List<District> getDistricts(int cityId, int provinceId);

  District getDistrictByName(String name);

  List<String> getDistrictNames(int cityId, int provinceId);
}
