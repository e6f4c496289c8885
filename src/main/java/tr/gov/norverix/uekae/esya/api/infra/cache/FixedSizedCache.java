package tr.gov.norverix.uekae.esya.api.infra.cache;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds at most a given number of items, each for a given time: putting an item
 * into a full cache drops the oldest one, and an item older than the time to live is not given
 * back.
 */
public class FixedSizedCache<K, V> {

	private final long timeToLiveMillis;
	private final Map<K, Item<V>> items;

	public FixedSizedCache(int maxSize, Duration timeToLive) {
		this.timeToLiveMillis = timeToLive.toMillis();
		this.items = new LinkedHashMap<K, Item<V>>() {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, Item<V>> eldest) {
				return size() > maxSize;
			}
		};
	}

	/** The item put under the key, or null when there is none or it has expired. */
	public synchronized V getItem(K key) {
		Item<V> item = items.get(key);
		if (item == null)
			return null;
		if (System.currentTimeMillis() - item.putTime >= timeToLiveMillis) {
			items.remove(key);
			return null;
		}
		return item.value;
	}

	public synchronized void put(K key, V value) {
		items.remove(key);
		items.put(key, new Item<V>(value, System.currentTimeMillis()));
	}

	private static class Item<V> {
		final V value;
		final long putTime;

		Item(V value, long putTime) {
			this.value = value;
			this.putTime = putTime;
		}
	}
}
