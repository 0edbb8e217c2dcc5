/*
 * Keeps reference-counted item names per push group and sends the groups to the device. Public
 * requests post messages to a handler on the main looper, so every change to the group maps runs
 * on the main thread, one message at a time. Each add or remove cancels any pending refresh and
 * schedules a new one 200 ms later. A burst of changes therefore ends in a single resend of all
 * groups.
 */
package dji.sdk.FlightController;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dji.midware.data.model.P3.DataSetPushGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PushGroupManager {
	/**
	 * Holder idiom: the instance is created the first time getInstance is called.
	 */
	private static class InstanceHolder{
		private static PushGroupManager INSTANCE = new PushGroupManager();
	}

	public static PushGroupManager getInstance(){
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Maps each group id to its item names, and each name to how many adds it has outstanding.
	 */
	private HashMap<Integer, HashMap<String,Integer>> groupItems = new HashMap<Integer, HashMap<String, Integer>>();

	private HashSet<String> itemNames = new HashSet<String>();

	private static final int MSG_ADD = 0;
	private static final int MSG_REMOVE = 1;
	private static final int MSG_REFRESH = 2;

	/**
	 * Bound to the main looper, so handleMessage and every map change run on the main thread.
	 */
	private Handler handler = new PushGroupHandler(this, Looper.getMainLooper());

	private void startPush(int groupIndex, int groupId, int offset, String[] itemList) {
		DataSetPushGroup.getInstance().setIndex(groupIndex).setGroupId(groupId).setOffset(offset).setItems(itemList)
				.start(new PushGroupStartCallback(this));
	}

	/**
	 * Expects groupId to be present; resendAll only passes ids taken from groupItems.
	 */
	private String[] getGroupKeys(int groupId){
		Set<String> genericKeys = groupItems.get(groupId).keySet();
		String[] keys = new String[genericKeys.size()];
		genericKeys.toArray(keys);
		return keys;
	}

	/**
	 * An item is counted once for each group that holds it, so a name in two groups counts twice
	 * toward the 40-item limit.
	 */
	private String[] getAllKeys(){
		ArrayList<String> genericKeys = new ArrayList<String>();
		for(int groupId : groupItems.keySet()) {
			for(String key : groupItems.get(groupId).keySet()){
				genericKeys.add(key);
			}
		}

		String[] keys = new String[genericKeys.size()];
		genericKeys.toArray(keys);
		return keys;
	}

	/**
	 * Assigns slots in the map's iteration order, and each group's offset is the number of items
	 * sent before it. Example: groups of 3 and 5 items get slot 0 with offset 0 and slot 1 with
	 * offset 3. Slots 2 and 3 are then sent with group 0, offset 8 and no items.
	 */
	final void resendAll(){
		int offset = 0;
		int groupIndex = 0;
		for(int groupId : groupItems.keySet()){
			String[] keys = getGroupKeys(groupId);
			startPush(groupIndex, groupId, offset, keys);
			++groupIndex;
			offset += keys.length;
		}

		// Clear the remaining unused slots
		for(int i = groupIndex; i < 4; ++i){
			startPush(i, 0, offset, null);
		}
	}

	/**
	 * A request that would break the limit is dropped without notice and schedules no refresh.
	 */
	final void addItems(String[] items, int groupKey){
		if(wouldExceedLimit(items, groupKey))
		{
			return ;
		}

		if(!groupItems.containsKey(groupKey)){
			groupItems.put(groupKey, new HashMap<String, Integer>());
		}

		HashMap<String, Integer> itemRefCounts = groupItems.get(groupKey);

		// A name repeated within one call raises its count once per occurrence, so each occurrence
		// needs its own removal.
		for(String item : items){
			if(itemRefCounts.containsKey(item)){
				int prevCount = itemRefCounts.get(item);
				itemRefCounts.put(item, prevCount + 1);
			} else {
				itemRefCounts.put(item, 1);
			}
			Log.d("Test", item);
		}

		Log.d("Test", String.valueOf(itemRefCounts.size()));
		// Removing the pending refresh before posting a new one means only the last change within
		// 200 ms triggers the resend.
		if (handler.hasMessages(MSG_REFRESH)) {
			handler.removeMessages(MSG_REFRESH);
		}
		Message message = handler.obtainMessage(MSG_REFRESH);
		handler.sendMessageDelayed(message, 200);
	}

	/**
	 * Unknown group ids and names not in the group are skipped, but a refresh is still scheduled.
	 */
	final void removeItems(String[] items, int groupKey){
		if(groupItems.containsKey(groupKey)) {
			HashMap<String, Integer> itemRefCount = groupItems.get(groupKey);

			for(String item : items) {
				if(itemRefCount.containsKey(item)) {
					int prevCount = itemRefCount.get(item);
					prevCount--;
					if(prevCount == 0){
						itemRefCount.remove(item);
					} else {
						itemRefCount.put(item, prevCount);
					}
				}
			}

			// Removing an emptied group frees one of the four slots for resendAll.
			if(itemRefCount.size() == 0){
				groupItems.remove(groupKey);
			}
		}

		if (handler.hasMessages(MSG_REFRESH)) {
			handler.removeMessages(MSG_REFRESH);
		}

		Message message = handler.obtainMessage(MSG_REFRESH);
		handler.sendMessageDelayed(message, 200);
	}

	// At most 4 groups and 40 items in total
	private boolean wouldExceedLimit(String[] items, int groupId){
		// A new group is refused when four groups already exist, or when its items plus all
		// current items exceed 40. Example: 38 current items plus 3 new ones gives 41, so the
		// request is refused.
		if(groupItems.containsKey(groupId) == false){
			return groupItems.size() >= 4 || items.length + getAllKeys().length > 40;
		}

		HashMap<String, Integer> groupItem = groupItems.get(groupId);
		int count = getAllKeys().length;

		// For an existing group, only names the group lacks add to the count, and a name repeated
		// in items counts once per occurrence.
		for(String item : items){
			if(!groupItem.containsKey(item)){
				count +=1;
			}
		}

		return count > 40;
	}

	/**
	 * Posts the request to the main-looper handler. The array is read later, so changing it after
	 * this call changes what gets added.
	 */
	public void requestAdd(String[] items, int groupId){
		Message message = handler.obtainMessage(MSG_ADD);
		message.obj = items;
		message.arg1 = groupId;
		handler.sendMessage(message);
	}

	public void requestRemove(String[] items, int groupId) {
		Message message = handler.obtainMessage(MSG_REMOVE);
		message.obj = items;
		message.arg1 = groupId;
		handler.sendMessage(message);
	}
}
