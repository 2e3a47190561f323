/*
 * Contract for storing family members: two list readers, an upsert keyed by family id, an
 * overwrite keyed by family id, and an add that returns the id it used.
 */
package cn.com.beltaren.login.dao;

import cn.com.beltaren.util.model.FamilyInfo;

import java.util.List;

/**
 * The family members (profiles) of the signed-in account, kept in the family table.
 */
public interface FamilyDao {
	List<FamilyInfo> getFamilyList();

	List<FamilyInfo> getFamilies();

	/**
	 * Stores the member, replacing the one with the same family id.
	 */
	void insert(FamilyInfo family);

	/**
	 * Writes the member's profile over the stored one with the same family id.
	 */
	void updateNewProfile(FamilyInfo family);

	/**
	 * Adds the member and returns its family id.
	 */
	int addFamily(FamilyInfo family);
}
