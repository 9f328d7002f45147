// Stand-in for the microblog SDK's base type of message content.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
