/*
 * Declares storage for audio entries: bulk save or replace, a single save that can throw
 * IOException, and status and progress updates. It also declares lookups by name, url or mix id,
 * plain or ordered loading, and deletion by mix id, url, id or entry.
 */
package cn.com.beltaren.util.dao;

import cn.com.beltaren.util.model.AudioEntry;

import java.io.IOException;
import java.util.List;

public interface TrackDao {
  void saveAll(List<AudioEntry> list);

  void replaceAll(List<AudioEntry> list);

  void updateLocalId(int id, String localId);

  void save(AudioEntry entry) throws IOException;

  void clear();

  void updateStatus(AudioEntry entry, int status, int progress);

  AudioEntry findByName(String name);

  AudioEntry findByUrl(String url);

  List<AudioEntry> loadAll();

  boolean exists(AudioEntry entry, String name);

  List<AudioEntry> loadAllOrdered();

  void deleteByMixId(int mixId);

  void deleteByUrl(String url);

  void deleteById(int id);

  void delete(AudioEntry entry);

  List<AudioEntry> findByMixId(int mixId);
}
