// Stand-in for the update SDK's listener: status 0 update found, 1 no update, 2 no wifi, 3 timeout.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
