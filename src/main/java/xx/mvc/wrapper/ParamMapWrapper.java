/*
 * Keeps a private HashMap of added entries and a reference to the request's parameter map. Reads
 * consult the added entries first and the request map second, and every write goes only to the
 * added entries. keySet, values and entrySet build new collections on each call, so they are
 * snapshots rather than live views. size counts the merged keys, so a key present in both maps
 * counts once.
 */
package xx.mvc.wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Map view that layers entries put here over the request's parameter map. Writes never reach the
 * request map.
 */
public class ParamMapWrapper implements Map{

	/**
	 * Taken once in the constructor. As the servlet API defines, its values are String arrays.
	 */
	private Map mapRequest;
	// 存传进来的key-value
	private HashMap hashMapExtend=new HashMap();

	public ParamMapWrapper(HttpServletRequest request) {
		super();
		this.mapRequest=request.getParameterMap();
	}

	@Override
	public int size() {
		return keySet().size();
	}

	@Override
	public boolean isEmpty() {
		// True only when both the added entries and the request map are empty.
		return this.hashMapExtend.isEmpty()?this.mapRequest.isEmpty():false;
	}

	@Override
	public boolean containsKey(Object key) {
		return this.hashMapExtend.containsKey(key)?true:this.mapRequest.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// Values from the request map are String arrays, so a plain String is found only if it was
		// put here.
		return this.hashMapExtend.containsValue(value)?true:this.mapRequest.containsValue(value);
	}

	@Override
	public Object get(Object key) {
		Object objExtend=this.hashMapExtend.get(key);
		// A missing key and a key put with a null value both fall through to the request map.
		if(null==objExtend) {
			return mapRequest.get(key);
		}
		return objExtend;
	}

	@Override
	public Object put(Object key, Object value) {
		// Returns only the previously put value, and null even when the key exists as a request
		// parameter.
		return this.hashMapExtend.put(key, value);
	}

	@Override
	public Object remove(Object key) {
		// Removes only an entry put here. A request parameter under the same key stays visible.
		return this.hashMapExtend.remove(key);
	}

	@Override
	public void putAll(Map m) {
		this.hashMapExtend.putAll(m);
	}

	@Override
	public void clear() {
		// 此方法禁止：我们在使用此方法时肯定没有好实现，直接抛异常提醒
		// 如果实现了，就可能出现请求的变量值发生变化了，这就有点混乱了
		throw new UnsupportedOperationException("无法清空request的map.本方法无效.");
	}

	@Override
	public Set keySet() {
		// Merges a copy of the put keys with the request keys, so duplicates collapse. Changing
		// the returned set affects neither map.
		Set setExtend=new HashSet(this.hashMapExtend.keySet());
		Set setMapRequest=this.mapRequest.keySet();
		setExtend.addAll(setMapRequest);
		return setExtend;
	}

	@Override
	public Collection values() {
		// Values from both maps go into one list; a put key hides the request value under the same key.
		Collection collectionExtend=new ArrayList(this.hashMapExtend.values());
		// Example: with a=1 put over request parameters a and b, the result holds 1 and b's array,
		// but not a's request array.
		Collection collectionMapRequest=getMapRequestRest().values();
		collectionExtend.addAll(collectionMapRequest);
		return collectionExtend;
	}

	@Override
	public Set entrySet() {
		// A put key hides the request entry under the same key.
		Set setExtend=new HashSet(this.hashMapExtend.entrySet());
		Set setMapRequest=getMapRequestRest().entrySet();
		setExtend.addAll(setMapRequest);
		return setExtend;
	}

	// a copy of the request map without the keys that were put here
	private Map getMapRequestRest() {
		// Works on a copy, so removing the put keys leaves the request map untouched.
		Map mapRequestRest=new HashMap(this.mapRequest);
		mapRequestRest.keySet().removeAll(this.hashMapExtend.keySet());
		return mapRequestRest;
	}
}
