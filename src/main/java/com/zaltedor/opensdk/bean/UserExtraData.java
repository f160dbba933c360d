/*
 * Collects a role's fields into one map under fixed keys, storing int values as decimal strings.
 * toMap() hands out a copy, which YXUser.setEvent merges into an event's parameters.
 */
package com.zaltedor.opensdk.bean;

import java.util.HashMap;

/**
 * The role's data as the game sets it; toMap() gives the fields that are posted as an event.
 */
public class UserExtraData {

	/**
	 * Calling a setter again replaces its value. A field never set has no key in toMap(), while a
	 * null argument leaves the key with a null value.
	 */
	private final HashMap<String, String> fields = new HashMap<String, String>();

	public void setGameName(String gameName) {
		fields.put("gameName", gameName);
	}

	public void setRoleID(String roleID) {
		fields.put("roleID", roleID);
	}

	public void setRoleName(String roleName) {
		fields.put("roleName", roleName);
	}

	public void setRoleCTime(int roleCTime) {
		fields.put("roleCTime", String.valueOf(roleCTime));
	}

	public void setRoleLevel(String roleLevel) {
		fields.put("roleLevel", roleLevel);
	}

	/**
	 * setVip(3) stores "3"; each int setter converts its value the same way.
	 */
	public void setVip(int vip) {
		fields.put("vip", String.valueOf(vip));
	}

	public void setRemainingSum(int remainingSum) {
		fields.put("remainingSum", String.valueOf(remainingSum));
	}

	public void setPartyid(int partyid) {
		fields.put("partyid", String.valueOf(partyid));
	}

	public void setPartyname(String partyname) {
		fields.put("partyname", partyname);
	}

	public void setFriendCount(int friendCount) {
		fields.put("friendCount", String.valueOf(friendCount));
	}

	public void setPower(int power) {
		fields.put("power", String.valueOf(power));
	}

	public void setZoneId(String zoneId) {
		fields.put("zoneId", zoneId);
	}

	public void setZoneName(String zoneName) {
		fields.put("zoneName", zoneName);
	}

	public void setServerID(String serverID) {
		fields.put("serverID", serverID);
	}

	public void setServerName(String serverName) {
		fields.put("serverName", serverName);
	}

	public HashMap<String, String> toMap() {
		// Returns a copy, so later setters don't change a map already handed out.
		return new HashMap<String, String>(fields);
	}

	@Override
	public String toString() {
		// Prints the map in HashMap's unspecified key order, for example UserExtraData{vip=3,
		// roleID=7}.
		return "UserExtraData" + fields;
	}
}
