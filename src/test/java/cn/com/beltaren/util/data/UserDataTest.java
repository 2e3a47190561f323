/*
 * Checks that UserData's differently named setters and getters share storage. Each value is
 * written through one method and read back through every alias, including a key written straight
 * into the "setting" preferences. The steps share Robolectric's application context, so later
 * checks see earlier writes. For example, the monitor device set midway must survive clearUserData
 * at the end.
 */
package cn.com.beltaren.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One stored value, many names: what a screen saves under one name the others read.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

	@Test
	public void eachValueIsReadUnderEveryNameItIsSavedUnder() {
		Context c = RuntimeEnvironment.getApplication();

		// timer minutes, shared with the "savetime" key TimingPopupWindow writes directly
		UserData.saveSleepTimer(c, 45);
		assertEquals(45, UserData.getTimerMinutes(c));
		assertEquals(45, UserData.getMixMinutes(c));
		assertEquals(45, UserData.getDownTime(c));
		// Writing savetime directly into the "setting" preferences changes getDownTime to 60, so
		// that getter reads the savetime key, while the timer and mix getters were only checked
		// against saveSleepTimer.
		c.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("savetime", 60).commit();
		assertEquals(60, UserData.getDownTime(c));

		// remaining time
		UserData.setMixTimeMillis(c, 90000L);
		assertEquals(90000L, UserData.getRemainingTime(c));
		assertEquals(90000L, UserData.getCountdownMillis(c));

		// playing audio id and play position
		UserData.setPlayingMusicId(c, 12);
		assertEquals(12, UserData.getPlayAudioId(c));
		assertEquals(12, UserData.getCurrentMixId(c));
		assertEquals(12, UserData.getPlayingAudioId(c));
		assertEquals(12, UserData.getCurrentAudioId(c));
		UserData.setSelectedMusic(c, 3);
		assertEquals(3, UserData.getPlayPosition(c));

		// monitor device, nap mode, remark switch, wake-up mood, charge tips
		UserData.setMonitorType(c, 4);
		assertEquals(4, UserData.getMonitorDevice(c));
		UserData.setNapMode(c, 2);
		assertEquals(2, UserData.getTimerMode(c));
		UserData.setRemarkOpen(c, false);
		assertFalse(UserData.isRemarkEnabled(c));
		assertFalse(UserData.isLockEnabled(c));
		UserData.setFeelingOpen(c, false);
		assertFalse(UserData.isLongPressClose(c));
		UserData.setChargeTipsSwitch(c, false);
		assertFalse(UserData.isMonitorEnabled(c));
		UserData.setTimerEnabled(c, true);
		assertTrue(UserData.isAlarmTimerSet(c));
		UserData.setAlarmEnabled(c, true);
		assertTrue(UserData.isAlarmClockEnabled(c));

		// device unlocks from the login answer
		UserData.setPillowActivated(c, true);
		UserData.setActivateHeadrest(c, true);
		UserData.setMattressActivated(c, true);
		UserData.setHeadbandActivated(c, true);
		// All four unlock flags must read true after their setters, under the getter names as they
		// stand.
		assertTrue(UserData.isPillowUnlocked(c) && UserData.isHeadpadUnlocked(c)
				&& UserData.isMattessUnlocked(c) && UserData.isHeadbandUnlocked(c));

		// phone and doctor service, family
		UserData.setServicePhone(c, "13800138000");
		assertEquals("13800138000", UserData.getDoctorBindPhone(c));
		UserData.setServiceExpirationDate(c, "2030-01-01");
		assertEquals("2030-01-01", UserData.getDoctorVipExpiry(c));
		UserData.setCurrentFamilyId(c, 8);
		assertEquals(8, UserData.getFamilyId(c));

		// logged-in state and member id follow the stored user id; clear signs out
		assertFalse(UserData.isLogin(c));
		UserData.setUserId(c, 77);
		assertTrue(UserData.isLogin(c) && UserData.isLoggedIn(c));
		assertEquals(77, UserData.getMemberId(c));
		// clearUserData signs out but must keep the monitor device set earlier, 4.
		UserData.clearUserData(c);
		assertFalse(UserData.isLoggedIn(c));
		assertEquals(4, UserData.getMonitorDevice(c));
	}
}
