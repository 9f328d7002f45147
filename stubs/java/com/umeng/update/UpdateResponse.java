// Stand-in for the update SDK's description of a newer version (never produced here: the
// stand-in update check finds no update).
package com.umeng.update;

public class UpdateResponse {
}
