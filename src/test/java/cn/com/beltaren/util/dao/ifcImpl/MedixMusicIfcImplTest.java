/*
 * Exercises MedixMusicDao on the app's database. Two AudioItems are saved after a clear, read back
 * in order, and their status is changed and read through getAudioIdCount and loadById.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.model.AudioItem;

/**
 * The featured audio list of "my audio" on the shipped Audio4.db: saved after a clear, read back,
 * and its download status updated and read by audio id.
 */
@RunWith(RobolectricTestRunner.class)
public class MedixMusicIfcImplTest {

	private static AudioItem audio(int audioId, String name) {
		AudioItem item = new AudioItem();
		item.setAudioId(audioId);
		item.setMemberId("7");
		item.setName(name);
		item.setType(2);
		item.setIcon("icon" + audioId);
		item.setUrl("http://x/" + audioId + ".mp3");
		item.setAuthor("author");
		item.setMixId(1);
		return item;
	}

	@Test
	public void featuredListIsSavedReadAndItsStatusUpdated() {
		Context context = RuntimeEnvironment.getApplication();
		MedixMusicDao dao = new MedixMusicIfcImpl(context);
		List<AudioItem> list = new ArrayList<AudioItem>();
		list.add(audio(101, "Rain"));
		list.add(audio(102, "Waves"));
		// Clearing before each save makes the second round leave two rows rather than four, so the
		// size check below also covers clear.
		dao.clear();
		dao.saveAll(list);
		dao.clear();
		dao.saveAll(list);

		List<AudioItem> read = dao.loadAll();
		assertEquals(2, read.size());
		assertEquals(101, read.get(0).getAudioId());
		assertEquals("Waves", read.get(1).getName());
		assertEquals("http://x/102.mp3", read.get(1).getUrl());
		// getAudioIdCount gives the stored status for an audio id: 0 right after saving, 5 after
		// updateStatus, and -1 for an id with no row, such as 999.
		assertEquals(0, dao.getAudioIdCount(102));

		dao.updateStatus(102, 5);
		assertEquals(5, dao.getAudioIdCount(102));
		assertEquals(0, dao.getAudioIdCount(101));
		// loadById takes the row id of the read item, not its audio id.
		assertEquals(5, dao.loadById(read.get(1).getId()).getStatus());
		assertEquals(-1, dao.getAudioIdCount(999));
	}
}
